package unnamed;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/** The scroll views of one page: two horizontal strips, the label strip and the vertical page. */
public final class ScrollPair {
    public final HorizontalScrollView first;
    public final HorizontalScrollView second;
    public final HorizontalScrollView horizontalScroll;
    public final ScrollView verticalScroll;

    public ScrollPair(HorizontalScrollView first, HorizontalScrollView second, HorizontalScrollView horizontalScroll, ScrollView verticalScroll) {
        this.first = first;
        this.second = second;
        this.horizontalScroll = horizontalScroll;
        this.verticalScroll = verticalScroll;
    }
}
