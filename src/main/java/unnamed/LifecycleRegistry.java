package unnamed;

import java.util.ArrayList;

/**
 * A host's lifecycle: how far it has come, and the observers told of each event
 * (0 create, 1 start, 2 resume, 3 pause, 4 stop, 5 destroy).
 */
public final class LifecycleRegistry {
    // The state each event leaves: 0 not created, 1 created, 2 started, 3 resumed, -1 destroyed.
    public static final int[] STATE_AFTER = {1, 2, 3, 2, 1, -1};

    public final ArrayList<RegisteredObserver> observers = new ArrayList<>();
    public int state;

    // A late observer first hears the events that brought the host to its present state.
    public void addObserver(RegisteredObserver observer) {
        observers.add(observer);
        for (int event = 0; event < state; event++) {
            observer.onStateChanged(event);
        }
    }

    public void handleEvent(int event) {
        state = STATE_AFTER[event];
        for (RegisteredObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(event);
        }
    }
}
