package unnamed;

import android.os.Looper;
import android.view.View;

import com.example.diyvod.MainActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Small steps of MainActivity, chosen by kind: 1 hides the "loading page" text, 2 hides the
 * message, 3 hides the player controls, 5 shows the waiting delayed message, 6 shows the browsing
 * panel again, 10 and 14 turn the player view to the rotation. Kind 4 is the remote server's state
 * provider: invoke() takes the snapshot on the UI thread and waits for it.
 */
public final class ActivityRunnable implements Runnable, ResultSupplier {
    public final MainActivity activity;
    public final int kind;

    public ActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ActivityMainBinding binding = activity.binding;
        switch (this.kind) {
            case 1:
                binding.loadingMoreText.setVisibility(View.GONE);
                return;
            case 2:
                binding.toastView.setVisibility(View.GONE);
                return;
            case 3:
                // A drag on the seek bar keeps the controls up.
                if (!activity.isSeeking) {
                    activity.setControlsVisible(false);
                }
                return;
            case 4:
                invoke();
                return;
            case 5:
                activity.showToast(activity.delayedMessageMs, activity.delayedMessage);
                return;
            case 6:
                // Runs after the panel was laid out invisible, so focus can land on the grid.
                binding.controlsView.setVisibility(View.VISIBLE);
                binding.videoGrid.requestFocus();
                return;
            default: {
                // 10 after a rotate click, 14 once the video size is known. At 90 and 270 degrees
                // the view is scaled so that the turned picture still fits.
                VideoPlayerView view = binding.playerView;
                float rotation = activity.rotation;
                view.setRotation(rotation);
                float scale = 1.0F;
                if ((rotation == 90.0F || rotation == 270.0F) && view.getWidth() > 0 && view.getHeight() > 0) {
                    scale = Math.min((float) view.getWidth() / view.getHeight(), (float) view.getHeight() / view.getWidth());
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            }
        }
    }

    /** The snapshot for the remote page (kind 4), taken on the UI thread. */
    @Override
    public final Object invoke() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return activity.buildSnapshot();
        }
        JsonMapper holder = new JsonMapper();
        CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new BackgroundTask(holder, activity, latch, 12));
        try {
            if (!latch.await(5L, TimeUnit.SECONDS)) {
                throw new IllegalStateException("state timeout");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return holder.value;
    }
}
