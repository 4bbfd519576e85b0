package unnamed;

import android.content.Context;

/**
 * Carries the context a background font load starts from.
 */
public final class InitHolder {
    public final Context context;

    public InitHolder(Context context) {
        this.context = context;
    }
}
