package unnamed;

/**
 * A player listener. Every method does nothing by default, so a listener overrides only what it
 * needs.
 */
public interface PlayerHandle {
    // The first picture size is known.
    default void onVideoReady(VideoSize videoSize) {
    }

    // Called with every new playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onPlayerError(ErrorInfo errorInfo) {
    }

    // Called when playing starts (true) or stops (false).
    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void release() {
    }

    // Receives the events delivered since the last call, once their flush is over.
    default void onEvents(ReleaseCallback callback) {
    }

    default void reportError(ErrorInfo errorInfo) {
        onPlayerError(errorInfo);
    }
}
