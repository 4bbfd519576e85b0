package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the load outcome on to the loader callback, then shuts the load's executor down: it has
 * no other user once the load is over.
 */
public final class LoadCallback {
    public final DrawableUtils callback;
    public final ThreadPoolExecutor executor;

    public LoadCallback(DrawableUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public final void onLoaded(ByteBuffer fontData) {
        try {
            this.callback.onLoaded(fontData);
        } finally {
            this.executor.shutdown();
        }
    }

    public final void onFailed(Throwable error) {
        try {
            this.callback.onFailed(error);
        } finally {
            this.executor.shutdown();
        }
    }
}
