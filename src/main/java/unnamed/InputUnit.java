package unnamed;

/**
 * A unit of data handed to a decoder: its time and the offset from stream time to it.
 */
public final class InputUnit {
    public final long timeUs;
    public final long offsetUs;

    public InputUnit(long timeUs, long offsetUs) {
        this.timeUs = timeUs;
        this.offsetUs = offsetUs;
    }
}
