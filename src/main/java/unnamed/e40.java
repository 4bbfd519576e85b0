package unnamed;

import java.io.IOException;

/**
 * Media data that cannot be parsed.
 */
public final class e40 extends IOException {

    public e40(String message, Throwable cause) {
        super(message, cause);
    }

    /** For malformed data. */
    public static e40 I0w101iwv0vW(String message, Throwable cause) {
        return new e40(message, cause);
    }
}
