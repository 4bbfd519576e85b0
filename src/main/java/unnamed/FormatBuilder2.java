package unnamed;

import java.util.List;

/**
 * The fields of a jl format, set one by one.
 */
public final class FormatBuilder2 {
    public String id;
    public String containerMimeType;
    public String sampleMimeType;
    /** The codecs string. */
    public String language;
    public int sampleRate = -1;
    public int channelCount = -1;
    public List<byte[]> initializationData;
    /** The stream's language. */
    public String trackId;
    public int pid;
}
