/*
 * Runs one of many small jobs on a single Runnable, chosen by an integer task id, with three
 * untyped slots (target, arg, extra) whose types depend on that id. The network and storage jobs
 * (config fetch, site query, image download, two kinds of probe, subscription fetch, media scan)
 * turn any Throwable into a ConfigError or a fallback value. They then post the outcome to a main
 * handler, a view or the activity's UI thread. The other ids act directly: they scroll or focus
 * settings views, apply settings actions, fill a snapshot behind a latch, refresh a playback queue
 * tracker or set up a surface sync group. A caller must pair each id with slot objects of exactly
 * the types that branch casts to, or run() fails with a ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.window.SurfaceSyncGroup;

import com.example.diyvod.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Picks the branch in run(). Ids 0 to 14 have their own cases, and any other value goes to the
     * surface-sync default branch.
     */
    public final int taskId;
    /**
     * First slot, cast per branch; for example the VodSiteClient for ids 2, 5, 6 and 7, or the
     * MainActivity for ids 9 and 10.
     */
    public final Object target;
    /**
     * Second slot, usually the job's input, such as a URL, a query map, a settings action name or
     * the view to scroll to.
     */
    public final Object arg;
    /**
     * Third slot, usually where the result goes: a callback, a latch, an executor or the activity
     * used for dp conversion.
     */
    public final Object extra;

    /**
     * Builds the image-download job (id 4). The parameter order differs from the general
     * constructor, so each argument is placed into the slot that case 4 casts it from.
     */
    public BackgroundTask(Mapper mapper, ImageView imageView, String url) {
        this.taskId = 4;
        this.arg = url;
        this.target = imageView;
        this.extra = mapper;
    }

    /** Scrolls the settings page so the given label sits just below the top edge. */
    private void scrollToLabel() {
        ScrollPair pair = (ScrollPair) target;
        View label = (TextView) arg;
        MainActivity activity = (MainActivity) extra;
        ScrollView scrollView = pair.verticalScroll;
        // Leaves an 18dp margin above the label. For example, with a label top of 300px and a dp
        // scale of 2, this gives 300 - 36 = 264.
        int top = label.getTop() - DensityScaler.dpToPx(activity, 18);
        // Clamps at 0 so that a label near the top never asks for a negative scroll offset.
        scrollView.smoothScrollTo(0, top < 0 ? 0 : top);
    }

    /** Hands the new playback queue to the tracker and refreshes its state. */
    private void updateQueue() {
        QueueListener listener = (QueueListener) target;
        QueueSource source = (QueueSource) arg;
        // The third slot becomes the tracker's reading item, but only when the new list is
        // non-empty.
        QueueItem reading = (QueueItem) extra;
        EventCollector collector = listener.collector;
        ItemList items = source.items();
        QueueTracker tracker = collector.queueTracker;
        PlaybackHost host = collector.host;
        // Replaces the tracker's item list with the result of ImmutableItems.copyOf on the source
        // items.
        tracker.items = ImmutableItems.copyOf(items);
        // On an empty queue, first and reading keep their previous values; only the item list is
        // replaced.
        if (!items.isEmpty()) {
            tracker.first = (QueueItem) items.get(0);
            tracker.reading = reading;
        }
        // The current item is looked up only when none is set, so an existing current item
        // survives a queue change.
        if (tracker.current == null) {
            tracker.current = QueueTracker.findCurrent(host, tracker.items,
                    tracker.first, tracker.details);
        }
        // Must run after items, first and current are set, because update reads the new state. The
        // host must be a PlaybackImpl for the timeline call.
        tracker.update(((PlaybackImpl) host).currentTimeline());
    }

    /**
     * Fills a shared holder for a thread waiting on the latch. The value is written before
     * countDown, so the latch's happens-before rule lets the waiter see it after await returns.
     */
    private void captureSnapshot() {
        JsonMapper holder = (JsonMapper) target;
        MainActivity activity = (MainActivity) arg;
        CountDownLatch latch = (CountDownLatch) extra;
        // buildSnapshot runs on whatever thread executes this task. The waiting thread stays
        // blocked until countDown is reached.
        holder.value = activity.buildSnapshot();
        latch.countDown();
    }

    /** Scrolls the settings page to the given view and focuses it. */
    private void scrollToView() {
        ScrollPair pair = (ScrollPair) target;
        View view = (View) arg;
        MainActivity activity = (MainActivity) extra;
        ScrollView scrollView = pair.verticalScroll;
        // Uses a smaller 8dp margin than scrollToLabel. For a view top of 40px at a dp scale of 2,
        // the target becomes 24.
        int top = view.getTop() - DensityScaler.dpToPx(activity, 8);
        scrollView.smoothScrollTo(0, top < 0 ? 0 : top);
        // Focus is requested after the scroll starts, so the focused view is also the one brought
        // into sight.
        view.requestFocus();
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Fetches the remote app config. Every outcome, an AppConfig or a ConfigError, is
            // posted to the callback through the client's main handler.
            case 0: {
                ConfigClient client = (ConfigClient) target;
                String url = (String) arg;
                ConfigCallback callback = (ConfigCallback) extra;
                Object result;
                try {
                    HttpResult response = ConfigClient.fetch(url);
                    String body = response.body;
                    int code = response.code;
                    // A non-200 HTTP status is thrown so that the catch below turns it into a
                    // ConfigError, just like a network failure.
                    if (code != 200) {
                        throw new IllegalStateException("HTTP " + code);
                    }
                    if (StringUtils.isBlank(body)) {
                        throw new IllegalStateException("empty body");
                    }
                    JSONObject json = JsonUtil.parseObject(body);
                    if (json == null) {
                        throw new IllegalStateException("invalid config response");
                    }
                    // A missing "code" field is accepted. Only a present code that is not 200
                    // fails, and the body's "msg" becomes the error text when it has one.
                    if (json.has("code") && json.optInt("code", 200) != 200) {
                        throw new IllegalStateException(json.optString("msg", "config code invalid"));
                    }
                    List popups = ConfigClient.parsePopups(json.optJSONArray("tanchuang"));
                    VersionInfo version = null;
                    JSONArray versions = json.optJSONArray("versiontv");
                    // Only the first versiontv entry is read. The version stays null if the array
                    // is absent or empty, or if its first element is not an object.
                    if (versions != null && versions.length() != 0) {
                        JSONObject first = versions.optJSONObject(0);
                        if (first != null) {
                            String image = JsonOptions.optString(first, "img", "");
                            String versionName = JsonOptions.optString(first, "banben", "");
                            version = new VersionInfo(image, versionName);
                        }
                    }
                    List subscriptionUrls = ConfigClient.parseSubscriptionUrls(json.optJSONArray("suburl"));
                    List apiUrls = ConfigClient.parseApiUrls(json.optJSONArray("apiurl"));
                    // Fields this response does not supply are passed as null; only popups,
                    // version, subscription URLs and API URLs come from the body.
                    result = new AppConfig(null, null, null, null, popups, null, version, subscriptionUrls, apiUrls, 47);
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                // Dispatch id 1 selects how DispatchTask delivers the result to this callback on
                // the handler's thread.
                client.mainHandler.post(new DispatchTask(1, callback, result));
                return;
            }
            case 1: {
                // Releases an audio track off the caller's thread, then notifies listeners and
                // drops one reference to the shared executor.
                AudioTrack audioTrack = (AudioTrack) target;
                Handler handler = (Handler) arg;
                EventDispatcher dispatcher = (EventDispatcher) extra;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // Posts the event only while the handler's looper thread is still alive, so
                    // nothing is queued to a thread that has already ended.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new EventTask(6, dispatcher));
                    }
                    // ExecutorHolder keeps a reference count under POOL_LOCK. The release that
                    // brings it to zero shuts the pool down and clears the field. Any later user
                    // would need a new executor.
                    synchronized (ExecutorHolder.POOL_LOCK) {
                        if (--ExecutorHolder.refCount == 0) {
                            ExecutorService service = ExecutorHolder.executor;
                            service.shutdown();
                            ExecutorHolder.executor = null;
                        }
                    }
                }
                return;
            }
            case 2: {
                // Runs a GET query against a video site and posts the parsed JSON object, or a
                // ConfigError, with dispatch id 9.
                VodSiteClient client = (VodSiteClient) target;
                LinkedHashMap params = (LinkedHashMap) arg;
                Mapper callback = (Mapper) extra;
                Object result;
                try {
                    String url = client.buildQueryUrl(params);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Connect timeout is 12 s and read timeout is 18 s; either timeout throws and
                    // ends as a ConfigError.
                    connection.setConnectTimeout(12000);
                    connection.setReadTimeout(18000);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 DiyVod/1.0");
                    connection.setRequestProperty("Accept", "application/json,text/plain,*/*");
                    try {
                        int responseCode = connection.getResponseCode();
                        // Any non-2xx status reads the error stream instead, so the body is
                        // consumed before the status is rejected below.
                        InputStream stream = 200 <= responseCode && responseCode < 300
                                ? connection.getInputStream() : connection.getErrorStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, AppCharsets.UTF8));
                        String body;
                        try {
                            body = IoUtils.readText(reader);
                        } catch (Throwable error) {
                            BaseHolder.closeSuppressed(reader, error);
                            throw error;
                        }
                        reader.close();
                        // The status is checked only after the body is read and the reader closed.
                        // A 404, for example, still ends up as "HTTP 404".
                        if (200 > responseCode || responseCode >= 300) {
                            throw new IllegalStateException("HTTP " + responseCode);
                        }
                        if (StringUtils.isBlank(body)) {
                            // A blank body is rejected here with a fixed message before JSON
                            // parsing is tried.
                            throw new IllegalStateException("\u63a5\u53e3\u8fd4\u56de\u4e3a\u7a7a");
                        }
                        // The JSONObject constructor throws on malformed text, and the outer catch
                        // turns that into a ConfigError.
                        result = new JSONObject(body);
                    } finally {
                        // Disconnects on every path, success or failure, once the response code
                        // has been asked for.
                        connection.disconnect();
                    }
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                client.mainHandler.post(new DispatchTask(9, callback, result));
                return;
            }
            case 3: {
                // Sets up an emoji font metadata load on the given executor and reports failures
                // straight to the loader callback.
                InitHolder holder = (InitHolder) target;
                DrawableUtils loaderCallback = (DrawableUtils) arg;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                try {
                    EmojiConfig config = SupportUtils.loadFontProvider(holder.context);
                    // A null config means no font provider could be loaded for this context, and
                    // that is raised as a failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = (FontMetadataLoader) config.metadataLoader;
                    // The executor is set under the loader's own lock before load is called, so
                    // the load sees the executor handed to it here.
                    synchronized (loader.lock) {
                        loader.executor = executor;
                    }
                    config.metadataLoader.load(new LoadCallback(loaderCallback, executor));
                } catch (Throwable error) {
                    // On failure the callback is told and the executor is shut down here, because
                    // no load will run on it.
                    loaderCallback.onFailed(error);
                    executor.shutdown();
                }
                return;
            }
            // Downloads an image and posts the result to the view, caching successful bitmaps
            // under their URL.
            case 4: {
                String url = (String) arg;
                ImageView view = (ImageView) target;
                Mapper callback = (Mapper) extra;
                Bitmap bitmap = null;
                Object result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(12000);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 DiyVod/1.0");
                    try {
                        int responseCode = connection.getResponseCode();
                        // A non-2xx status gives null without reading the body. decodeStream can
                        // also return null for data it cannot decode.
                        result = 200 <= responseCode && responseCode < 300
                                ? BitmapFactory.decodeStream(connection.getInputStream()) : null;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                // A ConfigError leaves bitmap null, so network failures, bad statuses and
                // undecodable data all reach the UI step as null.
                if (!(result instanceof ConfigError)) {
                    bitmap = (Bitmap) result;
                }
                // Only a non-null bitmap is cached; failures leave ImageCache untouched.
                if (bitmap != null) {
                    ImageCache.cache.put(url, bitmap);
                }
                // Posted even when bitmap is null, so the UI step runs for every download. It gets
                // the URL to compare against, the bitmap and mode 0.
                view.post(new UiRunnable(view, url, bitmap, callback, 0));
                return;
            }
            case 5: {
                VodSiteClient client = (VodSiteClient) target;
                String url = (String) arg;
                ProbeTaskResult callback = (ProbeTaskResult) extra;
                Object result;
                try {
                    // Sends the probe request through postRequest with the two numeric settings
                    // 6000 and 8000 and keeps the status and elapsed time.
                    HttpResult response = client.postRequest(6000, 8000, url);
                    int code = response.code;
                    // Success means a status of exactly 200. A 204, for example, records its code
                    // and time but with the flag false.
                    result = new ProbeResult(code, response.elapsedMs, code == 200);
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                // Any failure becomes ProbeResult(-1, -1, false), so the callback always gets a
                // ProbeResult and never a ConfigError.
                ProbeResult probe = (ProbeResult) (ConfigRequest.errorOf(result) != null
                        ? new ProbeResult(-1, -1L, false) : result);
                client.mainHandler.post(new DispatchTask(17, callback, probe));
                return;
            }
            case 6: {
                VodSiteClient client = (VodSiteClient) target;
                String url = (String) arg;
                Mapper callback = (Mapper) extra;
                Object result;
                try {
                    // Same contract as case 5, but the request and timing come from the static
                    // probe helper, and the result is posted with dispatch id 18.
                    result = VodSiteClient.probe(url);
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                ProbeResult probe = (ProbeResult) (ConfigRequest.errorOf(result) != null
                        ? new ProbeResult(-1, -1L, false) : result);
                client.mainHandler.post(new DispatchTask(18, callback, probe));
                return;
            }
            case 7: {
                VodSiteClient client = (VodSiteClient) target;
                String url = (String) arg;
                SubscriptionConfigSaver callback = (SubscriptionConfigSaver) extra;
                Object result;
                try {
                    // Fetches a subscription through postRequest with the values 8000 and 10000,
                    // then checks it in the same order as the config fetch.
                    HttpResult response = client.postRequest(8000, 10000, url);
                    String body = response.body;
                    int code = response.code;
                    if (code != 200) {
                        throw new IllegalStateException("HTTP " + code);
                    }
                    if (StringUtils.isBlank(body)) {
                        throw new IllegalStateException("empty body");
                    }
                    JSONObject json = JsonUtil.parseObject(body);
                    if (json == null) {
                        throw new IllegalStateException("invalid subscription response");
                    }
                    if (json.has("code") && json.optInt("code", 200) != 200) {
                        throw new IllegalStateException(json.optString("msg", "subscription code invalid"));
                    }
                    // Two checks separate a missing "apiurl" key from one that is present but not
                    // a JSON array, and each gets its own message.
                    if (!json.has("apiurl")) {
                        throw new IllegalStateException("missing apiurl");
                    }
                    JSONArray apiArray = json.optJSONArray("apiurl");
                    if (apiArray == null) {
                        throw new IllegalStateException("apiurl is not array");
                    }
                    long elapsedMs = response.elapsedMs;
                    // The parsed source items go to the callback together with the request's
                    // elapsed time, wrapped in a ConfigProbeResult.
                    ArrayList apiList = VodSiteClient.parseSourceItems(apiArray);
                    // An AppConfig with every field null is passed next to the parsed items.
                    AppConfig config = new AppConfig(null, null, null, null, null, null, null, null, null, 511);
                    result = new ConfigProbeResult(elapsedMs, apiList, config);
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                // Dispatch id 16 delivers either the ConfigProbeResult or a ConfigError to the
                // subscription saver.
                client.mainHandler.post(new DispatchTask(16, callback, result));
                return;
            }
            case 8: {
                ArrayList labels = (ArrayList) target;
                Counter counter = (Counter) arg;
                HorizontalScrollView scrollView = ((ScrollPair) extra).favoriteStrip;
                // Reads the label at counter.value through ListUtils.getOrNull; the block below
                // runs only when that lookup gives a label.
                View label = (TextView) ListUtils.getOrNull(counter.value, labels);
                if (label != null) {
                    // Center the selected label horizontally.
                    int left = label.getLeft() - (scrollView.getWidth() - label.getWidth()) / 2;
                    // Clamping at 0 keeps labels near the start of the strip from asking for a
                    // negative scroll.
                    scrollView.scrollTo(left < 0 ? 0 : left, 0);
                    label.requestFocus();
                }
                return;
            }
            case 9: {
                // Lists recent audio and video files from MediaStore off the UI thread, then shows
                // them through the dialog's row views.
                MainActivity activity = (MainActivity) target;
                Dialog dialog = (Dialog) arg;
                RowViews views = (RowViews) extra;
                Object result;
                try {
                    Uri table = Build.VERSION.SDK_INT >= 29 ? MediaStore.Files.getContentUri("external")
                            : MediaStore.Files.getContentUri("external");
                    String[] projection = {"_id", "_display_name", "mime_type", "media_type"};
                    String selection = "media_type=? OR media_type=?";
                    // The MediaStore media_type values 3 and 2 are video and audio, so images and
                    // other files are left out.
                    String[] selectionArgs = {"3", "2"};
                    ArrayList<MediaItem> mediaItems = new ArrayList<>();
                    // result points at the list before the query, so a successful scan that finds
                    // no rows still delivers an empty list.
                    result = mediaItems;
                    // Newest first by modification date; a null cursor leaves the list empty.
                    Cursor c = activity.getContentResolver().query(table, projection, selection, selectionArgs, "date_modified DESC");
                    if (c != null) {
                        try {
                            int columnIndex = c.getColumnIndexOrThrow("_id");
                            int columnIndex2 = c.getColumnIndexOrThrow("_display_name");
                            int columnIndex3 = c.getColumnIndexOrThrow("mime_type");
                            // Stops after 200 items, so a large library shows only the 200 most
                            // recently modified files.
                            while (c.moveToNext() && mediaItems.size() < 200) {
                                long mediaId = c.getLong(columnIndex);
                                String name = c.getString(columnIndex2);
                                // A null name becomes "", and a blank name is then replaced with a
                                // fixed placeholder label.
                                name = name != null ? name : "";
                                if (StringUtils.isBlank(name)) {
                                    name = "\u672a\u547d\u540d\u5a92\u4f53";
                                }
                                String mimeType = c.getString(columnIndex3);
                                mimeType = mimeType != null ? mimeType : "";
                                // Each item's content URI is built from the files table plus the
                                // row id.
                                Uri uri = ContentUris.withAppendedId(table, mediaId);
                                mediaItems.add(new MediaItem(name, uri, mimeType));
                            }
                        } catch (Throwable error) {
                            // On a failure while reading rows, the cursor is closed with the error
                            // attached as suppressed, and the error is rethrown.
                            BaseHolder.closeSuppressed(c, error);
                            throw error;
                        }
                        c.close();
                    }
                } catch (Throwable error) {
                    result = new ConfigError(error);
                }
                // Any failure shows as an empty list rather than an error, so the dialog is always
                // filled.
                List items = (List) (ConfigRequest.errorOf(result) != null ? EmptyLists.EMPTY : result);
                // Mode 1 tells UiRunnable to fill the dialog's rows with the list on the UI
                // thread.
                activity.runOnUiThread(new UiRunnable(dialog, views, items, activity, 1));
                return;
            }
            case 10: {
                // Applies a settings-page action by name, using the JSON args. Each case shows a
                // message and returns, and unknown names fall to the message after the switch.
                MainActivity activity = (MainActivity) target;
                String action = (String) arg;
                JSONObject args = (JSONObject) extra;
                ArrayList<InterfaceInfo> subscriptions = activity.subscriptions;
                ArrayList<ApiInfo> apis = activity.apis;
                switch (action) {
                    case "push_external_url": {
                        String sourceUrl = JsonOptions.optString(args, "url", "");
                        // Only addresses that pass isValidUrl are accepted; anything else shows an
                        // error and changes nothing.
                        if (!MainActivity.isValidUrl(sourceUrl)) {
                            activity.showMessage("\u8bf7\u8f93\u5165 http:// \u6216 https:// \u5916\u94fe\u5730\u5740", true);
                            return;
                        }
                        activity.externalUrl = sourceUrl;
                        // The preference stores the trimmed address, while the externalUrl field
                        // keeps the text as given.
                        activity.tvSettingsRepository.prefs.edit()
                                .putString("external_url", StringUtils.trim(sourceUrl).toString()).apply();
                        activity.showMessage("\u5916\u94fe\u5730\u5740\u5df2\u63a8\u9001\u5230\u201c\u6587\u94fe\u201d\u64ad\u653e\u8868\u5355", false);
                        return;
                    }
                    case "add_api": {
                        String string = "";
                        String name = JsonOptions.optString(args, "name", string);
                        String url = JsonOptions.optString(args, "url", string);
                        String note = JsonOptions.optString(args, "wenben", string);
                        // When the field is not a valid URL, it is tried as wrapped JSON holding
                        // name, url and wenben.
                        if (!MainActivity.isValidUrl(url)) {
                            // The field may hold a wrapped JSON object describing the API instead of a URL.
                            String data = JsonUtil.unwrap(url);
                            JSONObject json;
                            if (data != null) {
                                String jsonText = StringUtils.unquote(StringUtils.trim(data).toString());
                                Object parsed;
                                try {
                                    parsed = new JSONObject(jsonText);
                                } catch (Throwable error) {
                                    parsed = new ConfigError(error);
                                }
                                // A parse failure leaves json null, and the original field values
                                // are kept.
                                json = parsed instanceof ConfigError ? null : (JSONObject) parsed;
                            } else {
                                json = null;
                            }
                            if (json != null) {
                                name = JsonOptions.optString(json, "name", name);
                                // url falls back to "" rather than the original field, so an
                                // unwrapped object without a valid url is rejected below.
                                url = JsonOptions.optString(json, "url", string);
                                note = JsonOptions.optString(json, "wenben", note);
                            }
                        }
                        if (!StringUtils.isBlank(name) && MainActivity.isValidUrl(url)) {
                            int size = apis.size();
                            for (int i = 0; i < size; i++) {
                                // isSameUrl decides duplicates, so an API equal to an existing one
                                // under that comparison is refused.
                                if (MainActivity.isSameUrl(apis.get(i).url, url)) {
                                    activity.showMessage("API\u8d44\u6e90\u5df2\u7ecf\u5b58\u5728", true);
                                    return;
                                }
                            }
                            // The new API is appended, then the list is refreshed and saved in
                            // that order, so the saved list includes it.
                            apis.add(new ApiInfo(name, url, note, "", null, -1L));
                            activity.refreshApiList();
                            activity.interfaceRepository.saveApis(apis);
                            activity.showMessage("API\u6dfb\u52a0\u6210\u529f\uff1a" + name, false);
                            return;
                        }
                        activity.showMessage("\u8d44\u6e90\u540d\u79f0\u548c\u6709\u6548API\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", true);
                        return;
                    }
                    case "save_security_password": {
                        String password = JsonOptions.optString(args, "password", "");
                        String trimmed = StringUtils.trim(password).toString();
                        SharedPreferences.Editor editor = activity.tvSettingsRepository.prefs.edit();
                        // A blank password after trimming removes the stored lock password instead
                        // of saving an empty one.
                        if (StringUtils.isBlank(trimmed)) {
                            editor.remove("child_lock_password");
                        } else {
                            editor.putString("child_lock_password", trimmed);
                        }
                        editor.apply();
                        // The lock state is refreshed after the preference edit has been applied.
                        activity.refreshLockState();
                        activity.showMessage(StringUtils.isBlank(password) ? "\u5b89\u5168\u9501\u5df2\u89e3\u9664" : "\u5b89\u5168\u9501\u5bc6\u7801\u5df2\u4fdd\u5b58\uff0c\u4e0b\u6b21\u6253\u5f00APP\u65f6\u751f\u6548", false);
                        return;
                    }
                    case "delete_subscription": {
                        String string = "";
                        String text = args.optString("url", string);
                        InterfaceInfo found = null;
                        int sz = subscriptions.size();
                        // Only the first subscription matching the URL is removed.
                        for (int i = 0; i < sz; i++) {
                            InterfaceInfo candidate = subscriptions.get(i);
                            if (MainActivity.isSameUrl(candidate.url, text)) {
                                found = candidate;
                                break;
                            }
                        }
                        if (found == null) {
                            activity.showMessage("\u6ca1\u6709\u627e\u5230\u8be5\u63a5\u53e3", true);
                            return;
                        }
                        subscriptions.remove(found);
                        // The active selection is cleared and the videos reloaded only when the
                        // current type is "subscription" and its selected URL is the one just
                        // deleted.
                        if (Preconditions.areEqual(activity.interfaceRepository.currentType(), "subscription")) {
                            String selectedUrl = activity.interfaceRepository.selectedUrl();
                            selectedUrl = selectedUrl != null ? selectedUrl : string;
                            if (MainActivity.isSameUrl(selectedUrl, found.url)) {
                                activity.interfaceRepository.clearSelection();
                                activity.refreshSelection();
                                activity.reloadVideos();
                            }
                        }
                        activity.interfaceRepository.saveSubscriptions(subscriptions);
                        // If the deleted subscription was the selected one, the first remaining
                        // entry becomes selected, or null when none remain.
                        if (activity.selectedSubscription == found) {
                            activity.selectedSubscription = !subscriptions.isEmpty() ? subscriptions.get(0) : null;
                        }
                        activity.showMessage("\u63a5\u53e3\u5df2\u5220\u9664", false);
                        return;
                    }
                    case "add_subscription": {
                        String string = "";
                        String rawText = args.optString("value", string);
                        String trimmedText = StringUtils.trim(rawText).toString();
                        String cleanUrl = StringUtils.trim(trimmedText).toString();
                        if (!StringUtils.startsWith(cleanUrl, "http://", true)
                                && !StringUtils.startsWith(cleanUrl, "https://", true)) {
                            // Not a plain URL: try to unwrap it from the pasted content.
                            String unwrapped = JsonUtil.unwrap(cleanUrl);
                            cleanUrl = unwrapped != null ? StringUtils.trim(unwrapped).toString() : null;
                            if (cleanUrl == null) {
                                cleanUrl = string;
                            }
                            // The unwrapped text must itself start with a scheme, otherwise it is
                            // discarded and the add fails validation.
                            if (!StringUtils.startsWith(cleanUrl, "http://", true)
                                    && !StringUtils.startsWith(cleanUrl, "https://", true)) {
                                cleanUrl = null;
                            }
                        }
                        if (cleanUrl == null) {
                            cleanUrl = string;
                        }
                        if (!MainActivity.isValidUrl(cleanUrl)) {
                            activity.showMessage("\u63a5\u53e3\u5185\u5bb9\u65e0\u6548", true);
                            return;
                        }
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            if (MainActivity.isSameUrl(subscriptions.get(i).url, cleanUrl)) {
                                activity.showMessage("\u63a5\u53e3\u5df2\u7ecf\u5b58\u5728\uff0c\u65e0\u987b\u91cd\u590d\u6dfb\u52a0", true);
                                return;
                            }
                        }
                        ArrayList subList = new ArrayList<>();
                        // The new subscription starts with no name, no time (-1) and an empty
                        // child list.
                        subscriptions.add(new InterfaceInfo(cleanUrl, null, -1L, subList));
                        activity.refreshSubscriptions();
                        activity.interfaceRepository.saveSubscriptions(subscriptions);
                        activity.showMessage("\u63a5\u53e3\u6dfb\u52a0\u6210\u529f", false);
                        return;
                    }
                    case "delete_api": {
                        String string = "";
                        String text = args.optString("url", string);
                        ApiInfo found = null;
                        int sz = apis.size();
                        for (int i = 0; i < sz; i++) {
                            ApiInfo candidate = apis.get(i);
                            if (MainActivity.isSameUrl(candidate.url, text)) {
                                found = candidate;
                                break;
                            }
                        }
                        if (found == null) {
                            activity.showMessage("\u6ca1\u6709\u627e\u5230\u8be5API", true);
                            return;
                        }
                        apis.remove(found);
                        // Same rule as for subscriptions: the selection is cleared only when the
                        // current type is "api" and the selected API URL matches the removed
                        // entry.
                        if (Preconditions.areEqual(activity.interfaceRepository.currentType(), "api")) {
                            String selectedApiUrl = activity.interfaceRepository.selectedApiUrl();
                            selectedApiUrl = selectedApiUrl != null ? selectedApiUrl : string;
                            if (MainActivity.isSameUrl(selectedApiUrl, found.url)) {
                                activity.interfaceRepository.clearSelection();
                                activity.refreshSelection();
                                activity.reloadVideos();
                            }
                        }
                        activity.interfaceRepository.saveApis(apis);
                        activity.showMessage("API\u8d44\u6e90\u5df2\u5220\u9664", false);
                        return;
                    }
                    default:
                        break;
                }
                // Reached only for action names that no case handles; the action name is added to
                // the error message.
                activity.showMessage("\u5f53\u524d\u8bbe\u7f6e\u9875\u4e0d\u652f\u6301\u8be5\u64cd\u4f5c\uff1a" + action, true);
                return;
            }
            case 11:
                scrollToLabel();
                return;
            case 12:
                captureSnapshot();
                return;
            case 13:
                scrollToView();
                return;
            case 14:
                updateQueue();
                return;
            default: {
                // Every id outside 0 to 14 comes here: it creates a surface sync group on the
                // view's root surface control.
                SyncHolder holder = (SyncHolder) target;
                SurfaceView surfaceView = (SurfaceView) arg;
                EventTask task = (EventTask) extra;
                AttachedSurfaceControl control = surfaceView.getRootSurfaceControl();
                // A view that is not attached has no root surface control, and then nothing is
                // synced and the task is not run.
                if (control != null) {
                    SurfaceSyncGroup syncGroup = WindowResource.create();
                    // The new group is stored in the holder so its owner can reach it later.
                    holder.syncGroup = syncGroup;
                    // The root control joins the group with a ClearRunnable, and the result of add
                    // is discarded.
                    MathUtils2.consume(syncGroup.add(control, new ClearRunnable()));
                    // The event task runs after the control has been added to the group.
                    task.run();
                    // A new empty surface transaction is applied to the root control after the
                    // task.
                    MetricsHelper.applyTransaction(control, FrameworkHelper.newSurfaceTransaction());
                }
                return;
            }
        }
    }

    /**
     * General constructor. The slot types must match what the branch for taskId casts to.
     */
    public BackgroundTask(Object target, Object arg, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }
}
