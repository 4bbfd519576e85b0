/*
 * Callback that takes a span together with the context it is handled in.
 */
package unnamed;

public interface SpanHandler {
    void handle(SpanContext context, Span span);
}
