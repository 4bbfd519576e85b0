package unnamed;

/** Scratch for QueueTracker.findCurrent: the uid the host played at the last lookup. */
public final class ItemDetails {
    public Object uid;
}
