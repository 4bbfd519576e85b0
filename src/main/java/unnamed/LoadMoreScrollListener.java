/*
 * Requests the next page of videos while the grid is scrolled down and its last visible item is
 * within five positions of the end. It reads the paging state (loadingMore, currentPage,
 * totalPages) from MainActivity and calls loadVideos(false) there.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.diyvod.MainActivity;

public final class LoadMoreScrollListener extends ScrollWatcher {
    public final MainActivity activity;
    public final GridLayoutManager layoutManager;

    public LoadMoreScrollListener(MainActivity mainActivity, GridLayoutManager gridLayoutManager) {
        super();
        this.activity = mainActivity;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dy) {
        // Only downward scrolls with a positive dy can trigger a load; scrolling up, or a call
        // with dy 0, does nothing.
        if (dy > 0) {
            MainActivity mainActivity = this.activity;
            // The loading flag blocks duplicate requests, and currentPage < totalPages stops
            // requests after the last page.
            if (!mainActivity.loadingMore && mainActivity.currentPage < mainActivity.totalPages) {
                GridLayoutManager gridLayoutManager = this.layoutManager;
                int totalItemCount = gridLayoutManager.getItemCount();
                if (totalItemCount == 0) {
                    return;
                }
                // Scans children from the last one backward and accepts a partly visible child, so
                // a half-shown final row already counts.
                View lastVisibleItem = gridLayoutManager.findOneVisibleChild(gridLayoutManager.getChildCount() - 1, -1, false);
                int lastVisiblePosition = RecyclerView.NO_POSITION;
                if (lastVisibleItem != null) {
                    lastVisiblePosition = LayoutHelper.positionOf(lastVisibleItem);
                }
                // With 40 items the threshold is 35: a last visible position of 35 or more loads
                // the next page, and 34 does not.
                int visibleThreshold = totalItemCount - 5;
                if (lastVisiblePosition >= visibleThreshold) {
                    mainActivity.loadVideos(false);
                }
            }
        }
    }
}
