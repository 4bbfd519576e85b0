/*
 * Receives a result and returns an object from onResult.
 */
package unnamed;

public interface ResultCallback {
    Object onResult(Object result);
}
