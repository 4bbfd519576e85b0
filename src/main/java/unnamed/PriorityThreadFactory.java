package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes pool threads that run their task at background priority, below the UI thread.
 */
public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        });
    }
}
