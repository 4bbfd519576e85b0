/*
 * Runs a TV video-on-demand app as one activity: onCreate wires the player, the five-column video
 * grid and the numbered click listeners, restores saved subscriptions, APIs and the selection, and
 * starts the config fetch on a background executor. A selection reaches the grid through
 * refreshSelection, applyAppConfig or switchSearchSource, each ending in applyApiUrl, which swaps
 * currentSource for a fresh client and raises currentRequestId before loadVideos asks for pages.
 * Playback goes playVideo, playEpisode, startPlayback, and the playing line and episode index kept
 * there drive episode moves, the title and the channel list. Control hiding, progress ticks, seek
 * previews and toasts are runnables on uiHandler, which onDestroy clears in one call.
 */
package com.example.diyvod;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.diyvodtv.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.ActionClickListener2;
import unnamed.ActionClickListener3;
import unnamed.ActivityMainBinding;
import unnamed.ActivityResult;
import unnamed.ActivityRunnable;
import unnamed.ApiInfo;
import unnamed.ApiSource;
import unnamed.ApiSourceLoader;
import unnamed.AppConfig;
import unnamed.BackgroundTask;
import unnamed.BaseComparator;
import unnamed.CategoryListCallback;
import unnamed.CategoryOption;
import unnamed.ChainedComparator;
import unnamed.ChannelEntry;
import unnamed.ConfigClient;
import unnamed.Counter;
import unnamed.DensityScaler;
import unnamed.DialogClickListener;
import unnamed.DialogTvInterfaceBrowserBinding;
import unnamed.DialogExternalBinding;
import unnamed.EditorActionHandler;
import unnamed.HttpServer;
import unnamed.InterfaceInfo;
import unnamed.LoadMoreScrollListener;
import unnamed.MainCallbacks;
import unnamed.MediaEntry;
import unnamed.OrderedNameComparator;
import unnamed.PlayAddress;
import unnamed.PlayEpisode;
import unnamed.PlayType;
import unnamed.PlayerEventListener;
import unnamed.ProbeSourceFactory;
import unnamed.ProgressSeekListener;
import unnamed.ProgressUpdater;
import unnamed.RowViews;
import unnamed.ScrollPair;
import unnamed.SearchSourceCandidate;
import unnamed.SettingsRepository;
import unnamed.StringUtils;
import unnamed.VideoItem;
import unnamed.VideoPlayer;
import unnamed.VodAdapter;
import unnamed.VodSearchCallback;
import unnamed.VodSiteClient;

/**
 * The app's only screen: the player on top, the browsing panel (source, search, the video grid)
 * below. The listeners in package unnamed read and write its fields directly.
 */
public final class MainActivity extends Activity {
    /**
     * onActivityResult passes only results carrying this code on to MainCallbacks kind 0; results
     * with any other code are ignored.
     */
    public static final int REQUEST_PICK_MEDIA = 1001;

    /**
     * Set once in onCreate before any other method runs; every view method below reads it without
     * a null check.
     */
    public ActivityMainBinding binding;
    /**
     * Every timed UI task (progress ticks, the control hide timer, toasts, delayed messages) is
     * posted here, so onDestroy's removeCallbacksAndMessages(null) cancels all of them at once.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public VideoPlayer player;
    /**
     * The grid is emptied by handing it a new empty list through setItems, as refreshList,
     * clearContent and switchSearchSource do.
     */
    public VodAdapter vodAdapter;

    // Preference files: app settings, source lists and selection, search favourites, app config.
    public SettingsRepository tvSettingsRepository;
    /**
     * Besides the subscription and API lists, this holds the saved selection that refreshSelection
     * reads: type, subscription address, API address, and the keys selected_api_name and
     * selected_api_origin_subscription.
     */
    public SettingsRepository interfaceRepository;
    public SettingsRepository searchFavoriteRepository;
    public SettingsRepository appConfigRepository;

    // interfaceClient fetches and probes subscriptions and APIs; currentSource is the selected API.
    public VodSiteClient interfaceClient;
    /**
     * Replaced by applyApiUrl on every selection change, which shuts the old client's executor
     * down first; null while no API is selected, and loadVideos then only shows its empty message.
     */
    public VodSiteClient currentSource;
    /**
     * Used once, by the config fetch that onCreate queues on interfaceClient's executor.
     */
    public ConfigClient configClient;
    /**
     * Built from null arguments so that mergeApis, which reads it from onCreate on, has a config
     * before the fetched one arrives; applyAppConfig replaces it.
     */
    public AppConfig interfaceConfig = new AppConfig(null, null, null, null, null, null, null, null, null, 511);
    /**
     * Kept in insertion order; applyAppConfig appends a config subscription only when no entry has
     * the same address by isSameUrl, and stamps it with its position for getCustomOrder.
     */
    public final ArrayList<InterfaceInfo> subscriptions = new ArrayList<>();
    /**
     * The config's own APIs are not added here; code that needs every API joins both through
     * ProbeSourceFactory.mergeApis.
     */
    public final ArrayList<ApiInfo> apis = new ArrayList<>();
    /**
     * The subscription whose APIs the interface browser lists; refreshSelection and
     * bindTvInterfaceBrowser move it to the first subscription, or null, once it has been removed
     * from subscriptions.
     */
    public InterfaceInfo selectedSubscription;
    /**
     * Read once and then cleared by bindTvInterfaceBrowser, which shows this subscription in place
     * of selectedSubscription while it is still in the list.
     */
    public InterfaceInfo refreshingInterface;
    /**
     * Can be an ApiInfo built on the spot for an address found in no list; refreshSelection and
     * applyApiUrl both create one rather than leave it null while an address is set.
     */
    public ApiInfo selectedApi;
    public String sourceName = "";
    /**
     * Sent to the remote page as the snapshot's "status"; showStatus writes the status view only
     * and leaves this field as it is.
     */
    public String statusText = "";

    // Browsing state of the grid.
    public ArrayList<CategoryOption> categories = new ArrayList<>();
    /**
     * A category id, 0 meaning all; loadVideos sends it as "t" only when nonzero and no keyword is
     * set, and applyApiUrl and clearContent reset it to 0.
     */
    public int selectedCategory;
    public String searchKeyword = "";
    /**
     * The last page received; loadVideos asks for currentPage + 1.
     */
    public int currentPage;
    /**
     * A reset load sets 1 so that page 1 is allowed; clearContent sets 0, so a non-reset load
     * stops at the check currentPage >= totalPages (0 >= 0) until the next reset.
     */
    public int totalPages;
    /**
     * Set when a page request leaves; while true, non-reset loads return at once, so repeated
     * scroll events cannot queue the same next page twice.
     */
    public boolean loadingMore;
    /**
     * Raised by reset loads, applyApiUrl and clearContent; each VodSearchCallback is built with
     * the value current when its request left.
     */
    public int currentRequestId;
    /**
     * Raised only in onDestroy and handed to each VodSearchCallback next to the request id.
     */
    public int currentSessionId;
    public final Runnable loadMoreRunnable = new ActivityRunnable(this, 1);
    /**
     * The text and duration left for the runnable that showDelayedMessage posts; a second call
     * before that runnable runs overwrites both.
     */
    public String delayedMessage = "";
    public long delayedMessageMs;

