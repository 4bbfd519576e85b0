package unnamed;

import java.nio.ByteBuffer;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** AdtsLatmReader and ByteBufferSectionParser on byte streams built here. */
@RunWith(RobolectricTestRunner.class)
public class MediaParsersTest {
    // "0"/"1" digits (spaces ignored) to bytes, zero-padded to a whole byte.
    static byte[] bits(String s) {
        s = s.replace(" ", "");
        byte[] out = new byte[(s.length() + 7) / 8];
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '1') out[i / 8] |= 0x80 >> (i % 8);
        return out;
    }

    static String bin(long value, int width) {
        return String.format("%" + width + "s", Long.toBinaryString(value)).replace(' ', '0');
    }

    static byte[] latm(String frameBits) {
        byte[] body = bits(frameBits), out = new byte[body.length + 3];
        out[0] = 0x56;
        out[1] = (byte) (0xE0 | body.length >> 8);
        out[2] = (byte) body.length;
        System.arraycopy(body, 0, out, 3, body.length);
        return out;
    }

    // New mux config (version 0, one program and layer), AAC LC stereo at the rate index, buffer fullness
    // 0xFF, no other data, no CRC; the payload length and payload follow.
    static String config(String rateIndex) {
        return "0 0 1 000000 0000 000 00010 " + rateIndex + " 0010 000 000 11111111 0 0 ";
    }

    final List<AudioStreamFormat> formats = new ArrayList<>();
    final List<String> samples = new ArrayList<>();
    final List<Long> times = new ArrayList<>();

    AdtsLatmReader reader() {
        TrackOutput output = new TrackOutput() {
            public void format(AudioStreamFormat format) {
                formats.add(format);
            }

            public void sampleData(int length, ByteBufferReader data) {
                StringBuilder hex = new StringBuilder();
                while (length-- > 0) hex.append(String.format("%02x", data.readUnsignedByte()));
                samples.add(hex.toString());
            }

            public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
                times.add(timeUs);
            }
        };
        AdtsLatmReader reader = new AdtsLatmReader(258, "eng");
        reader.createTracks((id, type) -> id == 7 && type == 1 ? output : null, new DescriptorReader(1, 7, 1));
        reader.packetStarted(0, 1_000_000L);
        return reader;
    }

    @Test
    public void latmFramesSplitAcrossCallsGiveFormatPerChangeAndOneSampleEachBadConfigThrows() throws Exception {
        ByteBuffer stream = ByteBuffer.allocate(1300);
        stream.put(new byte[] {0x00, 0x56, 0x12}); // noise and a false start
        stream.put(latm("1 00000001 10011001")); // reuses a config not seen yet: dropped
        stream.put(latm(config("0100") + "00000011 " + bin(0x112233, 24))); // 44.1 kHz
        stream.put(latm("1 00000010 " + bin(0x4455, 16)));
        stream.put(latm(config("0100") + "00000001 " + bin(0x66, 8)));
        // Version 1 (length-prefixed config, 6 fill bits): the payload lands byte-aligned.
        stream.put(latm("0 1 0 00 11111111 1 000000 0000 000 00 00010110 00010 0100 0010 000 000000 000 11111111 0 0"
                + " 00000001 " + bin(0x77, 8)));
        // 48 kHz, in a frame larger than the reader's first buffer.
        stream.put(latm(config("0011") + "11111111 11111111 11111111 11111111 01010000" + "0".repeat(8800)));
        stream.put(latm("1 00000001 " + bin(0x88, 8)));
        AdtsLatmReader reader = reader();
        for (int i = 0; i < stream.position(); i += 2) {
            ByteBufferReader chunk = new ByteBufferReader();
            chunk.reset(Math.min(2, stream.position() - i), Arrays.copyOfRange(stream.array(), i, i + 2));
            reader.consume(chunk);
        }
        assertEquals(2, formats.size());
        assertEquals(44100, formats.get(0).sampleRate);
        assertEquals("1/7", formats.get(0).id);
        assertArrayEquals(new byte[] {0x12, 0x10}, formats.get(0).initializationData.get(0));
        assertEquals(48000, formats.get(1).sampleRate);
        assertEquals(Arrays.asList("112233", "4455", "66", "77", "00".repeat(1100), "88"), samples);
        // 1024 samples a frame: 23219 us at 44.1 kHz, 21333 us at 48 kHz.
        assertEquals(Arrays.asList(1_000_000L, 1_023_219L, 1_046_438L, 1_069_657L, 1_092_876L, 1_114_209L), times);
        byte[] bad = latm(config("0100").replaceFirst("0 0 1", "0 0 0") + "00000000"); // streams not same-timed
        ByteBufferReader data = new ByteBufferReader();
        data.reset(bad.length, bad);
        assertThrows(ParserException.class, () -> reader.consume(data));
        assertEquals(6, samples.size());
    }

    // The one box of a splice_info_section with pts_adjustment adj and the command's bits.
    static Box splice(ByteBufferSectionParser parser, InputUnit unit, long adj, int type, String body) {
        byte[] section = bits("11111100 0011 000000000000 00000000 0 000000 " + bin(adj, 33) + " 00000000 111111111111"
                + bin(bits(body).length, 12) + bin(type, 8) + body);
        Box[] boxes = parser.decode(unit, ByteBuffer.wrap(section)).boxes;
        return boxes.length == 0 ? null : boxes[0];
    }

    static String spliceTime(long pts) {
        return "1111111" + bin(pts, 33);
    }

    static void assertTimed(int kind, long time, long positionUs, Box box) {
        TimedAtom atom = (TimedAtom) box;
        assertEquals(Arrays.asList(kind, time, positionUs), Arrays.asList(atom.kind, atom.time, atom.positionUs));
    }

    @Test
    public void spliceCommandsDecodeToTheirBoxes() {
        ByteBufferSectionParser parser = new ByteBufferSectionParser();
        InputUnit unit = new InputUnit(5_000_000L, 1_000_000L); // playback time = stream time + 1 s
        assertTrue(splice(parser, unit, 0, 0, "") instanceof EmptyAtom);
        assertTimed(0, 0x43554549L, 90000, splice(parser, unit, 90000, 255, bin(0x43554549L, 32) + bin(7, 16)));
        String event = bin(1, 32) + "0 0000000 11000000" + bin(1234, 32) + bin(1, 32);
        assertTrue(splice(parser, unit, 0, 4, "00000001" + event) instanceof EmptyAtom);
        // Program splice: the time wraps at 2^33 after the adjustment. Immediate: no time.
        String head = bin(1, 32) + "0 0000000", tail = bin(1, 32);
        assertTimed(1, 90000, 2_000_000L, splice(parser, unit, 180000, 5, head + "11000000" + spliceTime((1L << 33) - 90000) + tail));
        assertTimed(1, -9223372036854775807L, -9223372036854775807L, splice(parser, unit, 0, 5, head + "11010000" + tail));
        assertTimed(2, 990000, 12_000_000L, splice(parser, unit, 90000, 6, spliceTime(900000)));
        // A unit with another offset starts a new time state.
        assertTimed(2, 990000, 14_000_000L, splice(parser, new InputUnit(0, 3_000_000L), 90000, 6, spliceTime(900000)));
        assertNull(splice(parser, unit, 0, 7, "00000000"));
    }
}
