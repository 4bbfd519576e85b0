package unnamed;

/**
 * Hears a host's lifecycle events (LifecycleRegistry) and keeps the last one, -1 before any.
 */
public class RegisteredObserver {
    public int lastEvent = -1;

    public void onStateChanged(int event) {
        lastEvent = event;
    }
}
