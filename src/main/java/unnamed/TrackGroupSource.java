package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Track groups that become readable (holder) once prepared. */
public final class TrackGroupSource {
    public final List groups;
    public ItemList holder;

    public TrackGroupSource(List groups) {
        this.groups = groups;
    }

    // Takes a copy of the groups on the first call; later calls keep that copy.
    public void prepare() {
        if (this.holder == null) {
            this.holder = new ItemList(new ArrayList(this.groups));
        }
    }
}
