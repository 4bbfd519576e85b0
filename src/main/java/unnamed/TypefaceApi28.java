package unnamed;

import android.graphics.Typeface;

/**
 * Typeface call available from API 28. Call it only after a version check.
 */
public abstract class TypefaceApi28 {
    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
