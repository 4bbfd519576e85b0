/*
 * Receives one event with its index, source details and event data.
 */
package unnamed;

public interface TaskRunRunner {
    void onEvent(int index, SourceInfo source, EventData data);
}
