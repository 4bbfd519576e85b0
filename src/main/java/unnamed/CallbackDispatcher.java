package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

/**
 * Routes back presses: the newest callback takes one, and with none the fallback runs. Once it has
 * an invoker (API 33+), the window's back events come here too.
 */
public final class CallbackDispatcher implements OnBackInvokedCallback {
    public final Runnable fallback;
    public final ArrayList<Runnable> callbacks = new ArrayList<>();
    public OnBackInvokedDispatcher invoker;

    public CallbackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void setInvoker(OnBackInvokedDispatcher invoker) {
        this.invoker = invoker;
        invoker.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this);
    }

    public void onBackPressed() {
        if (callbacks.isEmpty()) {
            fallback.run();
        } else {
            callbacks.get(callbacks.size() - 1).run();
        }
    }

    @Override
    public void onBackInvoked() {
        onBackPressed();
    }
}
