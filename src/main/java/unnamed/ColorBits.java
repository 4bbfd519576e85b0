package unnamed;

/**
 * ARGB color helpers.
 */
public final class ColorBits {

    /** The color with its alpha byte replaced: withAlpha(0xFF000000, 68) is 0x44000000. */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
