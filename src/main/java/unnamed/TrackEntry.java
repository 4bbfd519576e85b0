package unnamed;

/**
 * One row of a track menu: the track at trackIndex of group, shown as label.
 */
public final class TrackEntry {
    public final TrackGroupInfo group;
    public final int trackIndex;
    public final String label;

    public TrackEntry(TrackGroupInfo group, int trackIndex, String label) {
        this.group = group;
        this.trackIndex = trackIndex;
        this.label = label;
    }
}
