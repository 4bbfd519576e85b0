/*
 * A single-method callback that takes one result object and returns an object.
 */
package unnamed;

public interface ConfigCallback {
    Object handle(Object result);
}
