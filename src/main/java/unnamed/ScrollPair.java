package unnamed;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/** The scroll views of one page: the category and source strips, the favourite strip and the vertical page. */
public final class ScrollPair {
    public final HorizontalScrollView first;
    public final HorizontalScrollView second;
    public final HorizontalScrollView favoriteStrip;
    public final ScrollView verticalScroll;

    public ScrollPair(HorizontalScrollView first, HorizontalScrollView second, HorizontalScrollView favoriteStrip, ScrollView verticalScroll) {
        this.first = first;
        this.second = second;
        this.favoriteStrip = favoriteStrip;
        this.verticalScroll = verticalScroll;
    }
}
