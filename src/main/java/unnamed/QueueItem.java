package unnamed;

/** One queued media period, known by its uid. */
public final class QueueItem {
    public final Object uid;

    public QueueItem(Object uid) {
        this.uid = uid;
    }
}
