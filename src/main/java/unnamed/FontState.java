package unnamed;

import android.graphics.Typeface;

/**
 * The font a TextView waits for: the typeface once loaded, the style to apply with it, and
 * whether a loaded typeface is still to be applied.
 */
public final class FontState {
    public boolean applyPending;
    public Typeface typeface;
    public int style;
}
