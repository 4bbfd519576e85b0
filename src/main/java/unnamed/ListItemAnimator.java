package unnamed;

import java.util.ArrayList;

/**
 * Keeps the list items whose moves are running; once none is left it runs (and forgets) the
 * listeners waiting for all moves to end.
 */
public class ListItemAnimator {
    public final ArrayList<ListItemHolder> moveAnimations = new ArrayList<>();
    public final ArrayList<Runnable> finishedListeners = new ArrayList<>();

    // A finished move no longer holds its item, which may be reused again.
    public void dispatchMoveFinished(ListItemHolder item) {
        item.recyclable = true;
    }

    public void dispatchFinishedWhenDone() {
        if (!moveAnimations.isEmpty()) return;
        ArrayList<Runnable> listeners = new ArrayList<>(finishedListeners);
        finishedListeners.clear();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
