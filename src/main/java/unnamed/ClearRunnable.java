package unnamed;

/**
 * Clears the queue when run. Built without a queue (the surface sync group's callback) it does
 * nothing.
 */
public final class ClearRunnable implements Runnable {
    public final TimestampedQueue queue;

    public ClearRunnable() {
        this.queue = null;
    }

    public ClearRunnable(TimestampedQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        if (this.queue != null) {
            this.queue.clear();
        }
    }
}
