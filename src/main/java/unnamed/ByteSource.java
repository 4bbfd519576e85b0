/*
 * Declares one read method that fills a byte array from an offset; six exception types may escape.
 */
package unnamed;

public interface ByteSource {
    int read(byte[] buffer, int offset, int maxRead)
            throws FrameException, StreamException, ChannelException, ReadException,
            SocketReadException, ProtocolErrorException;
}
