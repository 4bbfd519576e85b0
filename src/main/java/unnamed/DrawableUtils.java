package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

/**
 * Drawable lookup, and the callback of a background font data load (BackgroundTask 3,
 * LoadCallback): onLoaded with the data, or onFailed.
 */
public abstract class DrawableUtils {

    public abstract void onLoaded(ByteBuffer fontData);

    public abstract void onFailed(Throwable error);

    // The drawable of a resource id, themed by the context.
    public static Drawable resolveDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
