/*
 * Wraps single android.media calls in static methods: muting haptic channels and allowing capture
 * by all apps on an AudioAttributes.Builder, toggling offloaded playback on an AudioTrack.Builder,
 * and building video PerformancePoint values; noOp does nothing.
 */
package unnamed;

import android.media.AudioTrack;

public abstract class MediaFactories {

    public static void muteHapticChannels(android.media.AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void noOp() {
    }

    public static android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int fps) {
        return new android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }

    public static void allowAllCapture(android.media.AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(android.media.AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void setOffloadEnabled(AudioTrack.Builder builder, boolean enabled) {
        builder.setOffloadedPlayback(enabled);
    }

    public static android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        // Fixed point of 1280x720 at 60 fps, where createPerformancePoint takes all three values
        // from the caller.
        return new android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }
}
