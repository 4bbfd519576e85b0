package unnamed;

/**
 * The outline of a shape: its bounds less its insets.
 */
public final class ShapeModel {
    public final Insets insets;

    public ShapeModel(Insets insets) {
        this.insets = insets;
    }
}
