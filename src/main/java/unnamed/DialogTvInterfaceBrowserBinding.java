package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of dialog_tv_interface_browser. */
public final class DialogTvInterfaceBrowserBinding {
    public final LinearLayout root;
    public final ImageButton btnCloseTvInterfaceBrowser;
    // btnTvTestSubscriptionApis: tests the selected subscription's APIs.
    public final TextView speedTestApisButton;
    // btnTvTestSubscriptions: tests every subscription.
    public final TextView speedTestAllButton;
    public final LinearLayout tvSubscriptionApiList;
    public final LinearLayout tvSubscriptionList;
    // tvTvInterfaceHint.
    public final TextView summaryView;

    public DialogTvInterfaceBrowserBinding(LinearLayout root, ImageButton btnClose, TextView btnTestApis,
            TextView btnTestSubscriptions, LinearLayout apiList, LinearLayout subscriptionList, TextView hint) {
        this.root = root;
        this.btnCloseTvInterfaceBrowser = btnClose;
        this.speedTestApisButton = btnTestApis;
        this.speedTestAllButton = btnTestSubscriptions;
        this.tvSubscriptionApiList = apiList;
        this.tvSubscriptionList = subscriptionList;
        this.summaryView = hint;
    }
}
