package unnamed;

import java.nio.ByteBuffer;

/**
 * The sample buffers of a time-stretch pass and the steps run on them: period search, voicing,
 * downsampling, cross-fade, interpolation, clearing, PCM in and out, and buffer growth.
 */
public interface SampleBufferOps {
    int getBytesPerSample();

    boolean isVoiced();

    void saveLag();

    int findPeriod(int minPeriod, int range);

    int findPeriodInOutput(int outputOffset, int minPeriod, int range);

    void flush();

    void downsampleAverage(int inStart, int factor);

    void crossfade(int length, int channelCount, int to, int fadeOutFrom, int fadeInFrom);

    void interpolateSamples(int inOffset, long atTime, long step);

    void clearSamples(int from, int frames);

    void readInput(int bytes, ByteBuffer input);

    void writeOutput(int frames, ByteBuffer output);

    Object getInput();

    Object getOutput();

    Object getOverlay();

    void ensureInputCapacity(int frames);

    void ensureOutputCapacity(int frames);

    void ensureOverlayCapacity(int frames);
}
