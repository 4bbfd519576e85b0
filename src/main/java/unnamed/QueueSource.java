/*
 * A source that hands out its queue as an ItemList through items().
 */
package unnamed;

public interface QueueSource {
    ItemList items();
}
