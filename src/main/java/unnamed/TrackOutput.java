package unnamed;

/**
 * Receives one track: its format, then sample bytes and each sample's time and size.
 */
public interface TrackOutput {
    void format(AudioStreamFormat format);

    /** Reads length bytes from data's position. */
    void sampleData(int length, ByteBufferReader data);

    /** The sample is the last size bytes written, ending offset bytes before the newest. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
