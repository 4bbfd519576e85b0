package unnamed;

public interface PlaybackHost {
    // The uid of the item the host plays now, or null when it has none.
    Object currentUid();
}
