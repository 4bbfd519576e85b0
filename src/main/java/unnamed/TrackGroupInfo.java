package unnamed;

/**
 * A track group as the player currently offers it.
 */
public final class TrackGroupInfo {
    public final TaskGroup trackGroup;

    public TrackGroupInfo(TaskGroup trackGroup) {
        this.trackGroup = trackGroup;
    }
}
