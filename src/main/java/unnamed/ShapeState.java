/*
 * Shared drawing state for a shape drawable: tint colors and mode, stroke settings, padding,
 * alpha, scale, elevation and the shape model. newDrawable builds a TintedDrawable on this state,
 * so drawables from one state see the same values.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ShapeState extends Drawable.ConstantState {
    public float strokeMiter;
    public ColorStateList tint;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public Rect padding;
    public float alpha;
    public float scale;
    public int opacity;
    public float elevation;
    public float radius;
    public int insetDepth;
    public int strokeWidth;
    public Paint.Style paintStyle;
    public ShapeModel shape;
    public ShapeAppearance material;

    /**
     * Starts fully opaque at unit alpha and scale, SRC_IN tint mode and FILL_AND_STROKE paint,
     * with no tints, padding or stroke.
     */
    public ShapeState(ShapeModel shapeModel) {
        this.tint = null;
        this.strokeColor = null;
        this.backgroundTint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.alpha = 1.0F;
        this.scale = 1.0F;
        this.opacity = 255;
        this.elevation = 0.0F;
        this.radius = 0.0F;
        this.insetDepth = 0;
        this.strokeWidth = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shape = shapeModel;
        this.material = null;
    }

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports that no configuration change makes this state stale.
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        TintedDrawable tintedDrawable = new TintedDrawable(this);
        // Both flags are raised on each new drawable before it is returned.
        tintedDrawable.pathDirty = true;
        tintedDrawable.strokeDirty = true;

        return tintedDrawable;
    }

    // Leaves every field at its default value.
    public ShapeState() {
    }
}
