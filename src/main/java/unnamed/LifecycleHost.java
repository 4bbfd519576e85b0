package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * An Activity that tells its lifecycle events to observers (lifecycle, which is also the registry
 * it owns), and runs its fully-drawn reports on the main thread (drawnExecutor).
 */
public class LifecycleHost extends Activity {
    public final LifecycleRegistry lifecycle = new LifecycleRegistry();
    public Executor drawnExecutor;

    public LifecycleHost getRegistryOwner() {
        return this;
    }

    public LifecycleRegistry getRegistry() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drawnExecutor = getMainExecutor();
        super.onCreate(savedInstanceState);
        lifecycle.handleEvent(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleEvent(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleEvent(2);
    }

    @Override
    protected void onPause() {
        lifecycle.handleEvent(3);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleEvent(4);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleEvent(5);
        super.onDestroy();
    }
}
