/*
 * Playable period on top of SequenceableLoader: prepared with a callback and start position, then
 * given track selections, seeks and buffer discards; maybeThrowPrepareError does nothing unless
 * overridden.
 */
package unnamed;

public interface MediaPeriod extends SequenceableLoader {
    default void maybeThrowPrepareError() {
    }

    void reevaluateBuffer();

    void prepare(PrepareCallback callback, long positionUs);

    long getBufferedPositionUs();

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    void discardBuffer(long positionUs);

    TrackGroupArray getTrackGroups();
}
