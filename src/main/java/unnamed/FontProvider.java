package unnamed;

import android.widget.TextView;

public abstract class FontProvider {

    public static void setFontVariationSettings(TextView textView, String fontVariationSettings) {
        textView.setFontVariationSettings(fontVariationSettings);
    }
}
