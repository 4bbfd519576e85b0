/*
 * Pairs a name with a URL, both fixed once constructed.
 */
package unnamed;

public final class ChannelEntry {
    public final String name;
    public final String url;

    public ChannelEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
