package unnamed;

/**
 * Receives one track: its format, then sample bytes and each sample's time and size.
 */
public interface jj0 {
    void OvOvOIIoOvivilI0(jl format);

    /** Reads length bytes from data's position. */
    void WloIIiwWIvvv(int length, ByteBufferReader data);

    /** The sample is the last size bytes written, ending offset bytes before the newest. */
    void I0w101iwv0vW(long timeUs, int flags, int size, int offset, Object cryptoData);
}
