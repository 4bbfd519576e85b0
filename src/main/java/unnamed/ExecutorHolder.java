package unnamed;

import java.util.concurrent.ExecutorService;

/** The executor shared by audio track releases; its last user shuts it down under POOL_LOCK. */
public final class ExecutorHolder {
    public static final Object POOL_LOCK = new Object();
    public static int refCount;
    public static ExecutorService executor;
}
