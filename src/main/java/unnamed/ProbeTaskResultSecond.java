package unnamed;

import android.app.Dialog;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

/**
 * Receives one probe result for an API of a subscription: stores it on the API, saves the
 * subscriptions, redraws the interface browser and shows the progress on its API button, which
 * comes back once all total results are in.
 */
public final class ProbeTaskResultSecond implements Mapper {
    public final ApiInfo api;
    public final Counter counter;
    public final DialogTvInterfaceBrowserBinding binding;
    public final int total;
    public final MainActivity activity;
    public final InterfaceInfo iface;
    public final Dialog dialog;

    public ProbeTaskResultSecond(ApiInfo api, Counter counter, DialogTvInterfaceBrowserBinding binding, int total,
                                 MainActivity activity, InterfaceInfo iface, Dialog dialog) {
        this.api = api;
        this.counter = counter;
        this.binding = binding;
        this.total = total;
        this.activity = activity;
        this.iface = iface;
        this.dialog = dialog;
    }

    @Override
    public Object apply(Object input) {
        ProbeResult result = (ProbeResult) input;
        int done = ++counter.value;
        api.status = result.ok;
        api.latencyMs = result.elapsedMs;
        // The API belongs to iface, which is saved with the subscriptions.
        activity.interfaceRepository.saveSubscriptions(activity.subscriptions);
        activity.bindTvInterfaceBrowser(binding, dialog);
        ProbeTaskResult.showProgress(binding.speedTestApisButton, done, total, R.string.test_subscription_apis);
        return Unit.INSTANCE;
    }
}
