package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the outline path of a shape.
 */
public final class Measurer {
    public final RectF area = new RectF();

    // insets are top, bottom, left, right; inner moves every side in a little further (half a
    // stroke, so the stroke is not cut off at the bounds). A shape with no area gives an empty path.
    public void buildPath(float[] insets, float radius, RectF bounds, float inner, Path path) {
        path.reset();
        area.set(bounds.left + insets[2] + inner, bounds.top + insets[0] + inner,
                bounds.right - insets[3] - inner, bounds.bottom - insets[1] - inner);
        if (area.width() <= 0 || area.height() <= 0) return;
        path.addRoundRect(area, radius, radius, Path.Direction.CW);
    }
}
