package unnamed;

public final class RangeTracker {
    public SpanHandler delegate;

    public Position minimum;

    public final void track(SpanContext current, Span end) {
        Position total = end.position();
        Position previous = minimum;

        // The delegate sees the lower of the previous and the new position
        minimum = (total.compareTo(previous) < 0) ? total : previous;
        delegate.handle(current, end);
        minimum = total;
    }

}
