package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that keeps its content offset from its edges by the same amount on every side.
 */
public class OffsetView extends FrameLayout {
    public int offset;

    public OffsetView(Context context) {
        super(context);
    }

    // Applies the current offset as padding; setPadding lays the view out again when it changes.
    public void updateLayout() {
        setPadding(offset, offset, offset, offset);
    }
}
