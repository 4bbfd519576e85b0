package unnamed;

// Declaration order is the play lines' sort order.
public enum PlayType {
    M3U8,
    DIRECT,
    OTHER
}
