package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViews {
    public final TextView titleView;
    public final LinearLayout container;

    public RowViews(LinearLayout layout, ImageButton editBtn, TextView titleView, LinearLayout container) {
        this.titleView = titleView;
        this.container = container;
    }

    /**
     * Only root and label are kept, as container and title. The other arguments, including the
     * first LinearLayout and TextView, are ignored.
     */
    public RowViews(LinearLayout container, TextView summary, ImageButton chevron, TextView title, LinearLayout root, TextView label) {
        this.container = root;
        this.titleView = label;
    }
}
