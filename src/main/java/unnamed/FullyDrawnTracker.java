package unnamed;

import java.util.concurrent.Executor;

/**
 * Counts the parts of a screen still loading; when the last one is done it reports the screen fully
 * drawn, once, through the executor.
 */
public final class FullyDrawnTracker implements Runnable {
    public final Executor executor;
    public final ResultSupplier onReport;
    public int reporterCount;
    public boolean reported;

    public FullyDrawnTracker(Executor executor, ResultSupplier onReport) {
        this.executor = executor;
        this.onReport = onReport;
    }

    public synchronized void addReporter() {
        if (!reported) {
            reporterCount++;
        }
    }

    public synchronized void removeReporter() {
        if (!reported && reporterCount > 0) {
            reporterCount--;
            if (reporterCount == 0) {
                reported = true;
                executor.execute(this);
            }
        }
    }

    @Override
    public final void run() {
        onReport.invoke();
    }
}
