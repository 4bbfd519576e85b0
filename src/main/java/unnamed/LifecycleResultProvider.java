/*
 * Acts as a deferred factory: invoke does one of four things for its lifecycle host, chosen by the
 * action code fixed at construction. Code 0 reports the host fully drawn. Code 1 builds a
 * fully-drawn tracker. Code 2 registers a fresh observer, and any other code builds a callback
 * dispatcher that is tied to the host's lifecycle from API 33 on.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class LifecycleResultProvider
        implements ResultSupplier {
    // selects which action invoke() performs
    public final int action;
    public final
    LifecycleHost owner;

    public LifecycleResultProvider(LifecycleHost lifecycleHost, int action) {
        super();
        this.action = action;
        this.owner = lifecycleHost;
    }

    @Override
    public final
    Object invoke() {
        int action = this.action;
        LifecycleHost owner = this.owner;
        switch (action) {
            case 0:
                owner.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                // The tracker gets the host's drawn executor and a nested provider fixed to code
                // 0, the report branch above.
                return new FullyDrawnTracker(owner.drawnExecutor, new LifecycleResultProvider(owner, 0));
            case 2: {
                RegisteredObserver observer = new RegisteredObserver();
                // The observer is already in the registry's list by the time the caller receives
                // it.
                owner.getRegistryOwner().getRegistry().observers.add(observer);
                return observer;
            }
            default: {
                CallbackDispatcher dispatcher = new CallbackDispatcher(new HostAction(owner, 1));
                // Below API 33 the dispatcher is returned with no lifecycle observer attached.
                if (Build.VERSION.SDK_INT >= 33) {
                    // observers must be registered on the main thread
                    if (!Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        // Off the main thread the registration is only posted, so the dispatcher
                        // is returned before it is attached.
                        new Handler(Looper.getMainLooper()).post(new PostedTask(10, owner, dispatcher));
                    } else {
                        owner.lifecycle.addObserver(new DispatcherObserver(dispatcher, owner));
                    }
                }
                return dispatcher;
            }
        }
    }
}
