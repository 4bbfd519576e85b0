package unnamed;

/**
 * Parses an AAC AudioSpecificConfig (ISO/IEC 14496-3). Also the marker type of Kotlin's
 * defaults constructors, always passed as null.
 */
public final class AacConfigParser {

    public static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    // -1: reserved channel configurations
    public static final int[] CHANNEL_COUNTS = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    /**
     * Reads the config at the reader's position. With readToEnd the object-type specific part is
     * read too, so the reader ends after the config; object types without one are refused.
     */
    public static AudioConfig parseAudioSpecificConfig(BitReader bits, boolean readToEnd) throws ParserException {
        int objectType = readObjectType(bits);
        int sampleRate = readSampleRate(bits);
        int channelConfig = bits.readBits(4);
        String codecs = "mp4a.40." + objectType;
        // SBR (5) and PS (29) carry the output rate and the core object type after the channels.
        if (objectType == 5 || objectType == 29) {
            sampleRate = readSampleRate(bits);
            objectType = readObjectType(bits);
            if (objectType == 22) {
                channelConfig = bits.readBits(4);
            }
        }
        if (readToEnd) {
            switch (objectType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    readGaSpecificConfig(bits, objectType, channelConfig);
                    break;
                default:
                    throw ParserException.create("Unsupported audio object type: " + objectType, null);
            }
            switch (objectType) {
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    int epConfig = bits.readBits(2);
                    if (epConfig == 2 || epConfig == 3) {
                        throw ParserException.create("Unsupported epConfig: " + epConfig, null);
                    }
                    break;
                default:
                    break;
            }
        }
        int channelCount = CHANNEL_COUNTS[channelConfig];
        if (channelCount <= 0) {
            throw ParserException.create("Unsupported channel configuration: " + channelConfig, null);
        }
        return new AudioConfig(sampleRate, channelCount, codecs);
    }

    public static int readObjectType(BitReader bits) {
        int objectType = bits.readBits(5);
        if (objectType == 31) {
            objectType = 32 + bits.readBits(6);
        }
        return objectType;
    }

    public static int readSampleRate(BitReader bits) throws ParserException {
        int index = bits.readBits(4);
        if (index == 15) {
            return bits.readBits(24);
        }
        if (index >= 13) {
            throw ParserException.create("Unsupported sampling frequency index: " + index, null);
        }
        return SAMPLE_RATES[index];
    }

    public static void readGaSpecificConfig(BitReader bits, int objectType, int channelConfig) throws ParserException {
        bits.skipBits(1); // frameLengthFlag
        if (bits.readBit()) { // dependsOnCoreCoder
            bits.skipBits(14); // coreCoderDelay
        }
        boolean extensionFlag = bits.readBit();
        // Channel configuration 0 needs a program config element, which is not read.
        if (channelConfig == 0) {
            throw ParserException.create("Unsupported channel configuration: 0", null);
        }
        if (objectType == 6 || objectType == 20) {
            bits.skipBits(3); // layerNr
        }
        if (extensionFlag) {
            if (objectType == 22) {
                bits.skipBits(16); // numOfSubFrame, layer_length
            }
            if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
                bits.skipBits(3); // resilience flags
            }
            bits.skipBits(1); // extensionFlag3
        }
    }
}
