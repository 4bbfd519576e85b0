package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class ProtocolErrorException extends IOException {

    public ProtocolErrorException(String message) {
        super(message);
    }
}
