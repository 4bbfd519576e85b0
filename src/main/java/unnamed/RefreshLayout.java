package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame around the video grid; refreshing is set while page 1 reloads. */
public class RefreshLayout extends FrameLayout {
    public boolean refreshing;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void stopRefresh() {
        this.refreshing = false;
    }
}
