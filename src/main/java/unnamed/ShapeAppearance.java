package unnamed;

/**
 * The theme settings a ShapeState may carry (ShapeState.material); nothing in this tree reads any.
 */
public final class ShapeAppearance {
}
