package unnamed;

/** The track-selection side of the player that a track menu drives. */
public interface PlaybackController {
    boolean isCommandAvailable(int command);

    RequestContext getTrackSelectionParameters();

    void setTrackSelectionParameters(RequestContext parameters);
}
