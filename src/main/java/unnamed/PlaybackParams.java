/*
 * Holds a clock, format, source info, duration in microseconds and volume in final fields assigned
 * once by the constructor, for code that needs these playback values together.
 */
package unnamed;

public final class PlaybackParams {
    public final Clock clock;
    public final Format2 format;
    public final SourceInfo source;
    public final long durationUs;
    public final float volume;

    public PlaybackParams(Clock clock,
                               Format2 format,
                               SourceInfo source,
                               long durationUs,
                               float volume,
                               boolean clocksSynced,
                               long platformSystemTimeNs) {
        this.clock = clock;
        this.format = format;
        this.source = source;
        this.durationUs = durationUs;
        this.volume = volume;
    }
}
