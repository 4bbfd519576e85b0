package unnamed;

import android.app.Dialog;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

/**
 * Receives one probe result of a speed-test batch: stores it on its item, saves, redraws the
 * dialog's list and shows the progress on the batch's button, which comes back once all total
 * results are in. Mode 0: item is a managed ApiInfo and views the API browser's RowViews. Mode 1:
 * item is a subscription (InterfaceInfo) and views the interface browser's binding.
 */
public final class ProbeTaskResult implements Mapper {
    public final Object item;
    public final Counter counter;
    public final Object views;
    public final int total;
    public final MainActivity activity;
    public final Dialog dialog;
    public final int mode;

    public ProbeTaskResult(Object item, Counter counter, Object views, int total, MainActivity activity, Dialog dialog, int mode) {
        this.item = item;
        this.counter = counter;
        this.views = views;
        this.total = total;
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public Object apply(Object input) {
        ProbeResult result = (ProbeResult) input;
        int done = ++counter.value;
        TextView button;
        int label;
        switch (mode) {
            case 0: {
                ApiInfo api = (ApiInfo) item;
                RowViews rowViews = (RowViews) views;
                api.status = result.ok;
                api.latencyMs = result.elapsedMs;
                // Managed APIs live in the config's list and the activity's extra list.
                activity.interfaceRepository.saveApis(activity.apis);
                activity.interfaceRepository.persist(activity.interfaceConfig);
                activity.bindTvApiBrowser(rowViews, dialog);
                button = rowViews.titleView;
                label = R.string.test_managed_apis;
                break;
            }
            default: {
                InterfaceInfo iface = (InterfaceInfo) item;
                DialogTvInterfaceBrowserBinding binding = (DialogTvInterfaceBrowserBinding) views;
                iface.isValid = result.ok;
                iface.latencyMs = result.elapsedMs;
                activity.interfaceRepository.saveSubscriptions(activity.subscriptions);
                activity.bindTvInterfaceBrowser(binding, dialog);
                button = binding.speedTestAllButton;
                label = R.string.test_subscriptions;
                break;
            }
        }
        showProgress(button, done, total, label);
        return Unit.INSTANCE;
    }

    // "测速中 done/total" on the batch's button; its label and enabled state come back once all are in.
    static void showProgress(TextView button, int done, int total, int label) {
        if (done >= total) {
            button.setText(label);
            button.setEnabled(true);
        } else {
            button.setText("测速中 " + done + "/" + total);
        }
    }
}
