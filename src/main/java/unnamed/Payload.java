package unnamed;

/**
 * Marker for result payloads such as QueryResult; declares no members.
 */
public interface Payload {
}
