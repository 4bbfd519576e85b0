package unnamed;

import java.util.List;

/**
 * The fields of an AudioStreamFormat, set one by one.
 */
public final class FormatBuilder2 {
    public String id;
    public String containerMimeType;
    public String sampleMimeType;
    public String codecs;
    public int sampleRate = -1;
    public int channelCount = -1;
    public List<byte[]> initializationData;
    public String language;
    public int pid;
}
