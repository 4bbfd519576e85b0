// Stand-in for androidx.recyclerview.widget.RecyclerView (the androidx library is not available to
// this build): a working ViewGroup that shows an Adapter's items through a LayoutManager, with only
// the members this project calls. Items keep their views while they stay in the window; views that
// leave it are recycled for other positions.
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
    // Holders whose views are children, in child order (adapter order).
    final ArrayList<ViewHolder> attached = new ArrayList<>();
    // Holders whose views left the window, ready for another position (all items share one view type).
    final ArrayList<ViewHolder> pool = new ArrayList<>();
    final AdapterDataObserver observer = new DataObserver();
    // Pixels the content is scrolled past its top.
    int scrollOffset;
    boolean inLayout;
    int touchSlop;
    float lastTouchY;
    boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Items take focus before the list itself, as D-pad navigation expects.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.notifier.observers.remove(observer);
        }
        // Views of the old adapter are dropped, not recycled: its holders mean nothing to the new one.
        removeAllViews();
        attached.clear();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.notifier.observers.add(observer);
        }
        requestLayout();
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

    // Scrolls the content by up to x, y pixels (as far as it can go) and tells the scroll
    // listeners how far it went; nothing is told when it could not move.
    @Override
    public void scrollBy(int x, int y) {
        if (layout == null || adapter == null || !layout.canScrollVertically()) return;
        int target = scrollOffset + y;
        int max = layout.maxScroll();
        if (target > max) target = max;
        if (target < 0) target = 0;
        int dy = target - scrollOffset;
        if (dy == 0) return;
        scrollOffset = target;
        layoutItems();
        invalidate();
        dispatchOnScrolled(0, dy);
    }

    void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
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
            if (layout != null && adapter != null) {
                content += layout.contentHeight(width - getPaddingLeft() - getPaddingRight());
            }
            height = mode == MeasureSpec.AT_MOST ? Math.min(content, height) : content;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    // Places the items that fall in the window (the layout manager picks which and where) and
    // recycles the views of the others.
    void layoutItems() {
        if (inLayout) return;
        inLayout = true;
        ArrayList<ViewHolder> scrap = new ArrayList<>(attached);
        attached.clear();
        // Detached, not removed: a focused item that stays keeps its focus.
        for (ViewHolder holder : scrap) {
            holder.detached = true;
        }
        detachAllViewsFromParent();
        if (layout != null && adapter != null) {
            layout.fill(scrap);
        }
        for (ViewHolder holder : scrap) {
            recycle(holder);
        }
        inLayout = false;
    }

    // A holder bound to position: the one already showing it, else a recycled or new one.
    ViewHolder holderFor(int position, ArrayList<ViewHolder> scrap) {
        for (int i = 0; i < scrap.size(); i++) {
            ViewHolder holder = scrap.get(i);
            if (holder.position == position) {
                scrap.remove(i);
                if (!holder.bound) {
                    adapter.bindViewHolder(holder, position);
                }
                return holder;
            }
        }
        ViewHolder holder = pool.isEmpty() ? adapter.onCreateViewHolder(this, 0) : pool.remove(pool.size() - 1);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams own = lp == null ? generateDefaultLayoutParams()
                : lp instanceof LayoutParams ? (LayoutParams) lp : generateLayoutParams(lp);
        own.holder = holder;
        holder.itemView.setLayoutParams(own);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    // Measures an item's view for a column of the given width.
    void measureItem(View view, int columnWidth) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int width = Math.max(0, columnWidth - lp.leftMargin - lp.rightMargin);
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    // Adds the holder's view as the next child and lays it out in the cell at left, top.
    void place(ViewHolder holder, int left, int top, int columnWidth) {
        View view = holder.itemView;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        measureItem(view, columnWidth);
        if (holder.detached) {
            attachViewToParent(view, -1, lp);
            holder.detached = false;
        } else {
            addViewInLayout(view, -1, lp, true);
        }
        attached.add(holder);
        int x = left + lp.leftMargin;
        int y = top + lp.topMargin;
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    void recycle(ViewHolder holder) {
        if (holder.detached) {
            if (holder.itemView.hasFocus()) {
                // Put back and removed the ordinary way, so the list forgets the focus it held.
                attachViewToParent(holder.itemView, -1, holder.itemView.getLayoutParams());
                removeViewInLayout(holder.itemView);
            } else {
                removeDetachedView(holder.itemView, false);
            }
            holder.detached = false;
        }
        holder.position = NO_POSITION;
        holder.bound = false;
        pool.add(holder);
    }

    // A newly focused item is scrolled fully into the window.
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (inLayout || child.getParent() != this) return;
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

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    final class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            for (ViewHolder holder : attached) {
                holder.bound = false;
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Items at or after the start move down; their views stay as they are.
            for (ViewHolder holder : attached) {
                if (holder.position >= positionStart) {
                    holder.position += itemCount;
                }
            }
            requestLayout();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable notifier = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
            holder.bound = true;
        }

        public final void notifyDataSetChanged() {
            notifier.notifyChanged();
        }
    }

    // Passes an adapter's change notices to the lists that show it.
    public static class AdapterDataObservable {
        public final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public void notifyChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onChanged();
            }
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        // Holds the data of its position (false after a change notice or once recycled).
        boolean bound;
        // Taken off the list during a layout pass, to be put back or recycled.
        boolean detached;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    // Decides which items are in the window and where their views go.
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollVertically() {
            return false;
        }

        // Item count (of the attached list's adapter).
        public int i1vwv0Io0ioIiv1v() {
            RecyclerView rv = recyclerView;
            return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount();
        }

        // Child count: the item views now in the list.
        public int o1wWlOWv10O1o() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        // Places the items in the window (after keeping the list's scroll offset within the
        // content); scrap holds the holders of the last pass.
        abstract void fill(ArrayList<ViewHolder> scrap);

        // Height of all items laid out for this content width.
        abstract int contentHeight(int width);

        // Largest scroll offset, from the last layout pass.
        abstract int maxScroll();
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return holder == null ? NO_POSITION : holder.position;
        }
    }
}
