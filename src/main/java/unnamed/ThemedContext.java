package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context that applies its own theme over its base context's.
 */
public class ThemedContext extends ContextThemeWrapper {

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
