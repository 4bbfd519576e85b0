package unnamed;

public interface Span {
    /**
     * Where the span ends.
     */
    Position position();
}
