/*
 * Handles clicks for several dialogs of the video browser; one listener class serves eight
 * actions, chosen by an integer code fixed at construction. Each branch casts the generic payload
 * and dialog fields to the types that action expects. It then edits MainActivity state, writes
 * SharedPreferences through the activity's settings repositories, and starts loads, playback or
 * background probes. Branches that need a repository or client first check that the activity has
 * set it, and throw through Preconditions otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The caller must pair actionType with payload and dialog objects of the matching types, because
 * onClick casts them without checks and a mismatch raises ClassCastException on the first click.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final Object dialog;
    /**
     * Codes 0 to 7 select a specific branch in onClick; any other value falls to the default
     * branch, which selects an API source.
     */
    public final int actionType;
    public final MainActivity activity;
    public final Object payload;

    public ActionClickListener2(MainActivity activity, Object payload, Dialog dialog, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.payload = payload;
        this.dialog = dialog;
    }

    /**
     * Always builds the local-and-USB media reload action (code 2), with the row's views as
     * payload.
     */
    public ActionClickListener2(RowViews rowViews, MainActivity mainActivity, Dialog dialog) {
        this.actionType = 2;
        this.payload = rowViews;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    /**
     * The dialog field may hold any object: case 3 reads a VideoItem from it.
     */
    public ActionClickListener2(Object dialog, MainActivity activity, Object payload, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                Dialog sourceDialog = (Dialog) dialog;
                SearchSourceCandidate source = (SearchSourceCandidate) payload;
                sourceDialog.dismiss();
                activity.switchSearchSource(source.key);
                return;
            case 1:
                MainActivity.submitExternalDialog(activity, (DialogExternalBinding) payload, (Dialog) dialog);
                return;
            case 2:
                RowViews target = (RowViews) payload;
                Dialog dialogWindow = (Dialog) dialog;
                // Shows a reading message and empties the list container before the scan starts,
                // so stale rows are gone while background task code 9 runs on its own thread
                // rather than the UI thread.
                target.titleView.setText("正在读取本机与USB媒体...");
                target.container.removeAllViews();
                new Thread(new BackgroundTask(activity, dialogWindow, target, 9)).start();
                return;
            case 3:
                VideoItem item = (VideoItem) dialog;
                ScrollPair pair = (ScrollPair) payload;
                // Adds the item's trimmed title to the search favourites; a blank title returns
                // before any repository access or toast.
                String keyword = StringUtils.trim(item.title).toString();
                if (StringUtils.isBlank(keyword)) {
                    return;
                }
                SettingsRepository repository = activity.searchFavoriteRepository;
                if (repository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("searchFavoriteRepository");
                    throw null;
                }
                String normalizedKeyword = StringUtils.trim(keyword).toString();
                if (StringUtils.isBlank(normalizedKeyword)) {
                    repository.loadItems();
                } else {
                    List favorites = repository.loadItems();
                    // Keeps the list most-recent-first without duplicates: stored ["a", "B", "c"]
                    // with keyword "b" drops "B" case-insensitively, then "b" is inserted at index
                    // 0, giving ["b", "a", "c"].
                    removeKeyword(favorites, normalizedKeyword);
                    favorites.add(0, normalizedKeyword);
                    // Caps the list at 56 entries by dropping from the end; a full list of 56 plus
                    // a new keyword becomes 57 and loses its last entry.
                    while (favorites.size() > 56) {
                        favorites.remove(favorites.size() - 1);
                    }
                    JSONArray array = new JSONArray();
                    for (Object favorite : ProbeSourceFactory.firstItems(56, favorites)) {
                        array.put((String) favorite);
                    }
                    // Writes the whole list back as one JSON array string under the "items" key;
                    // apply() saves asynchronously, so the refresh below does not wait for disk.
                    repository.prefs.edit().putString("items", array.toString()).apply();
                }
                MainActivity.refreshFavoriteState(activity, item, pair);
                activity.showToast(1200L, "已加入搜索收藏");
                return;
            case 4:
                MainActivity.openChannel(activity, (ChannelEntry) payload, (Dialog) dialog);
                return;
            case 5:
                CategoryOption classOption = (CategoryOption) payload;
                Dialog dialogToDismiss = (Dialog) dialog;
                activity.selectedCategory = classOption.id;
                activity.searchKeyword = "";
                // Category id 0 turns category mode off and any other id turns it on; the search
                // keyword is cleared before the reload.
                boolean hasCategory = classOption.id != 0;
                activity.setCategoryMode(hasCategory);
                dialogToDismiss.dismiss();
                activity.loadVideos(true);
                return;
            case 6:
                RowViews rowViews = (RowViews) payload;
                TextView button = rowViews.titleView;
                Dialog testDialog = (Dialog) dialog;
                // Speed test over the merged list of configured and extra APIs; an empty list
                // shows a toast and leaves the button enabled.
                List<ApiInfo> selectedApis = ProbeSourceFactory.mergeApis(activity.interfaceConfig, activity.extraApis());
                if (selectedApis.isEmpty()) {
                    activity.showToast(1200L, "暂无API资源可测速");
                    return;
                }
                // The button is disabled and shows a 0/total progress label; each ProbeTaskResult
                // gets the same Counter, the total and the row views, so the finished count is
                // shared by all probes.
                button.setEnabled(false);
                int total = selectedApis.size();
                Counter finished = new Counter();
                button.setText("测速中 0/" + total);
                for (ApiInfo apiInfo : selectedApis) {
                    VodSiteClient client = activity.interfaceClient;
                    if (client == null) {
                        Preconditions.throwUninitializedPropertyAccessException("interfaceClient");
                        throw null;
                    }
                    String apiUrl = apiInfo.url;
                    ProbeTaskResult result = new ProbeTaskResult(apiInfo, finished, rowViews, total, activity, testDialog, 0);
                    // Each probe is submitted to the client's executor, so how many run at once
                    // depends on that executor.
                    client.executor.execute(new BackgroundTask(client, apiUrl, result, 6));
                }
                return;
            case 7:
                DialogExternalBinding externalDialogBinding = (DialogExternalBinding) payload;
                Dialog currentDialog = (Dialog) dialog;
                EditText editText = externalDialogBinding.urlInput;
                activity.hideKeyboard(editText);
                String url = StringUtils.trim(editText.getText().toString()).toString();
                if (!StringUtils.startsWith(url, "http://", true) && !StringUtils.startsWith(url, "https://", true)) {
                    editText.setError("请输入 http:// 或 https:// 地址");
                    return;
                }
                // The trimmed address is kept on the activity and persisted under "external_url"
                // before playback is tried, so it stays saved even if playback later fails.
                activity.externalUrl = url;
                SettingsRepository externalRepository = activity.tvSettingsRepository;
                if (externalRepository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("tvSettingsRepository");
                    throw null;
                }
                externalRepository.prefs.edit()
                        .putString("external_url", StringUtils.trim(url).toString())
                        .apply();
                currentDialog.dismiss();
                // Build a media entry for the entered address and start playing it.
                Object outcome;
                try {
                    ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                    new DrmSettingsBuilder();
                    List streamKeys = Collections.EMPTY_LIST;
                    ImmutableItems subtitles = ImmutableItems.EMPTY;
                    LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                    RequestInfo requestInfo = RequestInfo.EMPTY;
                    Uri uri = Uri.parse(url);
                    String path = StringUtils.substringBefore(url, '?');
                    String lowerPath = path.toLowerCase(Locale.ROOT);
                    String mimeType = StringUtils.isM3u8(lowerPath) ? "application/x-mpegURL" : null;
                    LocalSource localSource = uri != null
                            ? new LocalSource(uri, mimeType, null, streamKeys, subtitles, -9223372036854775807L)
                            : null;
                    MediaEntry mediaEntry = new MediaEntry("", new ClipSettings(clipBuilder), localSource,
                            new LiveSettings(liveBuilder), MediaInfo.EMPTY, requestInfo);
                    // Clears the current item, episode, playlist and source and sets both indexes
                    // to -1, so the external stream is not tied to any catalogue entry.
                    activity.playingItem = null;
                    activity.playingEpisode = null;
                    activity.playingPlaylist = null;
                    activity.playingSource = null;
                    activity.playingSourceIndex = -1;
                    activity.playingEpisodeIndex = -1;
                    activity.startPlayback(mediaEntry, url);
                    outcome = Unit.INSTANCE;
                } catch (Throwable e) {
                    outcome = new ConfigError(e);
                }
                if (ConfigRequest.errorOf(outcome) != null) {
                    activity.showToast(1500L, "影片地址失效,请选择其他线路尝试。");
                }
                return;
            default:
                ApiInfo selectedApi = (ApiInfo) payload;
                Dialog apiDialog = (Dialog) dialog;
                SettingsRepository interfaceRepository = activity.interfaceRepository;
                if (interfaceRepository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                String name = selectedApi.name;
                String selectedApiUrl = selectedApi.url;
                // The selection is stored as source "api" with its URL and name, and the selected
                // subscription key is removed so the API choice takes its place.
                SharedPreferences.Editor editor = interfaceRepository.prefs.edit()
                        .putString("selected_source", "api")
                        .remove("selected_subscription")
                        .putString("selected_api_url", selectedApiUrl)
                        .putString("selected_api_name", name);
                // A blank origin removes the stored origin key, so an origin from an earlier
                // selection does not carry over.
                String origin = selectedApi.originSubscription;
                if (!StringUtils.isBlank(origin)) {
                    editor.putString("selected_api_origin_subscription", origin);
                } else {
                    editor.remove("selected_api_origin_subscription");
                }
                editor.apply();
                SettingsRepository targetRepository = activity.interfaceRepository;
                if (targetRepository == null) {
                    Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                    throw null;
                }
                // Once the preferences are written, the interface config is persisted, content is
                // cleared and the new URL applied before loadVideos(true) requests the list again.
                targetRepository.persist(activity.interfaceConfig);
                activity.clearContent();
                activity.applyApiUrl(selectedApiUrl);
                activity.refreshSourceTitle();
                activity.loadVideos(true);
                // The dialog closes only after the reload has been requested; a toast with the API
                // name and a status line follow.
                apiDialog.dismiss();
                activity.showToast(1100L, "已选择：" + name);
                activity.showStatus("已切换API资源");
        }
    }

    // Drops every entry equal to the keyword, ignoring case.
    private static void removeKeyword(List favorites, String normalizedKeyword) {
        // Removing through the iterator avoids ConcurrentModificationException; the list must be
        // modifiable and hold only strings, since each entry is cast.
        Iterator iterator = favorites.iterator();
        while (iterator.hasNext()) {
            String favorite = (String) iterator.next();
            if (favorite.equalsIgnoreCase(normalizedKeyword)) {
                iterator.remove();
            }
        }
    }
}
