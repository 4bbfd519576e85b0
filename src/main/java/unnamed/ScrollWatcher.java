package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list scroll listener that only cares about the vertical distance of each scroll.
 */
public abstract class ScrollWatcher extends RecyclerView.OnScrollListener {

    public abstract void onScrolled(RecyclerView recyclerView, int dy);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(recyclerView, dy);
    }
}
