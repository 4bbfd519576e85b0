package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class SocketReadException extends IOException {

    public SocketReadException(String message) {
        super(message);
    }
}
