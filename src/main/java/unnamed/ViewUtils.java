package unnamed;

import android.view.View;

public final class ViewUtils {
    /** The view with the id inside root, or null when the layout has none. */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
