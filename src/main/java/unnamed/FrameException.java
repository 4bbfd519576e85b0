package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class FrameException extends IOException {

    public FrameException(String message) {
        super(message);
    }
}
