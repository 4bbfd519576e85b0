package unnamed;

/**
 * Reads big-endian values from a byte array between position and limit.
 */
public final class ByteBufferReader {
    public byte[] data;
    public int position;
    public int limit;

    public ByteBufferReader() {
        data = new byte[0];
    }

    public ByteBufferReader(int limit) {
        data = new byte[limit];
        this.limit = limit;
    }

    /** Keeps the array when it holds limit bytes, otherwise takes a new one; position goes to 0. */
    public void reset(int limit) {
        reset(limit, data.length < limit ? new byte[limit] : data);
    }

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return (long) readUnsignedShort() << 16 | readUnsignedShort();
    }
}
