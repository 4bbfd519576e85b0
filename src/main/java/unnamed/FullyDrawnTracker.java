package unnamed;

import java.util.concurrent.Executor;

/** Reports a screen fully drawn, run through the executor. */
public final class FullyDrawnTracker implements Runnable {
    public final Executor executor;
    public final ResultSupplier onReport;

    public FullyDrawnTracker(Executor executor, ResultSupplier onReport) {
        this.executor = executor;
        this.onReport = onReport;
    }

    @Override
    public final void run() {
        onReport.invoke();
    }
}