    // What is playing: the item, its line (source) and episode; -1 for none.
    public VideoItem playingItem;
    public PlayEpisode playingEpisode;
    public List<PlayEpisode> playingPlaylist;
    public PlayAddress playingSource;
    /**
     * Both indices stay -1 while a picked local file plays or before the first episode;
     * changeEpisode refuses to move while playingEpisodeIndex is negative.
     */
    public int playingSourceIndex = -1;
    public int playingEpisodeIndex = -1;
    /**
     * The address handed to startPlayback; refreshTitle shows it when no item is playing.
     */
    public String playingUrl;
    /**
     * setBusy keeps this flag and the spinner in step; clearLoadingState resets only the flag and
     * hideLoading only the spinner.
     */
    public boolean busy;

    // Player controls.
    public boolean isSeeking;
    /**
     * Written only by setControlsVisible; it decides whether holding right starts a seek preview
     * and whether refreshUi arms the hide timer.
     */
    public boolean controlsVisible;
    /**
     * True between onResume and onPause.
     */
    public boolean active;
    /**
     * True while right is held with the controls shown; onKeyUp consumes the release only while it
     * is set.
     */
    public boolean userTouching;
    public boolean repeatEnabled;
    public boolean muted;
    public boolean autoNextDisabled;
    /**
     * SystemClock.uptimeMillis of the last control use, renewed by refreshUi and by the right-key
     * handlers.
     */
    public long lastInteractionTime;
    /**
     * Offset added to the player position by the seek preview and the time display;
     * setControlsVisible(false) seeks by it, clamped, and then sets it back to 0.
     */
    public long extraSeekMs;
    public float rotation;
    public final ProgressUpdater progressUpdater = new ProgressUpdater(this, 0);
    public final ProgressUpdater seekPreviewUpdater = new ProgressUpdater(this, 1);
    /**
     * refreshUi reposts it 5000 ms ahead after every control use; hiding the controls removes it.
     */
    public final Runnable hideControlsRunnable = new ActivityRunnable(this, 3);
    /**
     * Each showToast removes it and posts it again, so a new message restarts the timer instead of
     * being cut short by the old one.
     */
    public final Runnable toastRunnable = new ActivityRunnable(this, 2);

    /**
     * Read from the "external_url" setting in onCreate; a null value is stored as "", so the field
     * is not null after onCreate.
     */
    public String externalUrl = "";
    /**
     * Set elsewhere; showMessage broadcasts only while it is non-null, and onDestroy stops it and
     * clears it.
     */
    public HttpServer remoteServer;
    /**
     * Trimmed by refreshLockState; blank means no child lock, and onCreate opens the lock dialog
     * only when it is not blank.
     */
    public String lockPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        this.binding = binding;
        // The root is set before DensityScaler scales it, and dialogs built later are scaled on
        // their own in createDialog.
        setContentView(binding.root);
        DensityScaler.scaleView(binding.root);

        // Four separate preference files, each private to the app; the names used here are the
        // ones the rest of the code reads back.
        tvSettingsRepository = new SettingsRepository(getSharedPreferences("tv_settings", MODE_PRIVATE));
        interfaceRepository = new SettingsRepository(getSharedPreferences("interface_settings", MODE_PRIVATE));
        searchFavoriteRepository = new SettingsRepository(getSharedPreferences("search_favorites", MODE_PRIVATE));
        appConfigRepository = new SettingsRepository(getSharedPreferences("app_config", MODE_PRIVATE));
        // The subscription fetch posts this app's package name as its "u" field.
        interfaceClient = new VodSiteClient(1, getPackageName());
        configClient = new ConfigClient();

        // The listener is added before the player is attached to the view, so the first events
        // already reach PlayerEventListener.
        player = new VideoPlayer(this);
        player.addListener(new PlayerEventListener(this));
        binding.playerView.setPlayer(player);

