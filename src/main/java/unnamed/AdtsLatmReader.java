/*
 * Reads a byte stream of audio frames, each opened by a two-byte header carrying a 13-bit length,
 * and hands each frame's payload to a TrackOutput as one timed sample. createTracks must run
 * first, since it sets output and formatId, and packetStarted must set timeUs before the first
 * sample is written. parseState and the partly filled frame survive between consume calls, so a
 * frame split over several packets resumes where it stopped. Mux settings parsed from a frame that
 * carries its own configuration stay in fields and apply to later frames that reuse it; seek
 * restarts the header search and clears the time.
 */
package unnamed;

import java.util.Collections;

public final class AdtsLatmReader implements ElementaryStreamReader {
    /**
     * Built over buffer.data, and case 2 resets both together when a longer frame arrives, so
     * frame bytes copied into bitReader.data are the same bytes buffer later hands to output.
     */
    public final BitReader bitReader;
    public final String language;
    public TrackOutput output;
    public int frameLengthType;
    public long otherDataLenBits;
    public int audioMuxVersionA;
    public boolean otherDataPresent;
    /**
     * 0 looks for the first header byte, 1 checks the second, 2 reads the low length byte, 3
     * collects the frame body and parses it.
     */
    public int parseState;
    public int frameLength;
    public int bytesRead;
    /**
     * Holds the whole second header byte; only its low five bits are used, as the top of
     * frameLength.
     */
    public int sizeHighBits;
    public int numSubFrames;
    public final ByteBufferReader buffer;
    public int channelCount;
    public int sampleRate;
    public String codecs;
    public AudioStreamFormat format;
    public long frameDurationUs;
    public String formatId;
    /**
     * Set when a frame carrying its own configuration is parsed; until then, frames that reuse a
     * previous configuration are dropped.
     */
    public boolean seenFirstFrame;
    public final int pid;
    public long timeUs;

    public AdtsLatmReader(int pid, String language) {
        this.language = language;
        this.pid = pid;
        buffer = new ByteBufferReader(1024);
        bitReader = new BitReader(buffer.data.length, buffer.data);
        // -9223372036854775807 marks a time that has not been set yet
        timeUs = -9223372036854775807L;
    }

    @Override
    public final void seek() {
        // format is kept, so after a seek an identical configuration is not announced to output
        // again, while clearing seenFirstFrame makes the reader wait for a frame with its own
        // configuration.
        parseState = 0;
        timeUs = -9223372036854775807L;
        seenFirstFrame = false;
    }

    @Override
    public final void createTracks(ExtractorOutput extractorOutput, DescriptorReader descriptorReader) {
        descriptorReader.nextId();
        descriptorReader.checkInitialized();
        output = extractorOutput.track(descriptorReader.trackId, 1);

        descriptorReader.checkInitialized();
        formatId = descriptorReader.formatId;
    }

