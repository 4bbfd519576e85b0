/*
 * Decodes one binary section into a ParseResult holding at most one atom, chosen by an 8-bit
 * command type. A bit reader pulls the fixed header fields, and a byte reader reset over the same
 * array walks the command body, so the two must start aligned. A TimeState is kept between calls
 * and replaced whenever the unit's offset differs from the one it recorded. The commands that
 * carry a time pass their parsed times through it to get adjusted values.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ByteBufferSectionParser extends MathUtils2 {
    public final ByteBufferReader byteReader = new ByteBufferReader();
    public final BitReader bitReader = new BitReader();
    /**
     * Created by decode on the first call and reused while consecutive units share an offset.
     */
    public TimeState timeState;

    @Override
    public final ParseResult decode(InputUnit unitData, ByteBuffer data) {
        ByteBufferReader byteReader = this.byteReader;
        BitReader bitReader = this.bitReader;
        TimeState timeState = this.timeState;
        boolean sameOffset = false;
        if (timeState != null) {
            long offset = unitData.offsetUs;
            long currentOffset;
            synchronized (timeState) {
                currentOffset = timeState.offsetUs;
            }
            sameOffset = offset == currentOffset;
        }
        // Also taken on the first call, when no state exists yet.
        if (!sameOffset) {
            // A changed offset starts a new time state.
            this.timeState = new TimeState(unitData.timeUs);
            // The new state is given timeUs minus offsetUs: for example, timeUs 5000000 and
            // offsetUs 1000000 apply 4000000.
            this.timeState.applyOffset(unitData.timeUs - unitData.offsetUs);
        }

        // Needs an array-backed buffer, and both readers are reset to the same array and limit.
        byte[] array = data.array();
        int limit = data.limit();
        byteReader.reset(limit, array);
        bitReader.reset(limit, array);

        // After 39 skipped bits, a 33-bit base time is assembled. The single high bit is shifted
        // above the 32 low bits, which are masked as unsigned, so a high bit of 1 with low bits of
        // 0 gives 4294967296.
        bitReader.skipBits(39);
        long baseTime = (long) bitReader.readBits(1) << 32 | bitReader.readBits(32) & 0xFFFFFFFFL;
        bitReader.skipBits(20);
        // The section length is 12 bits (0 to 4095) and the command type is 8 bits.
        int sectionLength = bitReader.readBits(12);
        int commandType = bitReader.readBits(8);
        // The bit reads cover 39+1+32+20+12+8 = 112 bits, so skipping 14 bytes puts the byte
        // reader right after the header.
        byteReader.skipBytes(14);

        Atom timedAtom;
        // Type 0 carries no body.
        if (commandType == 0) {
            timedAtom = new EmptyAtom();

        } else if (commandType == 255) {
            // Type 255 reads a 4-byte value and then consumes sectionLength - 4 more bytes. A
            // length below 4 makes the array size negative, and the allocation throws
            // NegativeArraySizeException.
            long value = byteReader.readUnsignedInt();
            int k = sectionLength - 4;
            byteReader.readBytes(new byte[k], 0, k);

            timedAtom = new TimedAtom(0, value, baseTime);

        } else if (commandType == 4) {
            // Type 4 walks a counted list of events and yields an empty atom.
            int eventCount = byteReader.readUnsignedByte();
            ArrayList events = new ArrayList<>(eventCount);

            for (int j2 = 0; j2 < eventCount; j2++) {
                byteReader.readUnsignedInt();
                // Bit 0x80 of the byte after each 4-byte id marks a cancelled event, which has no
                // further fields.
                boolean cancelled = (byteReader.readUnsignedByte() & 0x80) != 0;
                ArrayList arrayList = new ArrayList<>();
                if (!cancelled) {
                    int flags = byteReader.readUnsignedByte();
                    // Flag 0x40 means one 4-byte field follows. Otherwise a component count comes
                    // first, then one byte and one 4-byte field per component. Flag 0x20 adds a
                    // byte and a 4-byte field, and a short plus two bytes close every event that
                    // is not cancelled.
                    boolean b6 = (flags & 0x40) != 0;
                    boolean b3 = (flags & 0x20) != 0;

                    if (b6) {
                        byteReader.readUnsignedInt();
                    }
                    if (!b6) {
                        int componentCount = byteReader.readUnsignedByte();
                        arrayList = new ArrayList<>(componentCount);
                        for (int k7 = 0; k7 < componentCount; k7++) {
                            byteReader.readUnsignedByte();
                            byteReader.readUnsignedInt();
                            arrayList.add(new Pool(18));
                        }
                    }
                    if (b3) {
                        byteReader.readUnsignedByte();
                        byteReader.readUnsignedInt();
                    }
                    byteReader.readUnsignedShort();
                    byteReader.readUnsignedByte();
                    byteReader.readUnsignedByte();
                }
                events.add(new Pool(19));
                Collections.unmodifiableList(arrayList);
            }

            timedAtom = new EmptyAtom();
            Collections.unmodifiableList(events);

        } else if (commandType == 5) {
            TimeState timeState2 = this.timeState;
            byteReader.readUnsignedInt();
            boolean cancelled = (byteReader.readUnsignedByte() & 0x80) != 0;
            // The component list stays empty when the event is cancelled or flag 0x40 is set.
            List emptyList = Collections.EMPTY_LIST;
            long time;
            if (!cancelled) {
                int flags = byteReader.readUnsignedByte();
                boolean programSplice = (flags & 0x40) != 0;
                boolean hasDuration = (flags & 0x20) != 0;
                boolean immediate = (flags & 0x10) != 0;
                // A time is read only when flag 0x40 is set and the immediate flag 0x10 is clear.
                // Otherwise the sentinel Long.MIN_VALUE + 1 stands for no time.
                time = programSplice && !immediate ? TimedAtom.parseTime(baseTime, byteReader) : -9223372036854775807L;
                if (!programSplice) {
                    int componentCount = byteReader.readUnsignedByte();
                    ArrayList components = new ArrayList<>(componentCount);
                    for (int k7 = 0; k7 < componentCount; k7++) {
                        byteReader.readUnsignedByte();
                        // Per-component times follow the same rule and are read only when the
                        // immediate flag is clear.
                        long componentTime = !immediate ? TimedAtom.parseTime(baseTime, byteReader) : -9223372036854775807L;
                        Object shared = Pool.SHARED;
                        timeState2.adjust(componentTime);
                        components.add(new Pool(17));
                    }
                    emptyList = components;
                }
                if (hasDuration) {
                    byteReader.readUnsignedByte();
                    byteReader.readUnsignedInt();
                }
                byteReader.readUnsignedShort();
                byteReader.readUnsignedByte();
                byteReader.readUnsignedByte();
            } else {
                // A cancelled event reads nothing more and has no time.
                time = -9223372036854775807L;
            }
            // The sentinel is passed to adjust as well.
            long adjusted = timeState2.adjust(time);

            timedAtom = new TimedAtom(time, adjusted, emptyList);

        } else if (commandType == 6) {
            TimeState timeState2 = this.timeState;
            // Type 6 always reads a time from the body.
            long time = TimedAtom.parseTime(baseTime, byteReader);
            long adjusted = timeState2.adjust(time);

            timedAtom = new TimedAtom(2, time, adjusted);

        } else {
            // Any other type yields no atom, and the result then holds an empty array.
            timedAtom = null;
        }

        if (timedAtom == null) {
            Box[] boxes = new Box[0];
            return new ParseResult(boxes);
        }
        Box[] boxes = {timedAtom};
        return new ParseResult(boxes);
    }

}
