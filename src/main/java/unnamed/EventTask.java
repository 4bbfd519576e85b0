package unnamed;

/** A step posted to a listener set's thread. */
public final class EventTask implements Runnable {
    public final int kind;
    public final Object target;

    public EventTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
                // An audio track was released: each listener's release() is called, with no event id.
                ((EventDispatcher) this.target).queueAndFlush(-1, new MultiRoleAdapter(9));
                return;
            default:
                return;
        }
    }
}
