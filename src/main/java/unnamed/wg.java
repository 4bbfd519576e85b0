package unnamed;

/**
 * Reads one elementary stream out of transport stream packets.
 */
public interface wg {
    /** Drops any partial frame, as after a seek. */
    void I0w101iwv0vW();

    /** Takes the track output for the reader's id. */
    void WloIIiwWIvvv(sj extractorOutput, DescriptorReader descriptorReader);

    /** Consumes payload; a frame may span any number of calls. */
    void iOl0Wiv1oWI(ByteBufferReader data) throws e40;

    /** A packet starts; its time applies to the next sample. */
    void w1wwOvWWvvOOw0W(int flags, long timeUs);
}
