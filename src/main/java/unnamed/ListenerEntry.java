package unnamed;

/** One listener of an EventDispatcher with the events it got since its last finish event. */
public final class ListenerEntry {
    public final Object listener;
    public boolean released;
    public boolean pendingFinish;
    public ReleaseListener.Builder flagsBuilder = new ReleaseListener.Builder();

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }

    // Entries are the same when their listeners are, so a listener added twice is held once.
    @Override
    public boolean equals(Object other) {
        return other instanceof ListenerEntry && this.listener.equals(((ListenerEntry) other).listener);
    }

    @Override
    public int hashCode() {
        return this.listener.hashCode();
    }
}
