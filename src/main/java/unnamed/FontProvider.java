package unnamed;

import android.widget.TextView;

public abstract class FontProvider {
    public static final CompatHelper compatHelper = new CompatHelper();

    public static void setFontVariationSettings(TextView textView, String fontVariationSettings) {
        textView.setFontVariationSettings(fontVariationSettings);
    }
}
