package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A splice command with a time: kind 0 private, 1 insert, 2 time signal. For a private command
 * time holds the identifier and positionUs the pts adjustment.
 */
public final class TimedAtom extends Atom {
    public final int kind;
    /** Splice time in 90 kHz ticks, pts adjustment included; -9223372036854775807 when none. */
    public final long time;
    /** The splice time on the playback clock. */
    public final long positionUs;
    public final List components;

    public TimedAtom(int kind, long time, long positionUs) {
        this.kind = kind;
        this.time = time;
        this.positionUs = positionUs;
        components = Collections.EMPTY_LIST;
    }

    public TimedAtom(long time, long positionUs, List components) {
        kind = 1;
        this.time = time;
        this.positionUs = positionUs;
        this.components = Collections.unmodifiableList(components);
    }

    /**
     * Reads a splice_time(): a set top bit is followed by a 33-bit time, to which the adjustment
     * is added modulo 2^33; a clear one means no time and takes one byte.
     */
    public static long parseTime(long ptsAdjustment, ByteBufferReader reader) {
        int first = reader.readUnsignedByte();
        if ((first & 0x80) == 0) {
            return -9223372036854775807L;
        }
        long time = (long) (first & 1) << 32 | reader.readUnsignedInt();
        return (time + ptsAdjustment) & 0x1FFFFFFFFL;
    }
}
