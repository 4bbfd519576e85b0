package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class ReadException extends IOException {

    public ReadException(String message) {
        super(message);
    }
}
