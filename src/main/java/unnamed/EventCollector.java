package unnamed;

public final class EventCollector {
    public final PlaybackHost host;
    public final QueueTracker queueTracker = new QueueTracker();

    public EventCollector(PlaybackHost host) {
        this.host = host;
    }
}
