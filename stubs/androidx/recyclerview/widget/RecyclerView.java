// Stand-in for androidx.recyclerview.widget.RecyclerView (the androidx library is not available to
// this build): a working ViewGroup that shows an Adapter's items through a LayoutManager, with only
// the members this project calls. Every item has its own view, a child in adapter order, laid out
// whether it is in the window or not; scrolling moves them all.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    Adapter adapter;
    LayoutManager layout;
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    // The holders of the children, in child order (adapter order).
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    // Pixels the content is scrolled past its top.
    int scrollOffset;
    int touchSlop;
    float lastTouchY;
    boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items take focus before the list itself, as D-pad navigation expects.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.notifier.lists.remove(this);
        }
        // The old adapter's views mean nothing to the new one.
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.notifier.lists.add(this);
            onChanged();
        }
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // Every item rebound; views are added or removed at the end to match the item count.
    void onChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        for (int i = 0; i < holders.size(); i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
        onItemRangeInserted(holders.size(), count - holders.size());
    }

    // New items get new views, put among the children at their positions.
    void onItemRangeInserted(int positionStart, int itemCount) {
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(i, holder);
            addView(holder.itemView, i);
            adapter.onBindViewHolder(holder, i);
        }
    }

    // Scrolls the content by up to y pixels (as far as it can go; the list only scrolls vertically)
    // and tells the scroll listeners how far it went; nothing is told when it could not move.
    @Override
    public void scrollBy(int x, int y) {
        int before = scrollOffset;
        layoutItems(before + y);
        int dy = scrollOffset - before;
        if (dy == 0) return;
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        int mode = MeasureSpec.getMode(heightSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (mode != MeasureSpec.EXACTLY) {
            // wrap_content: as tall as the content, within the limit when there is one.
            int content = getPaddingTop() + getPaddingBottom();
            if (layout != null) {
                content += layout.measure(width - getPaddingLeft() - getPaddingRight());
            }
            height = mode == MeasureSpec.AT_MOST ? Math.min(content, height) : content;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(scrollOffset);
    }

    // Measures and places every item, the content scrolled by offset (kept within the content).
    void layoutItems(int offset) {
        if (layout == null) return;
        int content = layout.measure(getWidth() - getPaddingLeft() - getPaddingRight());
        int window = getHeight() - getPaddingTop() - getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(offset, content - window));
        layout.place();
    }

    // A newly focused item is scrolled fully into the window.
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (child.getTop() < top) {
            scrollBy(0, child.getTop() - top);
        } else if (child.getBottom() > bottom) {
            scrollBy(0, child.getBottom() - bottom);
        }
    }

    // Dragging vertically past the touch slop scrolls the list instead of pressing an item.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return true;
    }

    boolean trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastTouchY - ev.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollBy(0, (int) dy);
                    lastTouchY = ev.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    // Item views come with plain layout params; addView turns them into this list's own.
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable notifier = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            notifier.notifyChanged();
        }
    }

    // Passes an adapter's change notices to the lists that show it.
    public static class AdapterDataObservable {
        final ArrayList<RecyclerView> lists = new ArrayList<>();

        public void notifyChanged() {
            for (RecyclerView list : lists) {
                list.onChanged();
            }
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView list : lists) {
                list.onItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    // Decides where the item views go.
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        // Item count (of the attached list's adapter).
        public int getItemCount() {
            return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }

        // Child count: the item views in the list.
        public int getChildCount() {
            return recyclerView.getChildCount();
        }

        // Measures the children for this content width; returns the height of the content.
        abstract int measure(int width);

        // Lays the children out as last measured, moved up by the list's scroll offset.
        abstract void place();
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        // The adapter position of the view at the last layout pass.
        int position = NO_POSITION;

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return position;
        }
    }
}
