/*
 * Padding helpers: when opaque is true, both add (1 - cos 45°) × shadowSize. A radius of 4 and a
 * shadowSize of 10 give 6.93 at a corner and 8.93 at an edge, whose base is 1.5 × radius.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Base drawable with helpers that compute the padding needed around a shadow.
 */
public abstract class ShadowDrawable extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float offsetForCorner(float radius, float shadowSize, boolean opaque) {
        float offset = radius;
        if (opaque) {
            offset += (1 - COS_45) * shadowSize;
        }
        return offset;
    }

    public static float offsetForEdge(float radius, float shadowSize, boolean opaque) {
        float offset = 1.5f * radius;
        if (opaque) {
            offset += (1 - COS_45) * shadowSize;
        }
        return offset;
    }
}
