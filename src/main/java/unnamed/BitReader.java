package unnamed;

/**
 * Reads bits, most significant first, from a byte array up to a byte limit.
 */
public final class BitReader {
    public byte[] data;
    public int byteOffset;
    public int bitOffset;
    public int byteLimit;

    public BitReader() {
        data = new byte[0];
    }

    public BitReader(int limit, byte[] data) {
        reset(limit, data);
    }

    public void reset(int limit, byte[] data) {
        this.data = data;
        byteLimit = limit;
        byteOffset = 0;
        bitOffset = 0;
    }

    public int bitsLeft() {
        return (byteLimit - byteOffset) * 8 - bitOffset;
    }

    public int getPosition() {
        return byteOffset * 8 + bitOffset;
    }

    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
    }

    public void skipBits(int count) {
        setPosition(getPosition() + count);
    }

    public boolean readBit() {
        boolean set = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
        skipBits(1);
        return set;
    }

    /** Up to 32 bits; 32 bits come back as the int with the same bits. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = value << 1 | (readBit() ? 1 : 0);
        }
        return value;
    }

    /**
     * Copies count bits into dest from index 0, left-aligned: the last byte's unused low bits are
     * cleared. dest may be data itself as long as the read position is ahead of the write.
     */
    public void readBitsToArray(int count, byte[] dest) {
        int whole = count / 8;
        for (int i = 0; i < whole; i++) {
            dest[i] = (byte) readBits(8);
        }
        int rest = count - whole * 8;
        if (rest > 0) {
            dest[whole] = (byte) (readBits(rest) << (8 - rest));
        }
    }
}
