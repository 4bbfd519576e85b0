package unnamed;

/**
 * What a decoder found in one unit.
 */
public final class ParseResult {
    public final Box[] boxes;

    public ParseResult(Box[] boxes) {
        this.boxes = boxes;
    }
}
