/*
 * Handles a click in one of three ways chosen by mode, with the four Object fields cast to
 * different types in each branch. Mode 0 makes an API of a subscription the selected source: it
 * writes the choice to the repository's preferences, persists the config and has the activity
 * reload its content. Mode 1 starts a refresh of a subscription on the client's executor and
 * returns at once. Any other mode applies a track override to a player.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Object activity;
    public final Object item;
    public final Object holder;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) this.activity;
                InterfaceInfo info = (InterfaceInfo) item;
                ApiInfo apiInfo = (ApiInfo) holder;
                Dialog dialog = (Dialog) this.dialog;
                SettingsRepository settingsRepository = activity.interfaceRepository;
                // A null repository means the activity's property was never set; the call reports
                // that, and throw null ends the branch.
                if (settingsRepository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                String url = info.url;
                // Calling getClass() on a null url throws NullPointerException, so a null
                // subscription URL fails here before any preference is written.
                url.getClass();
                // The origin-subscription key is removed so that no value from an earlier choice
                // is left beside the new selection; apply() writes asynchronously.
                settingsRepository.prefs.edit().putString("selected_source", "subscription").putString("selected_subscription", url).putString("selected_api_url", apiInfo.url).putString("selected_api_name", apiInfo.name).remove("selected_api_origin_subscription").apply();
                SettingsRepository targetRepository = activity.interfaceRepository;
                if (targetRepository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                // The preferences are written before persist saves the activity's config.
                targetRepository.persist(activity.interfaceConfig);
                // Old content is cleared before the new API is loaded, then its first page.
                activity.clearContent();
                activity.applyApiUrl(apiInfo.url);
                activity.refreshSourceTitle();
                activity.loadVideos(true);
                // The dialog is dismissed only after loading has started, and the toast and status
                // text then name the chosen API.
                dialog.dismiss();
                activity.showToast(1100L, "已选择：" + apiInfo.name);
                activity.statusText = "已选择 " + apiInfo.name;
                activity.showStatus("已切换接口资源");
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.activity;
                InterfaceInfo subscription = (InterfaceInfo) item;
                DialogTvInterfaceBrowserBinding binding = (DialogTvInterfaceBrowserBinding) holder;
                Dialog loadingDialog = (Dialog) this.dialog;
                // The subscription being refreshed is stored on the activity before the request
                // starts.
                mainActivity.refreshingInterface = subscription;
                TextView statusView = binding.summaryView;
                String subscriptionUrl = subscription.url;
                statusView.setText("正在刷新接口：" + subscriptionUrl);
                // apiRefresher is wrapped by SubscriptionConfigSaver together with the
                // subscription URL, and that chain is the callback given to the background task.
                ApiRefresher apiRefresher = new ApiRefresher(subscription, mainActivity, binding, loadingDialog);
                VodSiteClient vodSiteClient = mainActivity.interfaceClient;
                if (vodSiteClient == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceClient");
                    throw null;
                }
                SubscriptionConfigSaver refreshCallback = new SubscriptionConfigSaver(mainActivity, subscriptionUrl, apiRefresher);
                subscriptionUrl.getClass();
                // The task runs on the client's executor, so onClick does not wait for the
                // refresh.
                vodSiteClient.executor.execute(new BackgroundTask(vodSiteClient, subscriptionUrl, refreshCallback, 7));
                return;
            default:
                TrackEntry entry = (TrackEntry) this.dialog;
                TaskGroup trackGroup = (TaskGroup) holder;
                TrackMenuAdapter adapter = (TrackMenuAdapter) this.activity;
                VideoPlayer player = (VideoPlayer) item;
                // If the player does not report command 29 as available, the click does nothing
                // and the popup stays open.
                if (player.isCommandAvailable(29)) {
                    RequestContext parameters = player.getTrackSelectionParameters();
                    parameters.getClass();
                    // The current parameters are copied into a builder. The chosen track index
                    // becomes an override for its group, and its track type is enabled again, so a
                    // type switched off earlier plays the selection.
                    RequestContextBuilder builder = new RequestContextBuilder(parameters);
                    builder.addOverride(new TrackOverride(trackGroup, TrackUtils.listOf(entry.trackIndex)));
                    builder.setTypeDisabled(entry.group.trackGroup.type, false);
                    player.setTrackSelectionParameters(builder.build());
                    String label = entry.label;
                    // Only kind 0 stores the chosen label in slot 1 of the menu values; other
                    // kinds change the track but leave the menu text as it was.
                    switch (adapter.kind) {
                        case 0:
                            adapter.owner.menuAdapter.values[1] = label;
                            break;
                    }
                    adapter.owner.settingsPopup.dismiss();
                    return;
                }
                return;
        }
    }

    /**
     * The arguments come in the order activity, item, holder, dialog, mode. Callers must pass
     * objects that match the casts of the chosen mode, or onClick throws ClassCastException.
     */
    public ActionClickListener3(Object activity, Object item, Object holder, Object dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.holder = holder;
        this.dialog = dialog;
    }
}
