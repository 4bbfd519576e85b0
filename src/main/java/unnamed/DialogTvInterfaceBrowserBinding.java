package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of dialog_tv_interface_browser that its listeners use; the root and close button are not kept. */
public final class DialogTvInterfaceBrowserBinding {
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
        this.speedTestApisButton = btnTestApis;
        this.speedTestAllButton = btnTestSubscriptions;
        this.tvSubscriptionApiList = apiList;
        this.tvSubscriptionList = subscriptionList;
        this.summaryView = hint;
    }
}
