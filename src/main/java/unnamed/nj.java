package unnamed;

/** An unchecked failure. */
public final class nj extends RuntimeException {
    public nj() {
    }

    public nj(String message) {
        super(message);
    }

    public nj(String message, Throwable cause) {
        super(message, cause);
    }
}
