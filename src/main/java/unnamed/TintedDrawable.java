/*
 * The fill and stroke outlines are cached as paths and rebuilt in draw only after invalidateSelf
 * marks them dirty; bounds, state, alpha, filter and tint changes all go through it. Each color is
 * resolved from the state's color lists for the drawable's current state, and opacity is scaled
 * into each paint's alpha. setAlpha, setTintList and setTintMode write into the ShapeState, the
 * same object getConstantState returns.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws the shape of a ShapeState: its outline with rounded corners (radius), filled with tint and
 * stroked with strokeColor, as paintStyle says, at the state's opacity; backgroundTint (with
 * tintMode) tints both.
 */
public class TintedDrawable extends Drawable {
    public final ShapeState state;
    // The paths are rebuilt at the next draw when set.
    public boolean pathDirty;
    public boolean strokeDirty;
    // Insets that replace the shape's while set (e.g. animated by RectValueProperty), in the order
    // top, bottom, left, right.
    public float[] rect;
    // The view that follows this drawable's insets, if any.
    public ViewRef viewRef;
    /**
     * Builds both paths from the insets, the corner radius, the bounds and an extra inset amount.
     */
    public final Measurer measurer = new Measurer();
    public final Path path = new Path();
    public final Path strokePath = new Path();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every call, so getBoundsF allocates nothing, but each call overwrites what an
     * earlier caller got.
     */
    public final RectF boundsF = new RectF();
    /**
     * When set through setColorFilter, it replaces the filter that backgroundTint would make.
     */
    public ColorFilter colorFilter;

    public TintedDrawable(ShapeState state) {
        this.state = state;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public RectF getBoundsF() {
        boundsF.set(getBounds());
        return boundsF;
    }

    public Insets getInsets() {
        return state.shape.insets;
    }

    // top, bottom, left, right: the set ones, else the shape's for these bounds.
    public float[] currentInsets(RectF bounds) {
        // The set array is returned as it is, not copied.
        if (rect != null) return rect;
        Insets insets = getInsets();
        return new float[]{insets.topEdge.getSize(bounds), insets.bottomEdge.getSize(bounds),
                insets.leftEdge.getSize(bounds), insets.rightEdge.getSize(bounds)};
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = getBoundsF();
        if (pathDirty) {
            measurer.buildPath(currentInsets(bounds), state.radius, bounds, 0f, path);
            pathDirty = false;
        }
        if (strokeDirty) {
            // Half the stroke width is passed as the extra amount, so a stroke width of 4 passes
            // 2.
            measurer.buildPath(currentInsets(bounds), state.radius, bounds, state.strokeWidth / 2f, strokePath);
            strokeDirty = false;
        }
        ColorFilter filter = colorFilter;
        // A tint filter is built fresh on each draw, from backgroundTint's color for the current
        // state, only when no explicit filter is set.
        if (filter == null && state.backgroundTint != null) {
            filter = new PorterDuffColorFilter(colorFor(state.backgroundTint), state.tintMode);
        }
        if (state.paintStyle != Paint.Style.STROKE && state.tint != null) {
            fillPaint.setColor(colorFor(state.tint));
            // Scales the color's own alpha by opacity with integer math: an alpha of 200 with
            // opacity 128 gives 200*128/255 = 100.
            fillPaint.setAlpha(fillPaint.getAlpha() * state.opacity / 255);
            fillPaint.setColorFilter(filter);
            canvas.drawPath(path, fillPaint);
        }
        // FILL skips the stroke and STROKE skips the fill, so FILL_AND_STROKE draws both when the
        // colors and width allow.
        if (state.paintStyle != Paint.Style.FILL && state.strokeWidth > 0 && state.strokeColor != null) {
            strokePaint.setColor(colorFor(state.strokeColor));
            strokePaint.setAlpha(strokePaint.getAlpha() * state.opacity / 255);
            strokePaint.setStrokeWidth(state.strokeWidth);
            strokePaint.setStrokeMiter(state.strokeMiter);
            strokePaint.setColorFilter(filter);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    public int colorFor(ColorStateList colors) {
        // Falls back to the default color when no entry matches the current state set.
        return colors.getColorForState(getState(), colors.getDefaultColor());
    }

    // Any change that redraws may have moved the outline, so both paths are rebuilt.
    @Override
    public void invalidateSelf() {
        // Both flags are set before the redraw request, so the next draw rebuilds both paths.
        pathDirty = true;
        strokeDirty = true;
        super.invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return (state.tint != null && state.tint.isStateful())
                || (state.strokeColor != null && state.strokeColor.isStateful())
                || (state.backgroundTint != null && state.backgroundTint.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        invalidateSelf();
        // Reports a change whenever any color list is stateful, even when the resolved colors stay
        // the same.
        return isStateful();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Without padding of its own, the shape defers to Drawable's default.
        if (state.padding == null) return super.getPadding(padding);
        padding.set(state.padding);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        if (state.opacity != alpha) {
            state.opacity = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        state.backgroundTint = tint;
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.tintMode = tintMode;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the colors or opacity.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
