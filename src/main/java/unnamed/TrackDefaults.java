package unnamed;

/**
 * The shared default marker of the track lists (TrackUtils.DEFAULTS).
 */
public final class TrackDefaults {
}
