/*
 * Exposes one slot of a TintedDrawable's float rect array as a float value through AacUtil's
 * getValue and applyValue. A changed value is stored, then half of rect[3] + rect[2] - rect[1] -
 * rect[0] sets the offset of the attached OffsetView, which is laid out again and redrawn. The
 * drawable is invalidated after each change.
 */
package unnamed;

import android.graphics.RectF;

public final class RectValueProperty extends AacUtil {

    /**
     * Slot of td.rect that this property reads and writes.
     */
    public final int index;

    public RectValueProperty(int index) {
        this.index = index;
    }

    @Override
    public float getValue(Object drawable) {
        TintedDrawable td = (TintedDrawable) drawable;
        float[] rect = td.rect;
        // A drawable without a rect reads as 0.
        if (rect == null) return 0f;
        return rect[index];
    }

    @Override
    public void applyValue(TintedDrawable td, float value) {
            final float[] rect = td.rect;
            // Writing the value already stored returns early, so nothing is laid out or
            // invalidated again.
            if (rect == null || rect[index] == value) return;

            rect[index] = value;

            final ViewRef ref = td.viewRef;

            if (ref != null) {
                int offset=0;
                    float w;

                     if (rect == null) {
                        final RectF bounds = td.getBoundsF();
                        final Insets insets = td.getInsets();
                        final Measurer measurer = td.measurer;
                        measurer.getClass();
                        final float left = insets.leftEdge.getSize(bounds);
                         w = (td.getInsets().rightEdge.getSize(bounds) + left
                                - td.getInsets().topEdge.getSize(bounds)
                                - td.getInsets().bottomEdge.getSize(bounds)) / 2f;

                    }
                    else w = (rect[3] + rect[2] - rect[1] - rect[0]) / 2f;

                    final OffsetView view = (OffsetView) ref.view;

                    // The offset is 11% of w, truncated toward zero. For example, rect {0, 0, 200,
                    // 100} gives w = (100 + 200 - 0 - 0) / 2 = 150, and 16.5 truncates to 16.
                    offset = (int) (w * 0.11F);

                    // Layout and invalidation run only when the offset actually changes.
                    if (view.offset!=offset) {
                        view.offset = offset;
                        view.updateLayout();
                        view.invalidate();

                    }
            }

            td.invalidateSelf();

    }
}
