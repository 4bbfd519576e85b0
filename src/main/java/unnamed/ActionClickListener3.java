package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

/**
 * The mode picks the action. In mode 2 the four fields hold the adapter, playback controller, task
 * group and track entry instead.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Object activity;
    public final Object item;
    public final Object holder;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int i = mode;
        Object obj = dialog;
        Object obj2 = holder;
        Object obj3 = item;
        Object obj4 = activity;
        switch (i) {
            case 0:
                MainActivity holder = (MainActivity) obj4;
                InterfaceInfo info = (InterfaceInfo) obj3;
                ApiInfo apiInfo = (ApiInfo) obj2;
                Dialog dialog = (Dialog) obj;
                SettingsRepository settingsRepository = holder.interfaceRepository;
                if (settingsRepository == null) {
                    // The throw ends this branch whatever the helper does.
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                String str2 = info.url;
                // Fails fast with a NullPointerException on a null subscription URL.
                str2.getClass();
                // The API origin key is dropped because this selection names the subscription
                // directly. apply() writes asynchronously.
                settingsRepository.prefs.edit().putString("selected_source", "subscription").putString("selected_subscription", str2).putString("selected_api_url", apiInfo.url).putString("selected_api_name", apiInfo.name).remove("selected_api_origin_subscription").apply();
                SettingsRepository settingsRepository2 = holder.interfaceRepository;
                if (settingsRepository2 == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                // The preferences are written before persist saves the activity's config.
                settingsRepository2.persist(holder.interfaceConfig);
                // Old content is cleared before the new API is loaded, then its first page.
                holder.clearContent();
                holder.applyApiUrl(apiInfo.url);
                holder.refreshSourceTitle();
                holder.loadVideos(true);
                dialog.dismiss();
                holder.showToast(1100L, "已选择：" + apiInfo.name);
                holder.statusText = "已选择 " + apiInfo.name;
                holder.showStatus("已切换接口资源");
                return;
            case 1:
                MainActivity holder2 = (MainActivity) obj4;
                InterfaceInfo info2 = (InterfaceInfo) obj3;
                DialogTvInterfaceBrowserBinding binding = (DialogTvInterfaceBrowserBinding) obj2;
                Dialog loadingDialog = (Dialog) obj;
                // Records which interface is refreshing before the background request starts.
                holder2.refreshingInterface = info2;
                TextView statusView = (TextView) binding.summaryView;
                String subscriptionUrl = info2.url;
                statusView.setText("正在刷新接口：" + subscriptionUrl);
                ApiRefresher apiRefresher = new ApiRefresher(info2, holder2, binding, loadingDialog);
                VodSiteClient vodSiteClient = holder2.interfaceClient;
                if (vodSiteClient == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceClient");
                    throw null;
                }
                SubscriptionConfigSaver refreshCallback = new SubscriptionConfigSaver(holder2, subscriptionUrl, apiRefresher);
                subscriptionUrl.getClass();
                // The refresh runs on the client's executor, so this click returns at once. The
                // loading dialog is handed to ApiRefresher.
                vodSiteClient.executor.execute(new BackgroundTask(vodSiteClient, subscriptionUrl, refreshCallback, 7));
                return;
            default:
                TrackEntry search = (TrackEntry) obj;
                PlaybackController holder3 = (PlaybackController) obj3;
                TaskGroup track = (TaskGroup) obj2;
                TrackMenuAdapter context = (TrackMenuAdapter) obj4;
                VideoPlayer player = (VideoPlayer) holder3;
                // When command 29 is unavailable, the click does nothing and the popup stays open.
                if (player.isCommandAvailable(29)) {
                    RequestContext parameters = (RequestContext) player.getTrackSelectionParameters();
                    parameters.getClass();
                    RequestContextBuilder builder = new RequestContextBuilder(parameters);
                    builder.addOverride(new TrackOverride(track, TrackUtils.listOf(search.trackIndex)));
                    // Re-enables the track type so the override can take effect.
                    builder.setTypeDisabled(search.group.trackGroup.type, false);
                    player.setTrackSelectionParameters(builder.build());
                    String rating = search.label;
                    // Only kind 0 stores the chosen label in values[1].
                    switch (context.kind) {
                        case 0:
                            context.owner.menuAdapter.values[1] = rating;
                            break;
                    }
                    context.owner.settingsPopup.dismiss();
                    return;
                }
                return;
        }
    }

    public ActionClickListener3(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        activity = obj;
        item = obj2;
        holder = obj3;
        dialog = obj4;
    }
}
