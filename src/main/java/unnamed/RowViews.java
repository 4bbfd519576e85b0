package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViews {
    public final TextView titleView;
    public final LinearLayout container;

    public RowViews(LinearLayout layout, ImageButton closeButton, TextView titleView, LinearLayout container) {
        this.titleView = titleView;
        this.container = container;
    }

    /**
     * Only list and status are kept, as container and titleView. The other arguments are ignored.
     */
    public RowViews(LinearLayout layout, TextView refreshButton, ImageButton closeButton, TextView title, LinearLayout list, TextView status) {
        this.container = list;
        this.titleView = status;
    }
}
