/*
 * Holds a text view, a typeface and a style so the typeface can be applied later by whatever runs
 * this Runnable.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface and style on the view when run.
 */
public final class ApplyTypefaceRunnable implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;

    public ApplyTypefaceRunnable(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public final void run() {
        // With a style the typeface lacks, TextView fakes bold or italic itself.
        this.textView.setTypeface(this.typeface, this.style);
    }
}
