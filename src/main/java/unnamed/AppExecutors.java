package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors extends ExecutorBase {
    public static volatile AppExecutors instance;
    public final Object lock;
    // The pool of a mode-1 instance; another mode reaches it through its lock.
    public ExecutorService executor;

    /**
     * Mode 1 creates a plain Object as the lock. Any other mode uses a nested mode-1 instance as
     * its lock.
     */
    public AppExecutors(int mode) {
        switch (mode) {
            case 1:
                this.lock = new Object();
                this.executor = Executors.newFixedThreadPool(4, new PriorityThreadFactory());

                break;
            default:
                this.lock = new AppExecutors(1);

                break;
        }

    }
}
