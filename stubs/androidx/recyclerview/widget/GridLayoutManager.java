// Stand-in for androidx.recyclerview.widget.GridLayoutManager (the androidx library is not available
// to this build): a vertical grid of spanCount equal columns whose rows are as tall as an item's
// view, with only the members this project calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    int spanCount;
    // Height of one row (an item's view with its margins), measured at each layout pass.
    int rowHeight;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    // The first child from index `from` towards `to` (exclusive) that shows in the list's window:
    // wholly when completelyVisible, else at least in part; null when none does.
    public View vvo0iwI1vvvw1o(int from, int to, boolean completelyVisible) {
        RecyclerView rv = recyclerView;
        int top = rv.getPaddingTop();
        int bottom = rv.getHeight() - rv.getPaddingBottom();
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            View child = getChildAt(i);
            boolean shows = completelyVisible ? child.getTop() >= top && child.getBottom() <= bottom
                    : child.getBottom() > top && child.getTop() < bottom;
            if (shows) {
                return child;
            }
        }
        return null;
    }

    int columnWidth(int width) {
        RecyclerView rv = recyclerView;
        return (width - rv.getPaddingLeft() - rv.getPaddingRight()) / spanCount;
    }

    int rows() {
        return (i1vwv0Io0ioIiv1v() + spanCount - 1) / spanCount;
    }

    // Measures one item's view: one already in the list when there is one, else position 0's.
    int measureRowHeight(int columnWidth, ArrayList<RecyclerView.ViewHolder> scrap) {
        RecyclerView rv = recyclerView;
        RecyclerView.ViewHolder holder;
        if (!scrap.isEmpty()) {
            holder = scrap.get(0);
        } else {
            holder = rv.holderFor(0, scrap);
            // Stays with the pass: placed if row 0 is in the window, recycled if not.
            scrap.add(holder);
        }
        View view = holder.itemView;
        rv.measureItem(view, columnWidth);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // At least 1, so the window always covers a finite number of rows.
        return Math.max(1, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
    }

    @Override
    int contentHeight(int width) {
        if (i1vwv0Io0ioIiv1v() == 0) return 0;
        RecyclerView rv = recyclerView;
        ArrayList<RecyclerView.ViewHolder> scrap = new ArrayList<>();
        if (!rv.attached.isEmpty()) {
            scrap.add(rv.attached.get(0));
            rowHeight = measureRowHeight(columnWidth(width), scrap);
        } else {
            rowHeight = measureRowHeight(columnWidth(width), scrap);
            // The measured holder is not shown yet: it waits in the pool for the layout pass.
            rv.recycle(scrap.get(0));
        }
        return rows() * rowHeight;
    }

    @Override
    int maxScroll() {
        RecyclerView rv = recyclerView;
        int window = rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        return Math.max(0, rows() * rowHeight - window);
    }

    @Override
    void fill(ArrayList<RecyclerView.ViewHolder> scrap) {
        RecyclerView rv = recyclerView;
        int count = i1vwv0Io0ioIiv1v();
        if (count == 0) {
            rv.scrollOffset = 0;
            return;
        }
        int columnWidth = columnWidth(rv.getWidth());
        rowHeight = measureRowHeight(columnWidth, scrap);
        int max = maxScroll();
        if (rv.scrollOffset > max) rv.scrollOffset = max;
        if (rv.scrollOffset < 0) rv.scrollOffset = 0;
        int top = rv.getPaddingTop();
        int window = rv.getHeight() - top - rv.getPaddingBottom();
        // The rows in the window plus one on each side, so D-pad focus can move onto the next row.
        int firstRow = Math.max(0, rv.scrollOffset / rowHeight - 1);
        int lastRow = Math.min(rows() - 1, (rv.scrollOffset + window - 1) / rowHeight + 1);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = 0; column < spanCount; column++) {
                int position = row * spanCount + column;
                if (position >= count) break;
                rv.place(rv.holderFor(position, scrap), rv.getPaddingLeft() + column * columnWidth,
                        top + row * rowHeight - rv.scrollOffset, columnWidth);
            }
        }
    }
}
