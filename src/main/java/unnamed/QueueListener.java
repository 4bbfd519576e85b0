/*
 * Holds the EventCollector it is given, fixed at construction, nothing else.
 */
package unnamed;

public final class QueueListener {
    public final EventCollector collector;

    public QueueListener(EventCollector collector) {
        this.collector = collector;
    }
}
