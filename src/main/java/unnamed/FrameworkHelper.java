/*
 * Static one-line wrappers around framework builders for window insets, custom font fallback
 * chains, font families and surface transactions. Each method either constructs a builder or
 * forwards a single setter call. The two FontFamily.Builder factories do the same thing, and the
 * two noop hooks have empty bodies.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class FrameworkHelper {
    /**
     * Sets system window insets on the builder; the caller still has to build the WindowInsets
     * afterwards.
     */
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void addFontFamilyFallback(Typeface.CustomFallbackBuilder builder, FontFamily fontFamily) {
        builder.addCustomFallback(fontFamily);
    }

    /**
     * Names a system font family to fall back to after the custom fallbacks added through
     * addFontFamilyFallback.
     */
    public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String systemFontFamilyName) {
        builder.setSystemFallback(systemFontFamilyName);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static void noopFontHook() {
    }

    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    /**
     * Starts from an existing WindowInsets, so any value not overwritten is kept from it.
     */
    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static SurfaceControl.Transaction newSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void noopInsetsHook() {
    }
}
