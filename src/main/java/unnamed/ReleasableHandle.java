/*
 * A marker type for handles; it declares no methods of its own.
 */
package unnamed;

public interface ReleasableHandle {
}
