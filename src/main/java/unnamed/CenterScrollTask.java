/*
 * Centres a text view inside one of a pair's two horizontal strips each time it runs. The mode
 * chosen at construction picks the strip, and both branches use the same centring formula clamped
 * at zero.
 */
package unnamed;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

public final class CenterScrollTask implements Runnable {
    /**
     * 0 selects pair.first; any other value selects pair.second.
     */
    public final int mode;
    public final TextView anchor;
    public final ScrollPair pair;

    public CenterScrollTask(TextView anchor, ScrollPair pair, int mode) {
        this.mode = mode;
        this.anchor = anchor;
        this.pair = pair;
    }

    // Scrolls the chosen strip so that the anchor view ends up centred in it.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TextView titleView = this.anchor;
                ScrollPair headerScroll = this.pair;
                // getLeft is relative to the parent. For example, left 300, strip width 400 and
                // anchor width 100 give 300 - 150 = 150.
                int scrollX = ((titleView.getLeft() - ((headerScroll.first.getWidth() - titleView.getWidth()) / 2)));
                HorizontalScrollView horizontalScrollView = headerScroll.first;
                // An anchor near the start gives a negative target, for example left 50 gives
                // -100, which is clamped to 0.
                if (scrollX < 0) {
                    scrollX = 0;
                }
                horizontalScrollView.smoothScrollTo(scrollX, 0);
                return;
            default:
                TextView titleView2 = this.anchor;
                ScrollPair footerScroll = this.pair;
                int scrollX2 = ((titleView2.getLeft() - ((footerScroll.second.getWidth() - titleView2.getWidth()) / 2)));
                HorizontalScrollView horizontalScrollView2 = footerScroll.second;
                if (scrollX2 < 0) {
                    scrollX2 = 0;
                }
                horizontalScrollView2.smoothScrollTo(scrollX2, 0);
                return;
        }
    }
}
