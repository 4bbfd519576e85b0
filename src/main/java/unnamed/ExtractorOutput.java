package unnamed;

/**
 * Gives the track output for a track id.
 */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);
}
