package unnamed;

/** What the progress loop reads from the player: the position and the duration in ms. */
public interface Player {
    long getCurrentPosition();

    // -9223372036854775807 while the duration is unknown.
    long getDuration();
}
