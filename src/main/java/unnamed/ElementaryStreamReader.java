package unnamed;

/**
 * Reads one elementary stream out of transport stream packets.
 */
public interface ElementaryStreamReader {
    /** Drops any partial frame, as after a seek. */
    void seek();

    /** Takes the track output for the reader's id. */
    void createTracks(ExtractorOutput extractorOutput, DescriptorReader descriptorReader);

    /** Consumes payload; a frame may span any number of calls. */
    void consume(ByteBufferReader data) throws ParserException;

    /** A packet starts; its time applies to the next sample. */
    void packetStarted(int flags, long timeUs);
}
