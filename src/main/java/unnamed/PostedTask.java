package unnamed;

/**
 * Work posted to the main thread for a LifecycleHost; kind 10 (the only kind here) adds the
 * observer that connects a CallbackDispatcher (target) once the host is created.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final LifecycleHost owner;
    public final Object target;

    public PostedTask(int kind, LifecycleHost owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        owner.lifecycle.addObserver(new DispatcherObserver((CallbackDispatcher) target, owner));
    }
}
