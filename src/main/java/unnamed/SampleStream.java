/*
 * A marker type for sample streams; it declares no methods.
 */
package unnamed;

public interface SampleStream {
}
