package unnamed;

/**
 * An action on a LifecycleHost; kind 1 (the only kind here) is the back press nobody took, which
 * closes the host.
 */
public final class HostAction implements Runnable {
    public final LifecycleHost owner;
    public final int kind;

    public HostAction(LifecycleHost owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.finish();
    }
}
