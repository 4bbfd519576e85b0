package unnamed;

import android.net.Uri;

import java.util.Collections;

/** One media item for the player. */
public final class MediaEntry {
    public final String id;
    public final ClipSettings clipSettings;
    public final LocalSource localSource;
    public final LiveSettings liveSettings;
    public final MediaInfo mediaInfo;
    public final RequestInfo requestInfo;

    public MediaEntry(String id, ClipSettings clipSettings, LocalSource localSource, LiveSettings liveSettings, MediaInfo mediaInfo, RequestInfo requestInfo) {
        this.id = id;
        this.clipSettings = clipSettings;
        this.localSource = localSource;
        this.liveSettings = liveSettings;
        this.mediaInfo = mediaInfo;
        this.requestInfo = requestInfo;
    }

    // The entry for an address, built as the external-address dialog builds its own.
    public static MediaEntry fromUri(Uri uri, String mimeType) {
        LocalSource localSource = new LocalSource(uri, mimeType, null, Collections.EMPTY_LIST, ImmutableItems.EMPTY, -9223372036854775807L);
        return new MediaEntry("", new ClipSettings(new ClipSettingsBuilder()), localSource,
                new LiveSettings(new LiveSettingsBuilder()), MediaInfo.EMPTY, RequestInfo.EMPTY);
    }
}
