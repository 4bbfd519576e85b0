package unnamed;

import android.graphics.RectF;

/**
 * How far each side of a shape sits inside its bounds.
 */
public final class Insets {
    public final Edge leftEdge;
    public final Edge topEdge;
    public final Edge rightEdge;
    public final Edge bottomEdge;

    public Insets(float left, float top, float right, float bottom) {
        this.leftEdge = new Edge(left);
        this.topEdge = new Edge(top);
        this.rightEdge = new Edge(right);
        this.bottomEdge = new Edge(bottom);
    }

    public static final class Edge {
        public final float size;

        public Edge(float size) {
            this.size = size;
        }

        // Never past the middle of the bounds, so opposite sides cannot cross.
        public float getSize(RectF bounds) {
            return Math.min(size, Math.min(bounds.width(), bounds.height()) / 2f);
        }
    }
}
