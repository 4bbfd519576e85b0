/*
 * Runs one of two repeating UI jobs for MainActivity, chosen by kind. Kind 0 is a progress tick:
 * it rewrites the time text and seek bar from the player and reposts itself every 500 ms in every
 * case. Any other kind is a hold-to-seek tick. While the controls are shown and the user keeps
 * interacting, it adds 60000 to extraSeekMs every 300 ms; otherwise it hides the controls or
 * stops.
 */
package unnamed;

import android.os.SystemClock;

import com.example.diyvod.MainActivity;

public final class ProgressUpdater implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ProgressUpdater(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Player player = mainActivity.player;
                // Before a player exists, or while isSeeking is set, the display is left alone,
                // but the tick still reposts itself below.
                if (player != null && !mainActivity.isSeeking) {
                    long currentPosition = player.getCurrentPosition();
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    Player player2 = mainActivity.player;
                    if (player2 == null) {
                        Preconditions.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    long durationMs;
                    // This sentinel and any negative duration both become 0. The total then shows
                    // as zero and the seek bar stays at 0, which avoids dividing by zero.
                    if (player2.getDuration() != -9223372036854775807L) {
                        Player player3 = mainActivity.player;
                        if (player3 == null) {
                            Preconditions.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        if (player3.getDuration() >= 0) {
                            Player player4 = mainActivity.player;
                            if (player4 == null) {
                                Preconditions.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                            durationMs = player4.getDuration();
                        } else {
                            durationMs = 0L;
                        }
                    } else {
                        durationMs = 0L;
                    }
                    ActivityMainBinding activityBinding = mainActivity.binding;
                    if (activityBinding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityBinding.timeText.setText(MainActivity.formatTime(currentPosition) + " / " + MainActivity.formatTime(durationMs));
                    ActivityMainBinding activityBinding2 = mainActivity.binding;
                    if (activityBinding2 == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Progress uses a 0 to 1000 scale, and the position is multiplied before
                    // dividing to keep integer precision. For example, 30000 ms out of 120000 ms
                    // gives 30000000 / 120000 = 250.
                    activityBinding2.seekBar.setProgress(durationMs > 0 ? MathUtils2.limit((int) ((currentPosition * 1000) / durationMs), 1000) : 0);
                }
                mainActivity.uiHandler.postDelayed(this, 500L);
                return;
            default:
                // If the activity is inactive, the controls are hidden or no player exists, the
                // method returns without reposting, which ends the repeat.
                if (mainActivity.active && mainActivity.controlsVisible && mainActivity.player != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // A touch in progress, or an interaction within the last 500 ms, keeps the
                    // seek going; three ticks add 180000 to extraSeekMs.
                    if (mainActivity.userTouching || uptimeMillis - mainActivity.lastInteractionTime <= 500) {
                        mainActivity.extraSeekMs += 60000;
                        mainActivity.refreshSeekPreview();
                        mainActivity.refreshTimeUi();
                        mainActivity.uiHandler.postDelayed(this, 300L);
                        return;
                    }
                    // Once no touch is held and more than 500 ms have passed since the last
                    // interaction, the controls are hidden and no further tick is posted.
                    mainActivity.setControlsVisible(false);
                    return;
                }
                return;
        }
    }
}
