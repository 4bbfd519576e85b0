/*
 * Passes callbacks from the main screen on to MainActivity: a config result, a chosen video, a
 * picked file, a data refresh and a named method call with a JSON payload. The kind given to the
 * constructor picks the branch inside handle and accept; invoke ignores it. Each branch checks its
 * argument and then calls a MainActivity method that does the work.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.diyvod.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class MainCallbacks implements ResultHandler, Consumer, Invoker {
    public final MainActivity activity;
    /**
     * Branch selector: handle treats 2 as a config result and any other value as a video item,
     * while accept treats 0 as a picker result and any other value as a data refresh.
     */
    public final int kind;

    public MainCallbacks(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public Object handle(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        final MainActivity mainActivity = this.activity;
        switch (kind) {
            case 2:
                ConfigRequest configResult = (ConfigRequest) obj;
                // A result that arrives after the activity has started finishing, or after it is
                // destroyed, is dropped without touching the UI.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    Object obj2 = configResult.value;
                    // A value that is not an error is applied directly. An error value falls
                    // through to the check below, which applies a config built from nulls and
                    // shows a failure toast instead.
                    if (!(obj2 instanceof ConfigError)) {
                        mainActivity.applyAppConfig((AppConfig) obj2);
                    }
                    if (ConfigRequest.errorOf(obj2) != null) {
                        mainActivity.applyAppConfig(new AppConfig(null, null, null, null, null, null, null, null, null, 511));
                        mainActivity.showToast(1800L, "主配置加载失败");
                        break;
                    }
                }
                break;
            default:
                VideoItem videoItem = (VideoItem) obj;
                videoItem.getClass();
                // An item with no addresses cannot be played, so the user gets a short notice
                // instead of playback.
                if (videoItem.addresses.isEmpty()) {
                    mainActivity.showToast(1000L, "该影片暂无播放地址");
                    break;
                } else {
                    mainActivity.playVideo(videoItem, false);
                    break;
                }
        }
        return unit;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                // Only a RESULT_OK result whose intent carries a URI goes further; any other
                // result is ignored silently.
                ActivityResult result = (ActivityResult) obj;
                result.getClass();
                final MainActivity mainActivity = this.activity;
                if (result.resultCode == Activity.RESULT_OK) {
                    Intent intent = result.data;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String type = mainActivity.getContentResolver().getType(uri);
                            String mimeType = type == null ? "" : type;
                            Locale locale = Locale.ROOT;
                            locale.getClass();
                            // Locale.ROOT keeps the lowercasing independent of the device
                            // language, so the prefix test below gives the same answer on every
                            // device.
                            String lowerMimeType = mimeType.toLowerCase(locale);
                            lowerMimeType.getClass();
                            // Without a media MIME type, fall back to checking the file extension
                            if (!StringUtils.startsWith(lowerMimeType, "video/", false) && !StringUtils.startsWith(lowerMimeType, "audio/", false)) {
                                String name = mainActivity.getUriDisplayName(uri);
                                // Character 63 is '?', so anything after the last question mark is
                                // cut off before the extension check. For example, "clip.MKV?x=1"
                                // becomes "clip.mkv" and matches ".mkv".
                                int queryIndex = name.lastIndexOf(63, name.length() - 1);
                                String path = (queryIndex != -1 ? name.substring(0, queryIndex) : name).toLowerCase(locale);
                                path.getClass();
                                List extensions = ListUtils.listOf(new String[]{".mp4", ".m4v", ".mkv", ".avi", ".mov",
                                        ".flv", ".webm", ".3gp", ".ts", ".mpeg", ".mpg", ".mp3", ".aac", ".m4a",
                                        ".wav", ".flac", ".ogg", ".opus", ".amr", ".wma"});
                                if (extensions.isEmpty()) {
                                    mainActivity.showToast(1500L, "只支持选择视频或音频文件");
                                    return;
                                }
                                Iterator iterator = extensions.iterator();
                                String extension;
                                // Walks the list until the name ends with one of the extensions.
                                // If no entry matches, the unsupported-file toast is shown and the
                                // method returns without playing.
                                do {
                                    if (!iterator.hasNext()) {
                                        mainActivity.showToast(1500L, "只支持选择视频或音频文件");
                                        return;
                                    }
                                    extension = (String) iterator.next();
                                    extension.getClass();
                                } while (!path.endsWith(extension));
                            }
                            // Reached either through a video or audio MIME type or through a
                            // matching extension.
                            mainActivity.playLocalUri(uri);
                        }
                    }
                }
                break;
            }
            default:
                // The map's contents are not used; getClass only makes a null argument fail before
                // the title refresh.
                Map<String, Object> data = (Map) obj;
                data.getClass();
                final MainActivity mainActivity = this.activity;
                mainActivity.refreshTitle();
                break;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        final String methodName = (String) obj;
        final JSONObject payload = (JSONObject) obj2;
        methodName.getClass();
        final Activity mainActivity = this.activity;
        // The work is wrapped in a BackgroundTask and posted to the UI thread, and invoke returns
        // at once without waiting for it to run.
        mainActivity.runOnUiThread(new BackgroundTask(mainActivity, methodName, payload, 10));
        return Unit.INSTANCE;
    }
}
