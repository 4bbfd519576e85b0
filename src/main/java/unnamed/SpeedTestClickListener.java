/*
 * Starts speed probes from the interface browser dialog: mode 0 probes every interface collected
 * from the activity's subscriptions and selected source, and any other mode probes each API of the
 * selected subscription. Each probe is queued on the VodSiteClient executor as a BackgroundTask
 * whose callback gets one Counter shared by that click, the total count, the dialog binding and
 * the activity. The clicked button is disabled and its text set to a 0/total progress label before
 * any task is queued. An empty list or missing subscription only shows a toast and leaves the
 * button enabled.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

import java.util.ArrayList;

/**
 * Click listener for speed test buttons, using VodSiteClient.
 */
public final class SpeedTestClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;
    public final Dialog dialog;
    public final DialogTvInterfaceBrowserBinding holder;

    public SpeedTestClickListener(MainActivity activity, DialogTvInterfaceBrowserBinding holder, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        String text;
        // mode is fixed at construction; 0 selects the all-interfaces button and every other value
        // the APIs button.
        switch (currentMode) {
            case 0:
                DialogTvInterfaceBrowserBinding browserBinding = this.holder;
                TextView textView = browserBinding.speedTestAllButton;
                MainActivity activity = this.activity;
                // interfaceCount comes from this list and is both the total shown in the label and
                // the total passed to each callback.
                ArrayList allInterfaces = ProbeSourceFactory.collectInterfaces(activity.subscriptions,
                        activity.selectedSource());
                int interfaceCount = allInterfaces.size();
                if (interfaceCount == 0) {
                    activity.showToast(1200L, "暂无接口资源可测速");
                } else {
                    textView.setEnabled(false);
                    // One Counter for the whole click, so every task queued by this click receives
                    // the same instance.
                    Counter progressCounter = new Counter();
                    text = "测速中 0/" + interfaceCount;
                    textView.setText(text);
                    int length = allInterfaces.size();
                    for (int i = 0; i < length; i++) {
                        Object interface1 = allInterfaces.get(i);
                        InterfaceInfo iface = (InterfaceInfo) interface1;
                        VodSiteClient vodSiteClient = activity.interfaceClient;
                        // A missing interfaceClient ends the click through throwUninitializedPropertyAccessException. throw
                        // null ensures nothing is queued after it.
                        if (vodSiteClient == null) {
                            Preconditions.throwUninitializedPropertyAccessException("interfaceClient");
                            throw null;
                        }
                        String api = iface.url;
                        ProbeTaskResult callback = new ProbeTaskResult(iface, progressCounter, browserBinding, interfaceCount, activity, dialog, 1);
                        // A null url throws NullPointerException here, after earlier items have
                        // already been queued.
                        api.getClass();
                        vodSiteClient.executor.execute(new BackgroundTask(vodSiteClient, api, callback, 5));
                    }
                }
                break;
            default:
                DialogTvInterfaceBrowserBinding browserBinding2 = this.holder;
                TextView textView2 = browserBinding2.speedTestApisButton;
                MainActivity activity2 = this.activity;
                // A null selectedSubscription means there is nothing to probe.
                InterfaceInfo iface = activity2.selectedSubscription;
                if (iface == null) {
                    activity2.showToast(1600L, "暂无接口资源，请在设置中扫码添加");
                } else {
                    ArrayList apiList = iface.apis;
                    if (apiList.isEmpty()) {
                        activity2.showToast(1200L, "该接口暂无API资源");
                    } else {
                        textView2.setEnabled(false);
                        // i is the API count, used as the label total and passed to each
                        // ProbeTaskResultSecond.
                        int i = apiList.size();
                        Counter progressCounter2 = new Counter();
                        text = "测速中 0/" + i;
                        textView2.setText(text);
                        int length2 = apiList.size();
                        for (int j = 0; j < length2; j++) {
                            ApiInfo api = (ApiInfo) apiList.get(j);
                            VodSiteClient vodSiteClient2 = activity2.interfaceClient;
                            if (vodSiteClient2 == null) {
                                Preconditions.throwUninitializedPropertyAccessException("interfaceClient");
                                throw null;
                            }
                            String apiUrl = api.url;
                            ProbeTaskResultSecond mainCallback = new ProbeTaskResultSecond(api, progressCounter2, browserBinding2, i, activity2, iface, this.dialog);
                            // As in mode 0, a null url stops the loop with tasks for earlier APIs
                            // already queued.
                            apiUrl.getClass();
                            vodSiteClient2.executor.execute(new BackgroundTask(vodSiteClient2, apiUrl, mainCallback, 6));
                        }
                    }
                }
                break;
        }
    }

}
