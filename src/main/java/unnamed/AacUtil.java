package unnamed;

/**
 * A float value read from and written to a drawable, e.g. by an animation.
 */
public abstract class AacUtil {

    public abstract float getValue(Object drawable);

    public abstract void applyValue(TintedDrawable drawable, float value);
}
