package unnamed;

import java.io.IOException;

/**
 * One of the failures a ByteSource read may report.
 */
public class ChannelException extends IOException {

    public ChannelException(String message) {
        super(message);
    }
}
