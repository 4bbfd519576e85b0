/*
 * A class with no fields and one shared instance, EMPTY.
 */
package unnamed;

public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
