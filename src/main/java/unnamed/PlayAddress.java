package unnamed;

import java.util.List;

/** One play line: its source name, type, episodes and the label shown for it. */
public final class PlayAddress {
    public final String name;
    public final PlayType type;
    public final List<PlayEpisode> episodes;
    public final String label;

    public PlayAddress(String name, PlayType type, List<PlayEpisode> episodes, String label) {
        this.name = name;
        this.type = type;
        this.episodes = episodes;
        this.label = label;
    }
}
