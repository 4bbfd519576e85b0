package unnamed;

import java.util.List;

/**
 * Forces the selection of the listed track indexes of group.
 */
public final class TrackOverride {
    public final TaskGroup group;
    public final List trackIndexes;

    public TrackOverride(TaskGroup group, List trackIndexes) {
        this.group = group;
        this.trackIndexes = trackIndexes;
    }
}
