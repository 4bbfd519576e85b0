package unnamed;

/**
 * Maps stream times onto playback times: the first time given to applyOffset is moved to
 * firstTimeUs, and every later time by the same offset.
 */
public final class TimeState {
    public final long firstTimeUs;
    // -9223372036854775807 marks a time or offset that is not known
    public long offsetUs = -9223372036854775807L;

    public TimeState(long firstTimeUs) {
        this.firstTimeUs = firstTimeUs;
    }

    public synchronized long applyOffset(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return timeUs;
        }
        if (offsetUs == -9223372036854775807L) {
            offsetUs = firstTimeUs - timeUs;
        }
        return timeUs + offsetUs;
    }

    /** Takes a time in 90 kHz ticks. For example 900000 ticks are 10 s before the offset. */
    public synchronized long adjust(long ticks) {
        if (ticks == -9223372036854775807L) {
            return ticks;
        }
        return applyOffset(ticks * 1000000L / 90000L);
    }
}
