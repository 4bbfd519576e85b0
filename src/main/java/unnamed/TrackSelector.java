package unnamed;

import java.util.List;

/**
 * The read-only list of per-track entries a track selection chooses from.
 */
public interface TrackSelector extends List {
}
