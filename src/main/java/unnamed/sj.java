package unnamed;

/**
 * Gives the track output for a track id.
 */
public interface sj {
    jj0 iw1vwWO0WlI(int id, int type);
}
