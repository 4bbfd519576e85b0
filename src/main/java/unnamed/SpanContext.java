package unnamed;

/**
 * What a span is handled in; passed through to the SpanHandler unchanged.
 */
public interface SpanContext {
}
