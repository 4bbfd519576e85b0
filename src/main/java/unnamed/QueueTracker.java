package unnamed;

import java.util.ArrayList;

/** Follows the playback queue: its items, the playing and reading items, and the host's current one. */
public final class QueueTracker {
    public ImmutableItems items = ImmutableItems.EMPTY;
    public QueueItem first;
    public QueueItem reading;
    public QueueItem current;
    public final ItemDetails details = new ItemDetails();
    // The tracked items the host's timeline holds, each once, set by update.
    public ArrayList present = new ArrayList();

    /**
     * The queued item with the uid the host plays now; with an empty queue, the playing item if it
     * has that uid; else null.
     */
    public static QueueItem findCurrent(PlaybackHost host, ImmutableItems items, QueueItem first, ItemDetails details) {
        details.uid = host.currentUid();
        if (details.uid == null) {
            return null;
        }
        for (Object item : items) {
            if (details.uid.equals(((QueueItem) item).uid)) {
                return (QueueItem) item;
            }
        }
        if (items.isEmpty() && first != null && details.uid.equals(first.uid)) {
            return first;
        }
        return null;
    }

    // Keeps, in the order first, reading, current, then the queue, the items the timeline holds.
    public void update(ItemList timeline) {
        ArrayList present = new ArrayList();
        keep(present, this.first, timeline);
        keep(present, this.reading, timeline);
        keep(present, this.current, timeline);
        for (Object item : this.items) {
            keep(present, (QueueItem) item, timeline);
        }
        this.present = present;
    }

    private static void keep(ArrayList present, QueueItem item, ItemList timeline) {
        if (item != null && !present.contains(item) && timeline.items.contains(item.uid)) {
            present.add(item);
        }
    }
}
