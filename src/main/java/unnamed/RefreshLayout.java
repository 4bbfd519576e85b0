package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame around the video grid. It draws no refresh indicator, so stopRefresh has nothing to stop. */
public class RefreshLayout extends FrameLayout {
    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void stopRefresh() {
    }
}
