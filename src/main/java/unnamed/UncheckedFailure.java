/*
 * A RuntimeException with no-argument, message and message-plus-cause constructors, so callers
 * need not declare it.
 */
package unnamed;

/** An unchecked failure. */
public final class UncheckedFailure extends RuntimeException {
    public UncheckedFailure() {
    }

    public UncheckedFailure(String message) {
        super(message);
    }

    public UncheckedFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
