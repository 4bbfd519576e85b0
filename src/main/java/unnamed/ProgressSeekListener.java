/*
 * Connects the seek bar to the player through a drag. Starting a touch sets isSeeking and stops
 * the scheduled progress updates, moves change only the time text, and releasing the touch makes
 * the single seek before updates and the UI refresh resume. Progress is read as thousandths of the
 * total duration. A null player or binding on the activity is reported through Preconditions
 * instead of being skipped.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.example.diyvod.MainActivity;

public final class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public ProgressSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user update the text; progress set from code is ignored.
        if (fromUser) {
            MainActivity holder = activity;
            VideoPlayer player = holder.player;
            if (player != null) {
                long totalDurationMs = player.getDurationMs();
                // When the duration is not positive or equals that special value, no position can
                // be derived, so the text is left unchanged.
                if (totalDurationMs > 0 && totalDurationMs != -9223372036854775807L) {
                    // The multiplication is done in long before dividing; for example, progress
                    // 250 of a 120000 ms video gives 30000 ms.
                    long targetPositionMs = (((long) progress) * totalDurationMs) / 1000;
                    ActivityMainBinding activityBinding = holder.binding;
                    if (activityBinding != null) {
                        activityBinding.timeText.setText(MainActivity.formatTime(targetPositionMs) + " / " + MainActivity.formatTime(totalDurationMs));
                        return;
                    }
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            }
            Preconditions.throwUninitializedPropertyAccessException("player");
            throw null;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        MainActivity holder = activity;
        holder.isSeeking = true;
        // Scheduled progress updates are stopped for the length of the drag.
        holder.uiHandler.removeCallbacks(holder.progressUpdater);
        ActivityMainBinding activityBinding = holder.binding;
        if (activityBinding != null) {
            activityBinding.seekHint.setVisibility(View.GONE);
        } else {
            Preconditions.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        MainActivity holder = activity;
        VideoPlayer player = holder.player;
        if (player != null) {
            long totalDurationMs = player.getDurationMs();
            if (totalDurationMs > 0 && totalDurationMs != -9223372036854775807L) {
                ActivityMainBinding activityBinding = holder.binding;
                if (activityBinding != null) {
                    // The final position comes from the bar's current progress rather than from an
                    // earlier onProgressChanged value, and it is passed through MathUtils2.clamp
                    // with the duration before the seek.
                    long targetPositionMs = (((long) activityBinding.seekBar.getProgress()) * totalDurationMs) / 1000;
                    VideoPlayer player2 = holder.player;
                    if (player2 != null) {
                        player2.seekTo(MathUtils2.clamp(targetPositionMs, totalDurationMs));
                    } else {
                        Preconditions.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // These steps run even when the duration was unusable and no seek happened, so a
            // released touch clears isSeeking either way.
            holder.isSeeking = false;
            holder.scheduleProgressUpdate();
            // The controls' hide timer starts again, as after any other control.
            MainActivity.refreshUi(holder, false, 3);
            return;
        }
        Preconditions.throwUninitializedPropertyAccessException("player");
        throw null;
    }
}
