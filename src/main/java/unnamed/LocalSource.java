package unnamed;

import android.net.Uri;

import java.util.List;

/** Where a media entry is read from, and its MIME type (null: judged from the content). */
public final class LocalSource {
    public final Uri uri;
    public final String mimeType;

    public LocalSource(Uri uri, String mimeType, Object drmSettings, List streamKeys, ImmutableItems subtitles, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
