package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/** One queued event: delivers it to each listener of the snapshot that is not released. */
public final class QueuedTask implements Runnable {
    public final CopyOnWriteArraySet listeners;
    public final int eventId;
    public final Consumer event;
    public final int kind;

    public QueuedTask(CopyOnWriteArraySet listeners, int eventId, Consumer event, int kind) {
        this.listeners = listeners;
        this.eventId = eventId;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (!entry.released) {
                // -1 delivers the event without recording an id.
                if (this.eventId != -1) {
                    entry.flagsBuilder.add(this.eventId);
                }
                entry.pendingFinish = true;
                this.event.accept(entry.listener);
            }
        }
    }
}
