/*
 * One episode of a play line: its display name and its address.
 */
package unnamed;

public final class PlayEpisode {
    public final String name;
    public final String url;

    public PlayEpisode(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
