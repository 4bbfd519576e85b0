/*
 * Holds one listed video in final fields that the constructor sets once. addresses holds whatever
 * play lines the caller built, and nothing here ties it to playFrom or playUrl.
 */
package unnamed;

import java.util.List;

/** One video of a listing page; addresses are its play lines built from playFrom and playUrl. */
public final class VideoItem {
    public final int id;
    public final String title;
    public final int typeId;
    public final String typeName;
    public final String posterUrl;
    public final String blurb;
    public final String content;
    public final String playFrom;
    public final String playUrl;
    /**
     * The list is stored as given without a copy, so later changes the caller makes to it show
     * through here.
     */
    public final List<PlayAddress> addresses;

    public VideoItem(int id, String title, int typeId, String typeName, String posterUrl, String blurb,
                     String content, String playFrom, String playUrl, List<PlayAddress> addresses) {
        this.id = id;
        this.title = title;
        this.typeId = typeId;
        this.typeName = typeName;
        this.posterUrl = posterUrl;
        this.blurb = blurb;
        this.content = content;
        this.playFrom = playFrom;
        this.playUrl = playUrl;
        this.addresses = addresses;
    }
}
