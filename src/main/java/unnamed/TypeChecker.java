package unnamed;

/** Hands a listener the events it received once a flush is over (or the listener set is released). */
public interface TypeChecker {
    void attachCallback(Object listener, ReleaseListener events);

    default void invoke(Object listener, ReleaseListener events) {
        attachCallback(listener, events);
    }
}
