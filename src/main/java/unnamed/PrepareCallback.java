/*
 * A marker callback type that declares no methods of its own.
 */
package unnamed;

public interface PrepareCallback {
}
