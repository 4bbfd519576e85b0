package unnamed;

import android.net.Uri;

/** A video or audio file found in MediaStore. */
public final class MediaItem {
    public final String name;
    public final Uri uri;
    public final String mimeType;

    public MediaItem(String name, Uri uri, String mimeType) {
        this.name = name;
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
