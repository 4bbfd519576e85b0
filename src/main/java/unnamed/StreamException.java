package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class StreamException extends IOException {

    public StreamException(String message) {
        super(message);
    }
}
