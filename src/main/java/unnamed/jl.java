package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An audio track's format. Equal when every field and every initialization byte is equal.
 */
public final class jl {
    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    /** The codecs string. */
    public final String language;
    /** Sample rate in Hz. */
    public final int wOwWvo1v;
    public final int channelCount;
    public final List<byte[]> initializationData;
    /** The stream's language. */
    public final String trackId;
    public final int pid;

    public jl(FormatBuilder2 builder) {
        id = builder.id;
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        language = builder.language;
        wOwWvo1v = builder.sampleRate;
        channelCount = builder.channelCount;
        initializationData = builder.initializationData == null
                ? Collections.emptyList() : builder.initializationData;
        trackId = builder.trackId;
        pid = builder.pid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof jl)) {
            return false;
        }
        jl format = (jl) other;
        if (wOwWvo1v != format.wOwWvo1v || channelCount != format.channelCount || pid != format.pid
                || !Objects.equals(id, format.id)
                || !Objects.equals(containerMimeType, format.containerMimeType)
                || !Objects.equals(sampleMimeType, format.sampleMimeType)
                || !Objects.equals(language, format.language)
                || !Objects.equals(trackId, format.trackId)
                || initializationData.size() != format.initializationData.size()) {
            return false;
        }
        for (int i = 0; i < initializationData.size(); i++) {
            if (!Arrays.equals(initializationData.get(i), format.initializationData.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Initialization data is left out; equal formats still hash alike.
        return Objects.hash(id, containerMimeType, sampleMimeType, language, wOwWvo1v, channelCount, trackId, pid);
    }
}
