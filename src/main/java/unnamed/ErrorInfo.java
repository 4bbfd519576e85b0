package unnamed;

/** A playback error: its type (0 source, 2 unexpected), cause and error code. */
public final class ErrorInfo extends Exception {
    public final int type;
    public final int errorCode;

    public ErrorInfo(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
