/*
 * Executor that hands every task straight to the wrapped executor service; the array factory
 * passed in is only stored in a public field and is never used by execute.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DelegatingExecutor
        implements Executor {
    public final Executor delegate;
    public final ArrayFactory callback;

    public DelegatingExecutor(ExecutorService executorService, ArrayFactory arrayFactory) {
        super();
        this.delegate = executorService;
        this.callback = arrayFactory;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }
}
