package unnamed;

import java.io.IOException;

/**
 * Media data that cannot be parsed.
 */
public final class ParserException extends IOException {

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    /** For malformed data. */
    public static ParserException create(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
