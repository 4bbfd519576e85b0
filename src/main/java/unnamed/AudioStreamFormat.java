/*
 * Copies an audio track's description out of a FormatBuilder2 into final fields and gives it value
 * equality. The constructor reads each builder field once. Only the initialization data is
 * adjusted: a null list becomes an empty one, so equals and hashCode never meet null there. equals
 * compares the int fields first and then the strings through Objects.equals, where two nulls
 * match. It then compares each initialization byte array by content.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An audio track's format. Equal when every field and every initialization byte is equal.
 */
public final class AudioStreamFormat {
    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final String codecs;
    /** Sample rate in Hz. */
    public final int sampleRate;
    public final int channelCount;
    public final List<byte[]> initializationData;
    public final String language;
    public final int pid;

    public AudioStreamFormat(FormatBuilder2 builder) {
        id = builder.id;
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        codecs = builder.codecs;
        sampleRate = builder.sampleRate;
        channelCount = builder.channelCount;
        // The builder's list is kept by reference. Collections.emptyList() is a shared immutable
        // list.
        initializationData = builder.initializationData == null
                ? Collections.emptyList() : builder.initializationData;
        language = builder.language;
        pid = builder.pid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioStreamFormat)) {
            return false;
        }
        AudioStreamFormat format = (AudioStreamFormat) other;
        // The size check comes before the loop, so get(i) below stays in range for both lists.
        if (sampleRate != format.sampleRate || channelCount != format.channelCount || pid != format.pid
                || !Objects.equals(id, format.id)
                || !Objects.equals(containerMimeType, format.containerMimeType)
                || !Objects.equals(sampleMimeType, format.sampleMimeType)
                || !Objects.equals(codecs, format.codecs)
                || !Objects.equals(language, format.language)
                || initializationData.size() != format.initializationData.size()) {
            return false;
        }
        for (int i = 0; i < initializationData.size(); i++) {
            // Arrays.equals compares contents; equals on a byte[] would only compare identity.
            if (!Arrays.equals(initializationData.get(i), format.initializationData.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Initialization data is left out; equal formats still hash alike.
        return Objects.hash(id, containerMimeType, sampleMimeType, codecs, sampleRate, channelCount, language, pid);
    }
}
