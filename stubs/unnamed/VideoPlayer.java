// Stand-in for the video decoding engine, which can't run here: no codec, no picture, no sound.
// It keeps the player's state (media item, playWhenReady, position, duration, repeat mode, volume),
// opens and reads the media address on its own playback thread, and tells its PlayerHandle
// listeners what happens through the project's EventDispatcher, as the engine would.
// Use it on the main thread only.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoPlayer implements Player, PlaybackController {
    // Event ids of the listener set.
    public static final int EVENT_PLAYBACK_STATE = 4;
    public static final int EVENT_IS_PLAYING = 7;
    public static final int EVENT_PLAYER_ERROR = 10;
    public static final int EVENT_VIDEO_SIZE = 25;

    public final Context context;
    public final Thread applicationThread;
    public final Handler mainHandler;
    public final EventDispatcher listeners;
    public final HandlerThread playbackThread;
    // The playback thread's handler: message 0 opens and reads the media, 32 sets the output volume.
    public final HandlerHolder internalPlayer;
    public final Runnable endTask = this::reachEnd;

    public MediaEntry mediaItem;
    public boolean playWhenReady;
    // 1 idle, 2 buffering, 3 ready, 4 ended.
    public int playbackState = 1;
    public boolean playing;
    public long positionMs;
    public long durationMs = -9223372036854775807L;
    // Uptime at which the position last started to advance.
    public long startedAtMs;
    // 0 off; any other mode plays the item again from the start at its end.
    public int repeatMode;
    public float volume = 1.0F;
    public float outputVolume = 1.0F;
    // Each load has its own id; a result for an older id is dropped.
    public int loadId;
    // Bit n set: command n is available (1 play/pause, 5 seek, 15 repeat mode, 24 volume,
    // 29 track-selection parameters).
    public long availableCommands = (1L << 1) | (1L << 5) | (1L << 15) | (1L << 24) | (1L << 29);
    public RequestContext trackSelectionParameters = RequestContext.DEFAULT;

    public VideoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.getMainLooper();
        this.applicationThread = looper.getThread();
        this.mainHandler = new Handler(looper);
        ViewSource source = new ViewSource();
        this.listeners = new EventDispatcher(new CopyOnWriteArraySet(), looper, this.applicationThread, source,
                new MultiRoleAdapter(0), true);
        this.playbackThread = new HandlerThread("VideoPlayer");
        this.playbackThread.start();
        this.internalPlayer = source.createHandler(this.playbackThread.getLooper(), this::handleInternalMessage);
    }

    public void addListener(PlayerHandle listener) {
        this.listeners.addListener(listener);
    }

    public void verifyThread() {
        if (Thread.currentThread() != this.applicationThread) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** Replaces the item; the player goes idle at position 0 until prepare(). */
    public void setMediaItem(MediaEntry item) {
        verifyThread();
        this.loadId++;
        this.mediaItem = item;
        queueState(1);
        queuePlaying();
        this.positionMs = 0;
        this.durationMs = -9223372036854775807L;
        this.listeners.flushPending();
    }

    /** Loads the item when idle: buffering, then ready or an error. */
    public void prepare() {
        verifyThread();
        if (this.mediaItem == null || this.playbackState != 1) {
            return;
        }
        queueState(2);
        this.listeners.flushPending();
        this.internalPlayer.handler.obtainMessage(0, this.loadId, 0, this.mediaItem.localSource.uri).sendToTarget();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        verifyThread();
        this.playWhenReady = playWhenReady;
        queuePlaying();
        this.listeners.flushPending();
    }

    /** Stops loading and playing and goes idle; the item and position stay, prepare() loads again. */
    public void stop() {
        verifyThread();
        this.loadId++;
        queueState(1);
        queuePlaying();
        this.listeners.flushPending();
    }

    public void release() {
        verifyThread();
        this.loadId++;
        this.mainHandler.removeCallbacksAndMessages(null);
        this.listeners.release();
        this.playbackThread.quitSafely();
    }

    /** Moves to the position, held within 0 and the duration once that is known. */
    public void seekTo(long positionMs) {
        verifyThread();
        long target = Math.max(0, positionMs);
        if (this.durationMs != -9223372036854775807L) {
            target = Math.min(target, this.durationMs);
        }
        this.positionMs = target;
        if (this.playing) {
            this.startedAtMs = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        if (this.playbackState == 4 && target < this.durationMs) {
            queueState(3);
            queuePlaying();
            this.listeners.flushPending();
        }
    }

    public void setRepeatMode(int repeatMode) {
        verifyThread();
        this.repeatMode = repeatMode;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    public long getCurrentPosition() {
        if (this.playing) {
            return Math.min(this.durationMs, this.positionMs + SystemClock.uptimeMillis() - this.startedAtMs);
        }
        return this.positionMs;
    }

    @Override
    public long getDuration() {
        return this.durationMs;
    }

    public long getDurationMs() {
        return getDuration();
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return (this.availableCommands & (1L << command)) != 0;
    }

    @Override
    public RequestContext getTrackSelectionParameters() {
        return this.trackSelectionParameters;
    }

    @Override
    public void setTrackSelectionParameters(RequestContext parameters) {
        verifyThread();
        this.trackSelectionParameters = parameters;
    }

    // Queues the state event when the state changes.
    private void queueState(int state) {
        if (this.playbackState == state) {
            return;
        }
        this.playbackState = state;
        this.listeners.queueEvent(EVENT_PLAYBACK_STATE, listener -> ((PlayerHandle) listener).onPlaybackStateChanged(state));
    }

    // Playing means ready with playWhenReady; queues the event when that changes.
    private void queuePlaying() {
        boolean now = this.playWhenReady && this.playbackState == 3;
        if (now == this.playing) {
            return;
        }
        if (now) {
            this.startedAtMs = SystemClock.uptimeMillis();
            this.playing = true;
            scheduleEnd();
        } else {
            this.positionMs = getCurrentPosition();
            this.playing = false;
            this.mainHandler.removeCallbacks(this.endTask);
        }
        this.listeners.queueEvent(EVENT_IS_PLAYING, listener -> ((PlayerHandle) listener).onIsPlayingChanged(now));
    }

    private void scheduleEnd() {
        this.mainHandler.removeCallbacks(this.endTask);
        this.mainHandler.postDelayed(this.endTask, this.durationMs - this.positionMs);
    }

    private void reachEnd() {
        if (this.repeatMode != 0) {
            this.positionMs = 0;
            this.startedAtMs = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        queueState(4);
        queuePlaying();
        this.listeners.flushPending();
    }

    // Runs on the playback thread.
    private boolean handleInternalMessage(Message message) {
        switch (message.what) {
            case 0:
                load(message.arg1, (Uri) message.obj);
                break;
            case 32:
                this.outputVolume = (Float) message.obj;
                break;
        }
        return true;
    }

    // Reads the whole address: http(s) through HttpURLConnection, any other one (content://,
    // file://) through the ContentResolver. The duration is one millisecond per byte read (a fixed
    // 8 kbit/s); an address that fails or gives no bytes is an error.
    private void load(int id, Uri uri) {
        long bytes = 0;
        Exception error = null;
        try {
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            HttpURLConnection connection = null;
            InputStream input;
            if (scheme.equals("http") || scheme.equals("https")) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code);
                }
                input = connection.getInputStream();
            } else {
                input = this.context.getContentResolver().openInputStream(uri);
                if (input == null) {
                    throw new IOException("No content: " + uri);
                }
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    bytes += read;
                }
            } finally {
                input.close();
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (bytes == 0) {
                throw new IOException("No media data: " + uri);
            }
        } catch (Exception e) {
            error = e;
        }
        long durationMs = bytes;
        Exception failure = error;
        this.mainHandler.post(() -> onLoaded(id, durationMs, failure));
    }

    private void onLoaded(int id, long durationMs, Exception error) {
        if (id != this.loadId) {
            return;
        }
        if (error != null) {
            // Source error (type 0), I/O failure (code 2000).
            ErrorInfo errorInfo = new ErrorInfo(0, error, 2000);
            this.listeners.queueEvent(EVENT_PLAYER_ERROR, listener -> ((PlayerHandle) listener).reportError(errorInfo));
            queueState(1);
            this.listeners.flushPending();
            return;
        }
        this.durationMs = durationMs;
        this.positionMs = Math.min(this.positionMs, durationMs);
        queueState(3);
        // Nothing is decoded, so the picture size is unknown (0 x 0).
        this.listeners.queueEvent(EVENT_VIDEO_SIZE, listener -> ((PlayerHandle) listener).onVideoReady(new VideoSize(0, 0)));
        queuePlaying();
        this.listeners.flushPending();
    }
}