        // The adapter runs its background work on interfaceClient's executor, so onDestroy's
        // shutdown of that executor covers the grid as well.
        vodAdapter = new VodAdapter(new MainCallbacks(this, 1), interfaceClient.executor);
        // The same layout manager goes to LoadMoreScrollListener, which gets it to judge how far
        // the grid has scrolled.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        binding.videoGrid.setLayoutManager(layoutManager);
        binding.videoGrid.setAdapter(vodAdapter);
        binding.videoGrid.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));

        // The views in ActionClickListener index order, 0 to 20.
        View[] buttons = {binding.btnPlayNext, binding.btnPreviousEpisode, binding.playerView, binding.videoTitleView,
                binding.btnPlayCurrent, binding.btnSearch, binding.btnCategories, binding.btnSources, binding.btnShare,
                binding.btnInterfaces, binding.btnApis, binding.btnExternal, binding.btnRewind, binding.btnRemote,
                binding.btnForward, binding.btnNextEpisode, binding.btnPlayPause, binding.imgFavorite,
                binding.imagePrevious, binding.btnFullscreen, binding.btnRotate};
        // The array position becomes the listener's action number, so reordering or inserting a
        // view here changes which action every later button runs.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new ActionClickListener(this, i));
            // Only text views get the press and focus scaling; the player view in the list does
            // not.
            if (buttons[i] instanceof TextView) {
                applyPressScale(buttons[i], 1.06F);
            }
        }
        // The channel button is outside the numbered list: it gets DialogClickListener kind 3 with
        // no dialog.
        binding.btnChannels.setOnClickListener(new DialogClickListener(null, this, 3));
        applyPressScale(binding.btnChannels, 1.06F);
        // A range of 0 to 1000 matches refreshTimeUi, which sets progress in thousandths of the
        // duration.
        binding.seekBar.setMax(1000);
        binding.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // Loaded before refreshSelection, which looks the saved addresses up in these lists.
        subscriptions.addAll(interfaceRepository.loadSubscriptions());
        apis.addAll(interfaceRepository.loadApis());
        String savedExternal = tvSettingsRepository.prefs.getString("external_url", "");
        externalUrl = savedExternal == null ? "" : savedExternal;
        // Read before the end of onCreate, where a non-blank password opens the lock dialog.
        refreshLockState();
        refreshSelection();
        // Without a selected API this shows "请先选择API影视接口".
        loadVideos(true);

        // The config address is a setting whose default is a resource.
        String configUrl = tvSettingsRepository.prefs.getString("config_url", getString(R.string.default_config_url));
        // The fetch runs off the UI thread on interfaceClient's executor, and its result goes to
        // MainCallbacks kind 2.
        interfaceClient.executor.execute(new BackgroundTask(configClient, configUrl, new MainCallbacks(this, 2), 0));

        // A saved child-lock password hides the content until it is entered.
        if (!StringUtils.isBlank(lockPassword)) {
            showLockDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Raising the session id here gives a different value from the one every VodSearchCallback
        // still in flight was built with.
        currentSessionId++;
        // A null token removes every callback and message this handler holds: progress ticks, hide
        // timer, toasts and delayed messages.
        uiHandler.removeCallbacksAndMessages(null);
        if (remoteServer != null) {
            remoteServer.stop();
            remoteServer = null;
        }
        if (player != null) {
            player.release();
        }
        // Both executors are shut down; currentSource may be null when no API was ever selected.
        interfaceClient.executor.shutdown();
        if (currentSource != null) {
            currentSource.executor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_MEDIA) {
            new MainCallbacks(this, 0).accept(new ActivityResult(resultCode, data));
        }
    }

    /** Holding right while the controls show moves a seek preview on (ProgressUpdater kind 1). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count above 0 means the key is being held; the first press, with count 0, falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && controlsVisible && event.getRepeatCount() > 0) {
            userTouching = true;
            lastInteractionTime = SystemClock.uptimeMillis();
            // Only the first repeat (re)starts the preview updater; removing it before posting
            // keeps a single chain running while later repeats only renew the interaction time.
            if (event.getRepeatCount() == 1) {
                uiHandler.removeCallbacks(seekPreviewUpdater);
                uiHandler.post(seekPreviewUpdater);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The release is consumed only after a held press; a plain tap's release goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && userTouching) {
            userTouching = false;
            lastInteractionTime = SystemClock.uptimeMillis();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ---- Config, sources and selection ----

    /**
     * The config's subscriptions join the saved list (once each by address), the list and the
     * config are saved, and with nothing selected yet the first API is shown.
     */
    public void applyAppConfig(AppConfig config) {
        interfaceConfig = config;
        for (InterfaceInfo subscription : config.subscriptions) {
            // Addresses are compared with isSameUrl, so one differing only in case or a trailing
            // '/' counts as already present and keeps the saved entry.
            if (findSubscription(subscription.url) == null) {
                // The size before adding becomes the order key: with 3 saved subscriptions, the
                // next two new ones get 3 and 4, and getCustomOrder sorts them after the saved
                // ones.
                subscription.orderKey = subscriptions.size();
                subscriptions.add(subscription);
            }
        }
        // The config's APIs stay out of apis (delete_api removes only those); each takes the last
        // speed-test result that the saved config holds for its address.
        List<ApiInfo> saved = interfaceRepository.loadConfigApis();
        for (ApiInfo api : config.apiResources) {
            ApiInfo existing = findApi(saved, api.url);
            if (existing != null) {
                api.status = existing.status;
                api.latencyMs = existing.latencyMs;
            }
        }
        interfaceRepository.saveSubscriptions(subscriptions);
        interfaceRepository.persist(config);
        // A selection already made survives a config refresh; only an app with nothing selected
        // jumps to an API.
        if (selectedApi == null) {
            // The first entry of the merged list is taken as it stands, not the fastest one that
            // sortedApis would put first.
            List<ApiInfo> managed = ProbeSourceFactory.mergeApis(interfaceConfig, extraApis());
            if (!managed.isEmpty()) {
                ApiInfo first = managed.get(0);
                selectedApi = first;
                applyApiUrl(first.url);
                refreshSourceTitle();
                loadVideos(true);
            }
        }
    }

    /** The APIs managed directly (saved and remote additions), besides the config's own list. */
    public ArrayList<ApiInfo> extraApis() {
        // The live list itself, not a copy: anything a caller adds or removes changes apis.
        return apis;
    }

    /** The subscription the selection came from, when a subscription's API is selected. */
    public InterfaceInfo selectedSource() {
        // Only a selection saved with type "subscription" has a subscription behind it.
        if (!"subscription".equals(interfaceRepository.currentType())) {
            return null;
        }
        String url = interfaceRepository.selectedUrl();
        return url == null ? null : findSubscription(url);
    }

    /** Reads the saved selection into selectedApi, selectedSubscription and currentSource. */
    public void refreshSelection() {
        SettingsRepository repository = interfaceRepository;
        String type = repository.currentType();
        String apiUrl = repository.selectedApiUrl();
        String apiName = repository.prefs.getString("selected_api_name", "");
        String origin = repository.prefs.getString("selected_api_origin_subscription", "");
        // The subscription counts only when the saved type is "subscription" and its address is
        // still in the list.
        InterfaceInfo subscription = "subscription".equals(type) ? findSubscription(repository.selectedUrl()) : null;
        if (subscription != null) {
            selectedSubscription = subscription;
        } else if (selectedSubscription != null && !subscriptions.contains(selectedSubscription)) {
            selectedSubscription = subscriptions.isEmpty() ? null : subscriptions.get(0);
        }
        // A missing type or blank API address clears the API, the name and currentSource, and the
        // title shows the no-source text.
        if (type == null || apiUrl == null || StringUtils.isBlank(apiUrl)) {
            selectedApi = null;
            sourceName = "";
            applyApiUrl(null);
            refreshSourceTitle();
            return;
        }
        // A subscription's own APIs are searched when one is selected, otherwise the config's and
        // managed APIs together.
        ApiInfo found = findApi(subscription != null ? subscription.apis
                : ProbeSourceFactory.mergeApis(interfaceConfig, extraApis()), apiUrl);
        if (found == null) {
            // An address found in no list still becomes the selection, carrying the saved name and
            // origin, so the title keeps showing that name.
            found = new ApiInfo(apiName == null ? "" : apiName, apiUrl, "", origin == null ? "" : origin, null, -1L);
        }
        selectedApi = found;
        // selectedApi already has this address, so applyApiUrl skips its lookup and takes
        // sourceName from it.
        applyApiUrl(apiUrl);
        refreshSourceTitle();
    }

    /**
     * The API address the grid reads from; null clears it. Pending pages of the old one are dropped.
     * selectedApi is looked up when it names another address, and sourceName follows it.
     */
    public void applyApiUrl(String url) {
        VodSiteClient old = currentSource;
        if (old != null) {
            // The old client's executor is shut down before the new client is created.
            old.executor.shutdown();
        }
        currentSource = url == null ? null : new VodSiteClient(0, url);
        // The lookup runs only when selectedApi names another address, so callers that set
        // selectedApi first keep their own object.
        if (url != null && (selectedApi == null || !isSameUrl(selectedApi.url, url))) {
            ApiInfo found = findApi(ProbeSourceFactory.mergeApis(interfaceConfig, extraApis()), url);
            // An address not in the managed lists may still belong to the selected subscription.
            if (found == null && selectedSubscription != null) {
                found = findApi(selectedSubscription.apis, url);
            }
            // An address found nowhere gets an ApiInfo whose name is the address itself, so the
            // title shows the address.
            selectedApi = found != null ? found : new ApiInfo(url, url, "", "", null, -1L);
        }
        if (url != null) {
            sourceName = selectedApi.name;
        }
        // The categories belong to the old API, so they and the filter are dropped; raising the
        // request id and clearing loadingMore lets the next load start at once even if a page of
        // the old API is still out. The grid's items are left as they are.
        selectedCategory = 0;
        setCategoryMode(false);
        categories = new ArrayList<>();
        currentRequestId++;
        loadingMore = false;
    }

    public void refreshSourceTitle() {
        // A blank name shows the source_none resource string.
        binding.sourceTitle.setText(StringUtils.isBlank(sourceName) ? getString(R.string.source_none) : sourceName);
    }

    /** After the selected source was deleted: the grid is emptied and reloads from what is left. */
    public void reloadVideos() {
        clearContent();
        loadVideos(true);
    }

    public void refreshApiList() {
        // The count covers the config's APIs and the managed ones together.
        showStatus("API资源 " + ProbeSourceFactory.mergeApis(interfaceConfig, extraApis()).size() + " 个");
    }

    public void refreshSubscriptions() {
        showStatus("接口 " + subscriptions.size() + " 个");
    }

    /** Reads the child-lock password; it guards the app from its next start. */
    public void refreshLockState() {
        String password = tvSettingsRepository.prefs.getString("child_lock_password", "");
        // Trimmed, so a password of spaces counts as blank and no lock is set.
        lockPassword = password == null ? "" : StringUtils.trim(password).toString();
    }

    /** The custom order of an API among equally reachable ones: faster first, untested last. */
    public static int getCustomOrder(MainActivity activity, ApiSourceLoader loader) {
        // A latency of -1 (untested) maps to Integer.MAX_VALUE and sorts last; 250 ms maps to 250,
        // and a huge tested latency is capped at Integer.MAX_VALUE - 1 so it still sorts before
        // any untested API.
        long latency = loader.api.latencyMs;
        return latency < 0 ? Integer.MAX_VALUE : (int) Math.min(latency, Integer.MAX_VALUE - 1);
    }

    /** The custom order of a subscription: its saved position. */
    public static int getCustomOrder(MainActivity activity, int orderKey) {
        // A negative key sorts after every saved position.
        return orderKey < 0 ? Integer.MAX_VALUE : orderKey;
    }

    /**
     * The first entry whose address matches by isSameUrl wins; a null address finds nothing.
     */
    private InterfaceInfo findSubscription(String url) {
        if (url == null) {
            return null;
        }
        for (InterfaceInfo subscription : subscriptions) {
            if (isSameUrl(subscription.url, url)) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Returns the first match in list order, or null.
     */
    private static ApiInfo findApi(List<ApiInfo> list, String url) {
        for (ApiInfo api : list) {
            if (isSameUrl(api.url, url)) {
                return api;
            }
        }
        return null;
    }

    // ---- The grid ----

    /**
     * Loads a page of the selected API: page 1 anew when reset, else the next page. A keyword
     * searches, otherwise the selected category filters.
     */
    public void loadVideos(boolean reset) {
        VodSiteClient source = currentSource;
        ActivityMainBinding binding = this.binding;
        // Without a source only the empty message shows; the loading view and paging stay as they
        // are.
        if (source == null) {
            binding.emptyView.setText("请先选择API影视接口");
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (reset) {
            // A reset raises the request id so a page still out for the old list can be told
            // apart, and sets page 0 of 1 so page 1 is asked for next.
            currentRequestId++;
            currentPage = 0;
            totalPages = 1;
            binding.emptyView.setVisibility(View.GONE);
        } else if (loadingMore || currentPage >= totalPages) {
            return;
        }
        int page = currentPage + 1;
        loadingMore = true;
        binding.loadingView.setVisibility(View.VISIBLE);
        // Insertion order is kept, so the query lists ac, pg, then wd or t.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ac", "videolist");
        params.put("pg", String.valueOf(page));
        String keyword = StringUtils.trim(searchKeyword).toString();
        // A keyword wins over a category: with both set only "wd" is sent and the category is
        // ignored for this page.
        if (!StringUtils.isBlank(keyword)) {
            params.put("wd", keyword);
        } else if (selectedCategory != 0) {
            params.put("t", String.valueOf(selectedCategory));
        }
        // The callback carries the request id, session id, source, page number and reset flag as
        // they are at this moment.
        VodSearchCallback callback = new VodSearchCallback(currentRequestId, this, currentSessionId, source, page, reset);
        // The request runs on the source's own executor, the one applyApiUrl shuts down when the
        // source changes.
        source.executor.execute(new BackgroundTask(source, params, callback, 2));
    }

    /** Takes the search box's text as the keyword and loads (page 1 when reset). */
    public void startSearch(boolean reset) {
        // The trimmed text is stored even when blank, which makes loadVideos browse by category.
        searchKeyword = StringUtils.trim(binding.searchInput.getText().toString()).toString();
        hideKeyboard(binding.searchInput);
        loadVideos(reset);
    }

    /** Empties the grid unless keep is set. */
    public void refreshList(boolean keep) {
        // keep leaves both the items and the empty view as they are.
        if (!keep) {
            vodAdapter.setItems(new ArrayList<>());
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    /** Drops the grid's items and paging, and any page still on its way. */
    public void clearContent() {
        // Setting totalPages to 0 makes non-reset loads return until the next reset, and raising
        // the request id sets any page still out apart.
        currentRequestId++;
        currentPage = 0;
        totalPages = 0;
        loadingMore = false;
        searchKeyword = "";
        selectedCategory = 0;
        setCategoryMode(false);
        vodAdapter.setItems(new ArrayList<>());
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingMoreText.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
    }

    /** Marks the category button while a category filters the grid. */
    public void setCategoryMode(boolean on) {
        binding.btnCategories.setSelected(on);
        // A light blue while a category filters, white otherwise.
        binding.btnCategories.setTextColor(on ? 0xFF7FC4FF : Color.WHITE);
    }

    /** The page counter after a page arrived. */
    public void updateLoadingState() {
        // Page 2 of 5 reads as the source name followed by "· 第2/5页".
        showStatus(sourceName + " · 第" + currentPage + "/" + totalPages + "页");
    }

    /** Shows the API browser of the selected API once its categories are read. */
    public void openApiBrowser() {
        // Asks the source for its "ac=list" action; CategoryListCallback gets the same client the
        // request went to.
        VodSiteClient source = currentSource;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ac", "list");
        source.executor.execute(new BackgroundTask(source, params, new CategoryListCallback(this, source), 2));
    }

    /**
     * The API browser: the API's categories, the search favourites with the playing title's add
     * button, and the other APIs to search in.
     */
    public void showApiBrowser() {
        ScrollView page = new ScrollView(this);
        LinearLayout layout = newDialogLayout();
        page.addView(layout);
        // The scroll page sits in a wrapper layout because createDialog takes a LinearLayout and
        // scales that whole tree once.
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = createDialog(wrapper);

        layout.addView(newLabel("分类 · " + sourceName));
        HorizontalScrollView categoryStrip = new HorizontalScrollView(this);
        LinearLayout categoryRow = newRow();
        categoryStrip.addView(categoryRow);
        layout.addView(categoryStrip);
        ArrayList<CategoryOption> options = new ArrayList<>();
        // The first button has id 0, the value selectedCategory holds when no filter is set, so it
        // is marked while browsing all.
        options.add(new CategoryOption(0, "全部"));
        options.addAll(categories);
        for (CategoryOption option : options) {
            TextView button = newButton(option.name);
            button.setSelected(option.id == selectedCategory);
            button.setOnClickListener(new ActionClickListener2(this, option, dialog, 5));
            categoryRow.addView(button);
        }

        layout.addView(newLabel("搜索收藏"));
        HorizontalScrollView favoriteStrip = new HorizontalScrollView(this);
        LinearLayout favoriteRow = newRow();
        // The row gets an id so refreshFavoriteState can find it again through the strip in the
        // ScrollPair.
        favoriteRow.setId(R.id.favoriteStrip);
        favoriteStrip.addView(favoriteRow);
        layout.addView(favoriteStrip);

        layout.addView(newLabel("搜索资源"));
        HorizontalScrollView sourceStrip = new HorizontalScrollView(this);
        LinearLayout sourceRow = newRow();
        sourceStrip.addView(sourceRow);
        layout.addView(sourceStrip);
        // The search buttons follow sortedApis' order; the button of the selected API is marked.
        for (ApiInfo api : sortedApis(ProbeSourceFactory.mergeApis(interfaceConfig, extraApis()))) {
            TextView button = newButton(api.name);
            button.setSelected(selectedApi != null && isSameUrl(selectedApi.url, api.url));
            button.setOnClickListener(new ActionClickListener2(this, new SearchSourceCandidate(api.url, api.name), dialog, 0));
            sourceRow.addView(button);
        }

        // The pair bundles the strips and the page so the favourite listeners and
        // refreshFavoriteState can redraw and scroll them.
        ScrollPair pair = new ScrollPair(categoryStrip, sourceStrip, favoriteStrip, page);
        VideoItem item = playingItem;
        if (item != null) {
            TextView add = newButton("收藏《" + item.title + "》");
            add.setOnClickListener(new ActionClickListener2(item, this, pair, 3));
            // Index 4 places the add button after the category label, category strip, favourites
            // label and favourites strip, just above the label of the search sources.
            layout.addView(add, 4);
        }
        refreshFavoriteState(this, item, pair);
        dialog.show();
        // The window is sized after show; 0.9 and 0.8 of a 1920 by 1080 screen give 1728 by 864
        // pixels.
        setDialogSize(dialog, 0.9F, 0.8F);
    }

    /** Searches the keyword in another API, leaving the saved selection as it is. */
    public void switchSearchSource(String key) {
        // The address is looked up among the config's and managed APIs only; an unknown one is
        // named by its address.
        ApiInfo found = findApi(ProbeSourceFactory.mergeApis(interfaceConfig, extraApis()), key);
        // The keyword is held and written back around the switch, so the new source is searched
        // for the same text.
        String keyword = searchKeyword;
        // Setting selectedApi before applyApiUrl makes that call skip its own lookup and take
        // sourceName from this object; the saved selection in interfaceRepository is not written.
        selectedApi = found != null ? found : new ApiInfo(key, key, "", "", null, -1L);
        applyApiUrl(key);
        refreshSourceTitle();
        searchKeyword = keyword;
        // applyApiUrl leaves the old source's items in the grid, so they are cleared before page 1
        // of the new source is loaded.
        vodAdapter.setItems(new ArrayList<>());
        loadVideos(true);
        showToast(1100L, "搜索资源：" + sourceName);
    }

    /** Lists the search favourites on the page's label strip and centres the given item's title. */
    public static void refreshFavoriteState(MainActivity activity, VideoItem item, ScrollPair pair) {
        LinearLayout row = (LinearLayout) pair.favoriteStrip.findViewById(R.id.favoriteStrip);
        row.removeAllViews();
        ArrayList labels = new ArrayList();
        Counter counter = new Counter();
        // -1 means no favourite matches the item; a match stores its index for the posted task.
        counter.value = -1;
        List<String> favorites = activity.searchFavoriteRepository.loadItems();
        for (int i = 0; i < favorites.size(); i++) {
            String keyword = favorites.get(i);
            TextView label = activity.newButton(keyword);
            // Compared without case against the trimmed title; when two favourites match, the
            // later index is kept.
            if (item != null && keyword.equalsIgnoreCase(StringUtils.trim(item.title).toString())) {
                label.setSelected(true);
                counter.value = i;
            }
            row.addView(label);
            labels.add(label);
        }
        // An empty list shows a hint label instead of buttons.
        if (favorites.isEmpty()) {
            row.addView(activity.newLabel("暂无收藏"));
        }
        // Posted on the strip, so the task runs after this pass has added all labels.
        pair.favoriteStrip.post(new BackgroundTask(labels, counter, pair, 8));
    }

    // ---- Subscriptions and API browsers ----

    /**
     * Fills the interface browser: the subscriptions, and the APIs of the selected one. A
     * subscription that was just refreshed becomes the selected one.
     */
    public void bindTvInterfaceBrowser(DialogTvInterfaceBrowserBinding binding, Dialog dialog) {
        // A subscription just refreshed wins only while it is still in the list; otherwise the
        // current selection is shown.
        InterfaceInfo shown = refreshingInterface != null && subscriptions.contains(refreshingInterface)
                ? refreshingInterface : selectedSubscription;
        // Cleared at once so the refreshed subscription takes over only on the first redraw after
        // its refresh.
        refreshingInterface = null;
        if (shown != null && !subscriptions.contains(shown)) {
            shown = subscriptions.isEmpty() ? null : subscriptions.get(0);
        }
        selectedSubscription = shown;
        LinearLayout subscriptionList = binding.tvSubscriptionList;
        subscriptionList.removeAllViews();
        // A sorted copy is drawn, so the order in subscriptions, and the order keys taken from it,
        // stay as they were.
        ArrayList<InterfaceInfo> sorted = new ArrayList<>(subscriptions);
        Collections.sort(sorted, new ChainedComparator(new BaseComparator(1), this, 2));
        for (InterfaceInfo subscription : sorted) {
            // Two lines per row: the name, then the status and the number of APIs.
            TextView row = newButton(subscription.name + "\n" + statusLabel(subscription.isValid, subscription.latencyMs)
                    + " · " + subscription.apis.size() + " 个API");
            row.setSelected(subscription == shown);
            // The listener gets the binding and dialog, so a click can redraw this browser in
            // place.
            row.setOnClickListener(new ActionClickListener3(this, subscription, binding, dialog, 1));
            subscriptionList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout apiList = binding.tvSubscriptionApiList;
        apiList.removeAllViews();
        // Without any subscription the API column stays empty and the summary explains how to add
        // one.
        if (shown == null) {
            binding.summaryView.setText("暂无接口资源，请在设置中扫码添加");
            return;
        }
        String selectedUrl = selectedApi != null ? selectedApi.url : null;
        for (ApiInfo api : sortedApis(shown.apis)) {
            TextView row = newButton(apiRowText(api));
            // Marked when its address matches the selected API by isSameUrl.
            row.setSelected(selectedUrl != null && isSameUrl(selectedUrl, api.url));
            row.setOnClickListener(new ActionClickListener3(this, shown, api, dialog, 0));
            apiList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (shown.apis.isEmpty()) {
            apiList.addView(newLabel("该接口暂无API资源，点击左侧接口刷新"));
        }
    }

    /** Fills the TV API browser with the managed APIs, their status and latency. */
    public void bindTvApiBrowser(RowViews binding, Dialog dialog) {
        LinearLayout list = binding.container;
        list.removeAllViews();
        // The list is built once and used both for the rows and for the empty check.
        List<ApiInfo> managed = ProbeSourceFactory.mergeApis(interfaceConfig, extraApis());
        String selectedUrl = selectedApi != null ? selectedApi.url : null;
        for (ApiInfo api : sortedApis(managed)) {
            TextView row = newButton(apiRowText(api));
            row.setSelected(selectedUrl != null && isSameUrl(selectedUrl, api.url));
            // Any action type without a case of its own picks the API.
            row.setOnClickListener(new ActionClickListener2(this, api, dialog, 8));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (managed.isEmpty()) {
            list.addView(newLabel("暂无API资源，请在设置中扫码添加"));
        }
    }

    private ArrayList<ApiInfo> sortedApis(List<ApiInfo> list) {
        // Each API is wrapped with its name so the comparators can sort it; the input list is left
        // unchanged.
        ArrayList<ApiSource> sources = new ArrayList<>();
        for (ApiInfo api : list) {
            sources.add(new ApiSource(new ApiSourceLoader(api), api.name));
        }
        // The name comparator wraps the chained one; the order is read back from the sorted
        // wrappers.
        Collections.sort(sources, new OrderedNameComparator(new ChainedComparator(new BaseComparator(0), this, 0), 0));
        ArrayList<ApiInfo> out = new ArrayList<>();
        for (ApiSource source : sources) {
            out.add(source.loader.api);
        }
        return out;
    }

    private static String apiRowText(ApiInfo api) {
        // Reads like "Name · 可用 120ms"; a non-blank note adds a second line.
        String text = api.name + " · " + statusLabel(api.status, api.latencyMs);
        return StringUtils.isBlank(api.note) ? text : text + "\n" + api.note;
    }

    private static String statusLabel(Boolean ok, long latencyMs) {
        // A null status means the API was never tested; false means the test failed.
        if (ok == null) {
            return "未测速";
        }
        // A kept status without a latency (-1) shows without a time.
        return !ok ? "不可用" : latencyMs < 0 ? "可用" : "可用 " + latencyMs + "ms";
    }

    // ---- Playback ----

    /** Plays the item's first line that is not of type OTHER, from its first episode. */
    public void playVideo(VideoItem item, boolean fromControls) {
        List<PlayAddress> lines = item.addresses;
        int lineIndex = -1;
        for (int i = 0; i < lines.size(); i++) {
            PlayAddress line = lines.get(i);
            // A line is usable when it is not of type OTHER and has at least one episode: for
            // lines [OTHER, empty, three episodes] the index is 2.
            if (line.type != PlayType.OTHER && !line.episodes.isEmpty()) {
                lineIndex = i;
                break;
            }
        }
        // With no usable line the playing item and playback stay as they were.
        if (lineIndex < 0) {
            showToast(1000L, "该影片暂无播放地址");
            return;
        }
        // Set before playEpisode, which reads its lines from playingItem.
        playingItem = item;
        playEpisode(lineIndex, 0);
        if (fromControls) {
            showControls();
        }
    }

    /** Plays episode episodeIndex of line lineIndex of the playing item. */
    public void playEpisode(int lineIndex, int episodeIndex) {
        // Both indices must be in range; the list lookups throw otherwise.
        PlayAddress line = playingItem.addresses.get(lineIndex);
        PlayEpisode episode = line.episodes.get(episodeIndex);
        playingSource = line;
        playingSourceIndex = lineIndex;
        playingPlaylist = line.episodes;
        playingEpisodeIndex = episodeIndex;
        playingEpisode = episode;
        // The query is cut and the path lowered first, so "Show.M3U8?k=1" is tested as
        // "show.m3u8"; addresses that fail the test pass a null type.
        String path = StringUtils.substringBefore(episode.url, '?').toLowerCase(Locale.ROOT);
        String mimeType = StringUtils.isM3u8(path) ? "application/x-mpegURL" : null;
        startPlayback(MediaEntry.fromUri(Uri.parse(episode.url), mimeType), episode.url);
    }

    /** Starts the player on the entry; url is its address. */
    public void startPlayback(MediaEntry entry, String url) {
        // The address is stored before refreshTitle, which shows it when no item plays.
        playingUrl = url;
        // The spinner shows until a player event clears it.
        setBusy(true);
        player.setMediaItem(entry);
        player.prepare();
        player.setPlayWhenReady(true);
        refreshTitle();
        // Restarts the progress ticks for the new item.
        scheduleProgressUpdate();
    }

    /** Plays a picked local file. */
    public void playLocalUri(Uri uri) {
        // The resolver may answer null for an unknown type, and the null goes on to MediaEntry as
        // it is.
        String mimeType = getContentResolver().getType(uri);
        // The item and episode state is cleared before playback starts, so refreshTitle and
        // changeEpisode treat this as no item playing.
        playingItem = null;
        playingEpisode = null;
        playingPlaylist = null;
        playingSource = null;
        playingSourceIndex = -1;
        playingEpisodeIndex = -1;
        startPlayback(MediaEntry.fromUri(uri, mimeType), uri.toString());
        String name = getUriDisplayName(uri);
        // The title set by refreshTitle is replaced by the display name, or the address when no
        // name is found.
        binding.videoTitleView.setText(StringUtils.isBlank(name) ? uri.toString() : name);
    }

    /** The title line: item, line label and episode, or the address when no item plays. */
    public void refreshTitle() {
        VideoItem item = playingItem;
        if (item != null && playingEpisode != null) {
            // The line label appears in brackets only when not blank, as in "Title [label]
            // episode".
            String label = playingSource != null && !StringUtils.isBlank(playingSource.label) ? " [" + playingSource.label + "]" : "";
            binding.videoTitleView.setText(item.title + label + " " + playingEpisode.name);
        } else {
            binding.videoTitleView.setText(playingUrl == null ? "" : playingUrl);
        }
    }

    /**
     * Moves delta episodes within the playing line. At either end it stays and, unless auto is
     * set, says so. Answers whether it moved.
     */
    public boolean changeEpisode(int delta, boolean auto) {
        List<PlayEpisode> playlist = playingPlaylist;
        // Holds for a local file and before anything plays; auto calls stay silent.
        if (playingItem == null || playlist == null || playingEpisodeIndex < 0) {
            if (!auto) {
                showToast(1000L, "当前没有正在播放的影片");
            }
            return false;
        }
        // With five episodes and index 4, delta +1 gives 5, which is out of range, so playback
        // stays and false comes back.
        int target = playingEpisodeIndex + delta;
        if (target < 0 || target >= playlist.size()) {
            if (!auto) {
                showToast(1000L, delta > 0 ? "已经是最后一集" : "已经是第一集");
            }
            return false;
        }
        // The move stays in the same line.
        playEpisode(playingSourceIndex, target);
        return true;
    }

    /** Next (or previous) episode, with the controls shown when show is set. */
    public void changeEpisodeAndPlay(boolean next, boolean show) {
        // auto is false here, so reaching either end always shows its message; show only matters
        // after a real move.
        if (changeEpisode(next ? 1 : -1, false) && show) {
            showControls();
        }
    }

    /** Stops the player; reset also clears the time and the bar. */
    public void stopPlayback(boolean reset) {
        player.stop();
        player.setPlayWhenReady(false);
        // Progress ticks stop with playback.
        uiHandler.removeCallbacks(progressUpdater);
        setBusy(false);
        binding.btnPlayPause.setText("播放");
        if (reset) {
            binding.seekBar.setProgress(0);
            binding.timeText.setText(getString(R.string.time_zero));
        }
    }

    public void onPlaybackResumed() {
        // The label follows whether the player is actually playing at this moment.
        binding.btnPlayPause.setText(player.isPlaying() ? "暂停" : "播放");
        scheduleProgressUpdate();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        binding.playerLoading.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        binding.playerLoading.setVisibility(View.GONE);
    }

    /**
     * Leaves the spinner as it is; hideLoading handles the spinner alone.
     */
    public void clearLoadingState() {
        busy = false;
    }

    /** Restarts the 500 ms progress ticks (ProgressUpdater kind 0). */
    public void scheduleProgressUpdate() {
        // Removing before posting keeps at most one tick chain running.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.post(progressUpdater);
    }

    /** A position held within 0 and the duration, when that is known. */
    public long clampPosition(long positionMs) {
        long duration = player.getDuration();
        if (positionMs < 0) {
            return 0L;
        }
        // A duration counts only when non-negative and not that value: 130000 with a duration of
        // 120000 gives 120000, -5 gives 0, and any position passes through while the duration is
        // unknown.
        if (duration != -9223372036854775807L && duration >= 0 && positionMs > duration) {
            return duration;
        }
        return positionMs;
    }

    public static String formatTime(long ms) {
        // 3725000 ms gives "1:02:05"; 65000 gives "01:05"; a negative time shows as "00:00".
        long seconds = Math.max(0L, ms) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, (seconds % 3600L) / 60L, seconds % 60L);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /** The time text and bar at the position plus any seek preview. */
    public void refreshTimeUi() {
        long duration = player.getDuration();
        // An unknown or negative duration is shown as 0 and leaves the bar at 0.
        if (duration == -9223372036854775807L || duration < 0) {
            duration = 0L;
        }
        long position = clampPosition(Math.max(0L, player.getCurrentPosition()) + extraSeekMs);
        binding.timeText.setText(formatTime(position) + " / " + formatTime(duration));
        // 30000 of 120000 ms gives 30000 × 1000 / 120000 = 250, a quarter of the bar; the result
        // is capped at 1000.
        binding.seekBar.setProgress(duration > 0 ? (int) Math.min(1000L, position * 1000L / duration) : 0);
    }

    /** The seek preview's target, shown above the bar while right is held. */
    public void refreshSeekPreview() {
        long target = clampPosition(Math.max(0L, player.getCurrentPosition()) + extraSeekMs);
        // Whole minutes only: an offset of 180000 ms reads "+3分钟" with the target time after the
        // arrow.
        binding.seekHint.setText("快进 +" + extraSeekMs / 60000L + "分钟 → " + formatTime(target));
        binding.seekHint.setVisibility(View.VISIBLE);
    }

    /** Shows or hides the player controls; hiding applies a pending seek preview. */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        binding.playerControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            uiHandler.removeCallbacks(hideControlsRunnable);
            uiHandler.removeCallbacks(seekPreviewUpdater);
            // A pending preview is applied once, clamped to the duration, when the controls close.
            if (extraSeekMs != 0L && player != null) {
                player.seekTo(clampPosition(player.getCurrentPosition() + extraSeekMs));
            }
            extraSeekMs = 0L;
            binding.seekHint.setVisibility(View.GONE);
        }
    }

    /** Shows the controls, leaving focus where it is (19 puts it on the title); they hide after a while without use. */
    public void showControls() {
        setControlsVisible(true);
        // Mask 3 sets both defaults, so keepShown is false and the 5000 ms hide timer starts.
        refreshUi(this, false, 3);
    }

    public void hideControls() {
        setControlsVisible(false);
    }

    public static void toggleControls(MainActivity activity) {
        if (activity.controlsVisible) {
            activity.hideControls();
        } else {
            activity.showControls();
        }
    }

    /**
     * After a control was used: the time and play state are redrawn and the controls' hide timer
     * starts again, or stops when keepShown. mask is a defaults mask: bit 0 set means keepShown
     * takes its default (false); bit 1 the hide delay (5000 ms), which no caller passes.
     */
    public static void refreshUi(MainActivity activity, boolean keepShown, int mask) {
        // keepShown passed by the caller is overridden whenever bit 0 is set.
        if ((mask & 1) != 0) {
            keepShown = false;
        }
        long hideDelayMs = 5000L;
        activity.lastInteractionTime = SystemClock.uptimeMillis();
        activity.refreshTimeUi();
        // The label follows playWhenReady, not whether frames are playing yet.
        activity.binding.btnPlayPause.setText(activity.player.playWhenReady ? "暂停" : "播放");
        // The timer is removed first, so only the newest interaction counts toward the hide delay.
        activity.uiHandler.removeCallbacks(activity.hideControlsRunnable);
        if (activity.controlsVisible && !keepShown) {
            activity.uiHandler.postDelayed(activity.hideControlsRunnable, hideDelayMs);
        }
    }

    // ---- External address, local files, channels ----

    /** The external dialog's submit: ActionClickListener2 case 7 holds the logic. */
    public static void submitExternalDialog(MainActivity activity, DialogExternalBinding binding, Dialog dialog) {
        new ActionClickListener2(activity, binding, dialog, 7).onClick(binding.btnPlayExternal);
    }

    /** The name a content address shows, or its last path segment. */
    public String getUriDisplayName(Uri uri) {
        String name = null;
        // The cursor is closed by try-with-resources even when reading fails.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    name = cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null || StringUtils.isBlank(name)) {
            name = uri.getLastPathSegment();
        }
        // Never null: an address without a path segment gives "".
        return name == null ? "" : name;
    }

    /**
     * The channels: the named addresses of the playing line (playingPlaylist), the current one
     * being playingEpisode. ChannelEntry is the search box's item and the click's payload.
     */
    public ArrayList<ChannelEntry> channelEntries() {
        ArrayList<ChannelEntry> out = new ArrayList<>();
        // Empty while nothing from an item plays, since playLocalUri clears playingPlaylist.
        if (playingPlaylist != null) {
            for (PlayEpisode episode : playingPlaylist) {
                out.add(new ChannelEntry(episode.name, episode.url));
            }
        }
        return out;
    }

    /** The channel list with its search box. */
    public void showChannels() {
        ArrayList<ChannelEntry> channels = channelEntries();
        // Without channels no dialog opens, and the message says nothing is playing.
        if (channels.isEmpty()) {
            showToast(1000L, "当前没有正在播放的影片");
            return;
        }
        LinearLayout layout = newDialogLayout();
        EditText input = new EditText(this);
        // The ids let searchChannels find the input and the list through the dialog.
        input.setId(R.id.channelSearchInput);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint("输入名称后搜索");
        input.setBackgroundResource(R.drawable.bg_edit);
        input.setTextColor(Color.WHITE);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setId(R.id.channelList);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Zero height with weight 1 gives the list whatever height the input leaves.
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        Dialog dialog = createDialog(layout);
        // playEpisode sets playingEpisode with playingPlaylist and playLocalUri clears both, so it
        // is non-null whenever the list above was not empty.
        ChannelEntry current = new ChannelEntry(playingEpisode.name, playingEpisode.url);
        input.setOnEditorActionListener(new EditorActionHandler(this, current, dialog, 1));
        // The first fill runs with an empty query, so every channel is listed.
        searchChannels(this, current, dialog);
        dialog.show();
        setDialogSize(dialog, 0.6F, 0.8F);
    }

    /** Lists the channels whose name holds the search box's text; the current one is marked. */
    public static void searchChannels(MainActivity activity, ChannelEntry current, Dialog dialog) {
        EditText input = (EditText) dialog.findViewById(R.id.channelSearchInput);
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.channelList);
        // Trimmed and lowered so matching ignores case and surrounding spaces.
        String query = StringUtils.trim(input.getText().toString()).toString().toLowerCase(Locale.ROOT);
        list.removeAllViews();
        for (ChannelEntry channel : activity.channelEntries()) {
            // An empty query lets every channel through; otherwise the name must contain it.
            if (!query.isEmpty() && !channel.name.toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            TextView row = activity.newButton(channel.name);
            // Marked by address, so every entry sharing the current address is marked.
            row.setSelected(isSameUrl(current.url, channel.url));
            row.setOnClickListener(new ActionClickListener2(activity, channel, dialog, 4));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Closes the list and plays the channel in the playing line. */
    public static void openChannel(MainActivity activity, ChannelEntry channel, Dialog dialog) {
        // The dialog closes first; the first episode whose address matches is played, and nothing
        // plays when none matches.
        dialog.dismiss();
        List<PlayEpisode> episodes = activity.playingPlaylist;
        for (int i = 0; episodes != null && i < episodes.size(); i++) {
            if (isSameUrl(episodes.get(i).url, channel.url)) {
                activity.playEpisode(activity.playingSourceIndex, i);
                return;
            }
        }
    }

    // ---- Child lock ----

    /** Hides the content behind a password dialog that only the saved password opens. */
    public void showLockDialog() {
        // Invisible rather than gone, so the layout keeps its size behind the dialog.
        binding.contentView.setVisibility(View.INVISIBLE);
        LinearLayout layout = newDialogLayout();
        // Scales the padding; the rows below are sized with the screen scale already.
        Dialog dialog = createDialog(layout);
        layout.addView(newLabel(getString(R.string.lock_title)));
        EditText input = new EditText(this);
        // The id lets the unlock listener find the input through the dialog.
        input.setId(R.id.lockPasswordInput);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(R.string.lock_hint);
        input.setBackgroundResource(R.drawable.bg_edit);
        input.setTextColor(Color.WHITE);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView unlock = newButton(getString(R.string.lock_unlock));
        layout.addView(unlock);
        // Neither back nor a touch outside closes the dialog; only the unlock button's listener
        // can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        unlock.setOnClickListener(new DialogClickListener(dialog, this, 4));
        dialog.show();
        // Half the screen wide, with the height following the content.
        setDialogWidth(dialog, 0.5F);
    }

    // ---- Messages and the remote page ----

    /** A message over the screen for durationMs. */
    public void showToast(long durationMs, String text) {
        TextView view = binding.toastView;
        // A newer message replaces the shown one and restarts its timer.
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacks(toastRunnable);
        uiHandler.postDelayed(toastRunnable, durationMs);
    }

    /** A message shown 300 ms later, after the current work on the UI thread. */
    public void showDelayedMessage(long durationMs, String text) {
        delayedMessage = text;
        delayedMessageMs = durationMs;
        // A fresh runnable is posted each call; it reads the fields above when it runs.
        uiHandler.postDelayed(new ActivityRunnable(this, 5), 300L);
    }

    /** The status line of the browsing panel. */
    public void showStatus(String text) {
        binding.statusView.setText(text);
    }

    /** The answer to a remote action: on screen, and to every connected remote page. */
    public void showMessage(String text, boolean isError) {
        // Errors stay 1800 ms, other messages 1400 ms.
        showToast(isError ? 1800L : 1400L, text);
        HttpServer server = remoteServer;
        if (server != null) {
            server.broadcast(text, isError);
        }
    }

    /** The app's state for the remote page: lists, selection and external address. */
    public JSONObject buildSnapshot() {
        // JSON building errors are rethrown unchecked, so callers receive a snapshot or an
        // exception, never null.
        try {
            JSONArray subscriptionArray = new JSONArray();
            for (InterfaceInfo subscription : subscriptions) {
                JSONObject json = new JSONObject()
                        .put("url", subscription.url)
                        .put("name", subscription.name)
                        .put("latencyMs", subscription.latencyMs)
                        .put("apis", SettingsRepository.listToJson(subscription.apis));
                // isValid is written only once a test has given it a value.
                if (subscription.isValid != null) {
                    json.put("isValid", subscription.isValid);
                }
                subscriptionArray.put(json);
            }
            SettingsRepository repository = interfaceRepository;
            // Null selection values are sent as "" so the remote page always finds the keys.
            JSONObject selection = new JSONObject()
                    .put("source", repository.currentType() == null ? "" : repository.currentType())
                    .put("subscription", repository.selectedUrl() == null ? "" : repository.selectedUrl())
                    .put("apiUrl", selectedApi == null ? "" : selectedApi.url)
                    .put("apiName", sourceName);
            return new JSONObject()
                    .put("subscriptions", subscriptionArray)
                    .put("apis", SettingsRepository.listToJson(apis))
                    .put("managedApis", SettingsRepository.listToJson(ProbeSourceFactory.mergeApis(interfaceConfig, extraApis())))
                    .put("selection", selection)
                    .put("externalUrl", externalUrl == null ? "" : externalUrl)
                    .put("status", statusText)
                    .put("childLock", !StringUtils.isBlank(tvSettingsRepository.prefs.getString("child_lock_password", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Dialogs and view helpers ----

    public Dialog createDialog(LinearLayout layout) {
        Dialog dialog = new Dialog(this);
        // A window feature must be requested before the content is set, so this comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets the layout's own bg_dialog background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Scales the layout tree once; views inside are sized without the screen scale for that
        // reason.
        DensityScaler.scaleView(layout);
        return dialog;
    }

    /** Sizes a shown dialog to fractions of the screen. */
    public void setDialogSize(Dialog dialog, float widthFraction, float heightFraction) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        if (window != null) {
            // The fractions are cut to whole pixels.
            window.setLayout((int) (metrics.widthPixels * widthFraction), (int) (metrics.heightPixels * heightFraction));
        }
    }

    public void setDialogWidth(Dialog dialog, float widthFraction) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) (metrics.widthPixels * widthFraction), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The view grows to scale while focused or pressed. */
    public void applyPressScale(View view, float scale) {
        StateListAnimator animator = new StateListAnimator();
        // The first matching state wins, so pressed is tried, then focused, and the empty state
        // set last restores normal size.
        animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale)).setDuration(120L));
        animator.addState(new int[]{android.R.attr.state_focused}, ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale)).setDuration(120L));
        animator.addState(new int[0], ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0F)).setDuration(120L));
        view.setStateListAnimator(animator);
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** dp to pixels without the screen scale: the views built here are scaled once by createDialog. */
    private int dp(int value) {
        // Only the display density is applied; the screen scale comes later from createDialog.
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    /** The vertical panel of a dialog built in code. */
    private LinearLayout newDialogLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.bg_dialog);
        // 16 dp of padding on each side, later scaled with the dialog.
        int padding = dp(16);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private TextView newButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16.0F);
        button.setFocusable(true);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.bg_button);
        // Padding is 8 dp top and bottom, twice that at the sides, and half of it as margin on
        // every side.
        int padding = DensityScaler.dpToPx(this, 8);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        button.setLayoutParams(params);
        applyPressScale(button, 1.06F);
        return button;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(0xFFCCCCCC);
        label.setTextSize(15.0F);
        // Labels get vertical padding only, so they line up with the dialog's edge.
        int padding = DensityScaler.dpToPx(this, 6);
        label.setPadding(0, padding, 0, padding);
        return label;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /** A QR code of text, size pixels square, black on white. */
    public static Bitmap createQrCode(int size, String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps a thin white border around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Encoding failures are rethrown unchecked.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        // The matrix's own size is used, since it can differ from the requested one.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels go row by row, black for set modules and white for the rest.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** An http(s) address with a host. */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // Trimmed first, so surrounding spaces do not fail the prefix test.
        String trimmed = StringUtils.trim(url).toString();
        // The scheme is matched without case; any other scheme fails.
        if (!StringUtils.startsWith(trimmed, "http://", true) && !StringUtils.startsWith(trimmed, "https://", true)) {
            return false;
        }
        String host = Uri.parse(trimmed).getHost();
        return host != null && !StringUtils.isBlank(host);
    }

    /** Two addresses are the same when they match trimmed, without trailing '/', ignoring case. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            // Two nulls are the same address; one null never matches anything.
            return a == b;
        }
        return key(a).equals(key(b));
    }

    /** The address as lists compare it: trimmed, without trailing slashes, lower-cased. */
    public static String key(String url) {
        // "  Ab// " and "ab" give the same key: trimmed, trailing slashes removed, lowered.
        return StringUtils.trimEnd(StringUtils.trim(url).toString(), '/').toLowerCase(Locale.ROOT);
    }
}
