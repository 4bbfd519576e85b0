// Stand-in for androidx.recyclerview.widget.GridLayoutManager (the androidx library is not available
// to this build): a vertical grid of spanCount equal columns whose rows are as tall as the tallest
// item's view, with only the members this project calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int spanCount;
    // From the last measure: a column's width, and a row's height (item view with its margins).
    int columnWidth;
    int rowHeight;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    // The first child from index `from` towards `to` (exclusive) that shows in the list's window:
    // wholly when completelyVisible, else at least in part; null when none does.
    public View findOneVisibleChild(int from, int to, boolean completelyVisible) {
        RecyclerView rv = recyclerView;
        int top = rv.getPaddingTop();
        int bottom = rv.getHeight() - rv.getPaddingBottom();
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            View child = rv.getChildAt(i);
            boolean shows = completelyVisible ? child.getTop() >= top && child.getBottom() <= bottom
                    : child.getBottom() > top && child.getTop() < bottom;
            if (shows) {
                return child;
            }
        }
        return null;
    }

    @Override
    int measure(int width) {
        RecyclerView rv = recyclerView;
        int count = rv.getChildCount();
        columnWidth = width / spanCount;
        rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, columnWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
            int heightSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return (count + spanCount - 1) / spanCount * rowHeight;
    }

    @Override
    void place() {
        RecyclerView rv = recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.position = i;
            int x = rv.getPaddingLeft() + i % spanCount * columnWidth + lp.leftMargin;
            int y = rv.getPaddingTop() + i / spanCount * rowHeight - rv.scrollOffset + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
