package unnamed;

/**
 * Once its host is created, hands the host window's back events to a CallbackDispatcher.
 */
public final class DispatcherObserver extends RegisteredObserver {
    public final CallbackDispatcher dispatcher;
    public final LifecycleHost owner;

    public DispatcherObserver(CallbackDispatcher dispatcher, LifecycleHost owner) {
        this.dispatcher = dispatcher;
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int event) {
        super.onStateChanged(event);
        if (event == 0) {
            dispatcher.setInvoker(owner.getOnBackInvokedDispatcher());
        }
    }
}
