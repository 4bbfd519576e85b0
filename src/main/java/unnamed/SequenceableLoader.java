/*
 * A marker interface for loaders; it declares no methods of its own.
 */
package unnamed;

public interface SequenceableLoader {
}