    @Override
    public final void consume(ByteBufferReader byteBufferReader)
            throws ParserException {
        // Throws NullPointerException when createTracks has not set output yet.
        output.getClass();
        ByteBufferReader buffer1 = buffer;
        BitReader bitReader1 = bitReader;
        while (byteBufferReader.bytesLeft() > 0) {
            switch (parseState) {
                case 0:
                    // 86 (0x56) opens a frame header
                    if (byteBufferReader.readUnsignedByte() == 86) {
                        parseState = 1;
                    }
                    break;
                case 1:
                    // A second byte of 0x56 keeps state 1, since it may itself open a real header;
                    // any other byte without its top three bits set restarts the search.
                    int readSecondHeaderByte = byteBufferReader.readUnsignedByte();
                    if ((readSecondHeaderByte & 0xE0) == 224) {
                        sizeHighBits = readSecondHeaderByte;
                        parseState = 2;
                    } else if (readSecondHeaderByte != 86) {
                        parseState = 0;
                    }
                    break;
                case 2:
                    // For a second header byte 0xE1 and this byte 0x10, frameLength is (0x01 << 8)
                    // | 0x10 = 272; the largest possible value is 8191.
                    frameLength = (sizeHighBits & ~0xE0) << 8 | byteBufferReader.readUnsignedByte();
                    if (frameLength > buffer1.data.length) {
                        buffer1.reset(frameLength);
                        bitReader1.reset(buffer1.data.length, buffer1.data);
                    }
                    bytesRead = 0;
                    parseState = 3;
                    break;
                case 3:
                    // Copies only what this call has; a short frame leaves state 3 so the next
                    // consume appends at bytesRead.
                    int bytesToRead = Math.min(byteBufferReader.bytesLeft(), frameLength - bytesRead);
                    byteBufferReader.readBytes(bitReader1.data, bytesRead, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead != frameLength) {
                        break;
                    }
                    bitReader1.setPosition(0);
                    // A leading 0 bit means the frame carries a new configuration; a 1 reuses the
                    // stored fields.
                    if (!bitReader1.readBit()) {
                        seenFirstFrame = true;
                        int audioMuxVersion = bitReader1.readBits(1);
                        audioMuxVersionA = audioMuxVersion == 1 ? bitReader1.readBits(1) : 0;
                        if (audioMuxVersionA != 0) {
                            throw ParserException.create(null, null);
                        }
                        if (audioMuxVersion == 1) {
                            // The field width is (2-bit count + 1) bytes, so a count of 1 skips 16
                            // bits.
                            bitReader1.readBits((bitReader1.readBits(2) + 1) * 8);
                        }
                        if (!bitReader1.readBit()) {
                            throw ParserException.create(null, null);
                        }
                        // Must be 0 for the frame to be accepted below.
                        numSubFrames = bitReader1.readBits(6);
                        int numProgram = bitReader1.readBits(4);
                        int numLayer = bitReader1.readBits(3);
                        if (numProgram != 0 || numLayer != 0) {
                            throw ParserException.create(null, null);
                        }
                        if (audioMuxVersion == 0) {
                            // The config length is measured as the drop in bitsLeft, then the
                            // reader rewinds and copies those raw bits into a byte array rounded
                            // up, so 13 bits give (13 + 7) / 8 = 2 bytes of initialization data.
                            int configStartPosition = bitReader1.getPosition();
                            int bitsLeftBefore = bitReader1.bitsLeft();
                            AudioConfig audioConfig = AacConfigParser.parseAudioSpecificConfig(bitReader1, true);
                            codecs = audioConfig.codecs;
                            channelCount = audioConfig.channelCount;
                            sampleRate = audioConfig.sampleRate;
                            int bitsLeftAfter = bitReader1.bitsLeft();
                            int configBitLength = bitsLeftBefore - bitsLeftAfter;
                            bitReader1.setPosition(configStartPosition);
                            byte[] audioConfigBytes = new byte[(configBitLength + 7) / 8];
                            bitReader1.readBitsToArray(configBitLength, audioConfigBytes);
                            FormatBuilder2 builder = new FormatBuilder2();
                            builder.id = formatId;
                            builder.containerMimeType = MimeTypes.normalizeMimeType("video/mp2t");
                            builder.sampleMimeType = MimeTypes.normalizeMimeType("audio/mp4a-latm");
                            builder.codecs = codecs;
                            builder.sampleRate = sampleRate;
                            builder.channelCount = channelCount;
                            builder.initializationData = Collections.singletonList(audioConfigBytes);
                            builder.language = language;
                            builder.pid = pid;
                            AudioStreamFormat newFormat = new AudioStreamFormat(builder);
                            // Only a changed format recomputes the duration of one 1024-sample
                            // frame and is passed to output.
                            if (!newFormat.equals(format)) {
                                format = newFormat;
                                // A sampleRate of 48000 gives 21333 microseconds per frame.
                                frameDurationUs = 1024000000L / newFormat.sampleRate;
                                output.format(newFormat);
                            }
                        } else {
                            // This branch reads a declared config length, parses the config, then
                            // skips any declared bits the parser did not consume; no format is
                            // built here.
                            int declaredConfigBits = bitReader1.readBits((bitReader1.readBits(2) + 1) * 8);
                            int bitsLeftBefore = bitReader1.bitsLeft();
                            AudioConfig audioConfig = AacConfigParser.parseAudioSpecificConfig(bitReader1, true);
                            codecs = audioConfig.codecs;
                            channelCount = audioConfig.channelCount;
                            sampleRate = audioConfig.sampleRate;
                            int parsedConfigBits = bitsLeftBefore - bitReader1.bitsLeft();
                            bitReader1.skipBits(declaredConfigBits - parsedConfigBits);
                        }
                        // Only type 0 is accepted further down, but each type's own field is
                        // skipped first so the bits after it line up.
                        frameLengthType = bitReader1.readBits(3);
                        switch (frameLengthType) {
                            case 0:
                                bitReader1.skipBits(8);
                                break;
                            case 1:
                                bitReader1.skipBits(9);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                bitReader1.skipBits(6);
                                break;
                            case 6:
                            case 7:
                                bitReader1.skipBits(1);
                                break;
                            // Type 2 goes to ArrayFactory.invalidState and consume returns at
                            // once.
                            default:
                                ArrayFactory.invalidState();
                                return;
                        }
                        otherDataPresent = bitReader1.readBit();
                        otherDataLenBits = 0;
                        if (otherDataPresent) {
                            if (audioMuxVersion == 1) {
                                // Version 0 below builds the length one byte at a time while a
                                // leading flag bit is set: flag 1 with 0x01, then flag 0 with
                                // 0x02, gives (1 << 8) + 2 = 258.
                                otherDataLenBits = bitReader1.readBits((bitReader1.readBits(2) + 1) * 8);
                            } else {
                                boolean moreBytes;
                                do {
                                    moreBytes = bitReader1.readBit();
                                    otherDataLenBits = (otherDataLenBits << 8) + bitReader1.readBits(8);
                                } while (moreBytes);
                            }
                        }
                        // A set flag bit is followed by an 8-bit field that is skipped.
                        if (bitReader1.readBit()) {
                            bitReader1.skipBits(8);
                        }
                    } else if (!seenFirstFrame) {
                        // A reusing frame seen before any configured frame is dropped and the
                        // header search restarts.
                        parseState = 0;
                        break;
                    }
                    // These checks run for both new and reused configurations, so a stored
                    // unsupported setting rejects every later reusing frame too.
                    if (audioMuxVersionA != 0) {
                        throw ParserException.create(null, null);
                    }
                    if (numSubFrames != 0) {
                        throw ParserException.create(null, null);
                    }
                    if (frameLengthType != 0) {
                        throw ParserException.create(null, null);
                    }
                    // Payload size is the sum of length bytes, continuing while a byte is 255:
                    // bytes 255, 255, 10 give 520.
                    int totalSize = 0;
                    int lengthByte;
                    do {
                        lengthByte = bitReader1.readBits(8);
                        totalSize += lengthByte;
                    } while (lengthByte == 255);
                    // A byte-aligned payload is handed over in place; otherwise its bits are
                    // copied to the front of the shared array and read from position 0.
                    int currentBitOffset = bitReader1.getPosition();
                    if ((currentBitOffset & 7) == 0) {
                        buffer1.setPosition(currentBitOffset >> 3);
                    } else {
                        bitReader1.readBitsToArray(totalSize * 8, buffer1.data);
                        buffer1.setPosition(0);
                    }
                    output.sampleData(totalSize, buffer1);
                    // packetStarted must have set a time before the first sample. Each later
                    // frame advances it by one frame duration.
                    MathUtils2.checkState(timeUs != -9223372036854775807L);
                    // Each frame becomes one sample of totalSize bytes with flags 1.
                    output.sampleMetadata(timeUs, 1, totalSize, 0, null);
                    timeUs += frameDurationUs;
                    if (otherDataPresent) {
                        bitReader1.skipBits((int) otherDataLenBits);
                    }
                    parseState = 0;
                    break;
                default:
                    ArrayFactory.invalidState();
                    return;
            }
        }
    }

    @Override
    public final void packetStarted(int flags, long timeUs) {
        // Later frames in the same packet take times extrapolated from this value by
        // frameDurationUs.
        this.timeUs = timeUs;
    }
}
