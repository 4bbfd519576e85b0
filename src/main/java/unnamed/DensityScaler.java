/*
 * Rescales an Android view tree to the screen by one factor from computeScale, applied to layout
 * sizes, margins, padding, minimum sizes and text sizes, and separately enlarges and bolds text.
 * Both walks recurse through ViewGroup children and record each view in a static weak map, so a
 * second call on the same view returns at once. dpToPx and spToPx convert units with the same
 * factor, so their results follow the screen size too.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.WeakHashMap;

public abstract class DensityScaler {

    // Views already processed, so repeated calls do not compound the scaling.
    public static final WeakHashMap scaledViews = new WeakHashMap();
    /**
     * Kept apart from scaledViews so that scaleViewHierarchy and boostTextSize each act once per
     * view, in either order; weak keys let views that are no longer referenced be collected.
     */
    public static final WeakHashMap scaledTextViews = new WeakHashMap();

    public static void scaleView(View view) {
        scaleViewHierarchy(view, computeScale(view.getContext()));
    }

    public static void scaleViewHierarchy(View view, float scale) {
        // put returns the previous mapping, so marking and checking happen in one step; a view
        // already marked is skipped together with its whole subtree, since the return comes before
        // the child loop.
        Boolean was = (Boolean) scaledViews.put(view, Boolean.TRUE);
        if (Boolean.TRUE.equals(was)) return;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, which leaves the negative MATCH_PARENT and
            // WRAP_CONTENT values as they are.
            if (lp.width > 0) lp.width = scaleDimension(lp.width, scale);
            if (lp.height > 0) lp.height = scaleDimension(lp.height, scale);

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // Read before left/right change: an unset start/end margin reads as left/right.
                int start = mlp.getMarginStart(), end = mlp.getMarginEnd();
                mlp.leftMargin = scaleDimension(mlp.leftMargin, scale);
                mlp.topMargin = scaleDimension(mlp.topMargin, scale);
                mlp.rightMargin = scaleDimension(mlp.rightMargin, scale);
                mlp.bottomMargin = scaleDimension(mlp.bottomMargin, scale);
                mlp.setMarginStart(scaleDimension(start, scale));
                mlp.setMarginEnd(scaleDimension(end, scale));
            }

            // Setting the params back makes the view request a new layout with the changed sizes.
            view.setLayoutParams(lp);
        }

        // Padding is passed through unconditionally because scaleDimension keeps zero padding at
        // zero.
        view.setPadding(
                scaleDimension(view.getPaddingLeft(), scale),
                scaleDimension(view.getPaddingTop(), scale),
                scaleDimension(view.getPaddingRight(), scale),
                scaleDimension(view.getPaddingBottom(), scale)
        );

        if (view.getMinimumWidth() > 0) {
            view.setMinimumWidth(scaleDimension(view.getMinimumWidth(), scale));
        }

        if (view.getMinimumHeight() > 0) {
            view.setMinimumHeight(scaleDimension(view.getMinimumHeight(), scale));
        }

        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getTextSize() > 0) {
                // The size is set in pixels so the display's scaled density is not applied a
                // second time; drawable padding is only scaled for views whose text size is
                // positive.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
                if (text.getCompoundDrawablePadding() > 0) {
                    text.setCompoundDrawablePadding(scaleDimension(text.getCompoundDrawablePadding(), scale));
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            int i = 0;
            while (i < count) {
                View child = parent.getChildAt(i);
                scaleViewHierarchy(child, scale);
                i += 1;
            }
        }
    }

    // Scale relative to a 960x540 dp reference screen, clamped to a sane range.
    public static float computeScale(Context context) {
        // Example: a 2400x1080 px screen at density 2.5 is 960x432 dp, giving min(1.0, 0.8) = 0.8
        // before the bounds 0.55 and 1.15 are applied.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Density is floored at 0.1 so the divisions below cannot divide by zero.
        float density = dm.density < 0.1f ? 0.1f : dm.density;

        float width = dm.widthPixels / density;
        float height = dm.heightPixels / density;

        float baseScale = Math.min(width / 960.0f, height / 540.0f);
        return MathUtils2.clamp(baseScale, 0.55f, 1.15f);
    }

    public static int scaleDimension(int value, float scale) {
        // Zero and negative values pass through unchanged; positive results are truncated and
        // never drop below 1, so 100 at scale 0.667 gives 66 and 1 at 0.55 gives 1 rather than 0.
        if (value <= 0) return value;
        int scaled = (int) (value * scale);
        return scaled < 1 ? 1 : scaled;
    }

    public static void boostTextSize(View view) {
        // EditText is a TextView subclass and is excluded explicitly; views that are not text only
        // pass the walk on to their children.
        boolean isText = view instanceof TextView && !(view instanceof EditText);
        if (!isText) {
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int count = parent.getChildCount();
                int i = 0;
                while (i < count) {
                    boostTextSize(parent.getChildAt(i));
                    i++;
                }
            }
            return;
        }

        Boolean was = (Boolean) scaledTextViews.put(view, Boolean.TRUE);
        if (Boolean.TRUE.equals(was)) return;

        TextView tv = (TextView) view;
        // The minimum goes through spToPx, so it also shrinks or grows with computeScale.
        float minSp = 14.0f;
        float minPx = spToPx(tv.getContext(), minSp);

        // Example: a 20 px size becomes 22.4 px, unless the 14 sp minimum in pixels is larger.
        float boosted = tv.getTextSize() * 1.12f;
        if (boosted < minPx) boosted = minPx;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, boosted);

        Typeface tf = tv.getTypeface();
        // A view without a typeface gets the default family in bold; otherwise its own family is
        // kept and made bold.
        tv.setTypeface(tf == null ? Typeface.DEFAULT : tf, Typeface.BOLD);
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 10 dp at density 2 with scale 0.667 gives (int) 13.34 = 13; positive inputs
        // never give less than 1.
        if (dp <= 0) return dp;
        float d = context.getResources().getDisplayMetrics().density * dp;
        int v = (int) (d * computeScale(context));
        return v < 1 ? 1 : v;
    }

    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting; the result is returned as an
        // unrounded float with no zero or negative guard.
        float d = context.getResources().getDisplayMetrics().scaledDensity * sp;
        return d * computeScale(context);
    }
}
