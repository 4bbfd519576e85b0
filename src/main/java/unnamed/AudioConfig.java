package unnamed;

/**
 * An audio stream's configuration, and the frame counters of a time-stretch pass over it.
 */
public final class AudioConfig {
    public final int sampleRate;
    public final int channelCount;
    /** The codecs string, for example "mp4a.40.2" for AAC LC. */
    public final String codecs;
    /** Frames the period search needs: twice the longest period (65 Hz) at this rate. */
    public int maxRequired;
    /** Non-zero allows the voicing test. */
    public int quality;
    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    public int oldRatePosition;
    public int newRatePosition;

    public AudioConfig(int sampleRate, int channelCount, String codecs) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.codecs = codecs;
        maxRequired = 2 * (sampleRate / 65);
    }
}
