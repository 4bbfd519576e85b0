package unnamed;

import com.example.diyvod.MainActivity;

public final class PlayerEventListener implements PlayerHandle {
    public final MainActivity activity;

    public PlayerEventListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Reapplies resize mode 0, then queues ActivityRunnable 14 on the player view's message queue
     * so it runs after this callback.
     */
    @Override
    public final void onVideoReady(VideoSize videoSize) {
        MainActivity mainActivity = this.activity;
        ActivityMainBinding binding = mainActivity.binding;
        // A missing binding throws rather than silently skipping the update.
        if (binding == null) {
            Preconditions.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.playerView.setResizeMode(0);
        ActivityMainBinding binding2 = mainActivity.binding;
        if (binding2 == null) {
            Preconditions.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.playerView.post(new ActivityRunnable(mainActivity, 14));
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Only state 4 (ended) is handled; any other state leaves playback alone.
        if (playbackState == 4) {
            MainActivity mainActivity = this.activity;
            // Stops only when auto-next is enabled and changeEpisode(1, true) reports it did not
            // advance.
            if (mainActivity.autoNextDisabled || mainActivity.changeEpisode(1, true)) {
                return;
            }
            mainActivity.stopPlayback(true);
        }
    }

    @Override
    public final void onPlayerError(ErrorInfo errorInfo) {
        MainActivity mainActivity = this.activity;
        // Loading UI is cleared before stopping so the message is not shown over a spinner; the
        // message stays for 1800 ms.
        mainActivity.hideLoading();
        mainActivity.clearLoadingState();
        mainActivity.stopPlayback(true);
        mainActivity.showToast(1800L, "影片失效请选择其他影片。");
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        MainActivity mainActivity = this.activity;
        // Loading UI is cleared for both values; only true triggers the resume hook.
        mainActivity.hideLoading();
        mainActivity.clearLoadingState();
        if (isPlaying) {
            mainActivity.onPlaybackResumed();
        }
    }
}
