package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Posters by address, shared by every image load; the least recently used ones go first. */
public final class ImageCache {
    public static final LruCache<String, Bitmap> cache = new LruCache<>(200);
}
