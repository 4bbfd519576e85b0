/*
 * Checks how the app manages API sources and subscriptions through its buttons and browser
 * dialogs: picking, refreshing, ordering and speed-testing, and what each step saves. Each test
 * writes the apis and subscriptions lists as JSON into the "interface_settings" preferences,
 * launches the activity against the site rule, opens a dialog with a button and clicks its rows.
 * It then reads back the saved JSON, the toast text and the dialog rows, waiting with
 * AppTestSupport.waitUntil where loads and probes finish later.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** API sources, subscriptions and speed tests, through MainActivity's buttons and browser dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();

    static SharedPreferences lists() {
        // The same preferences file the app reads and writes its lists in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("interface_settings", 0);
    }

    static JSONArray saved(String key) throws Exception {
        // A missing key fails the test, since an empty string is not a JSON array.
        return new JSONArray(lists().getString(key, ""));
    }

    static JSONObject api(String name, String url, String note, Boolean status, long latencyMs) throws Exception {
        // The note is stored under "wenben"; a null status leaves the field out, which the app
        // treats as untested.
        JSONObject o = new JSONObject().put("name", name).put("url", url).put("wenben", note).put("latencyMs", latencyMs);
        return status == null ? o : o.put("status", status);
    }

    static JSONObject sub(String url, Boolean isValid, JSONObject... apis) throws Exception {
        // A null isValid leaves the field out; latency starts at -1.
        JSONObject o = new JSONObject().put("url", url).put("latencyMs", -1).put("apis", new JSONArray(Arrays.asList(apis)));
        return isValid == null ? o : o.put("isValid", isValid);
    }

    /** Saves the lists, then starts the app with a config that fails, so that only these lists are offered. */
    MainActivity launch(JSONObject[] apis, JSONObject... subs) throws Exception {
        // commit writes synchronously, so the lists are stored before the activity reads them.
        lists().edit().putString("apis", new JSONArray(Arrays.asList(apis)).toString())
                .putString("subscriptions", new JSONArray(Arrays.asList(subs)).toString()).commit();
        return AppTestSupport.launch(site.base + "/no-config.json");
    }

    static Dialog open(View button) {
        button.performClick();
        // The click must open its dialog at once for this to return it.
        return ShadowDialog.getLatestDialog();
    }

    /** The rows' texts up to the first " · " or line break. */
    static List<String> rows(Dialog dialog, int listId) {
        LinearLayout list = dialog.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The pattern " · |\n" cuts at whichever comes first, leaving the row's name or URL.
            out.add(((TextView) list.getChildAt(i)).getText().toString().split(" · |\n")[0]);
        }
        return out;
    }

    static void click(Dialog dialog, int listId, int row) {
        ((LinearLayout) dialog.findViewById(listId)).getChildAt(row).performClick();
    }

    static String closedAddress() throws Exception {
        // The port is free once the socket closes, so a probe of this address is refused quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/x";
        }
    }

    /** Clicks a speed-test button and collects its labels until it is enabled again. */
    static List<String> speedTest(Dialog dialog, int buttonId) throws Exception {
        TextView button = dialog.findViewById(buttonId);
        List<String> labels = new ArrayList<>();
        // Every label change is recorded, giving the progress texts in order.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { labels.add(s.toString()); }
        });
        button.performClick();
        // The button is disabled while probes run and enabled again once they end, within 8 s.
        assertFalse(button.isEnabled());
        assertTrue(AppTestSupport.waitUntil(button::isEnabled, 8000));
        return labels;
    }

    @Test
    public void pickingAnApiSavesItAndLoadsItsVideos() throws Exception {
        MainActivity activity = launch(new JSONObject[]{api("全部", site.base + "/api.php", "", null, -1),
                api("剧集", site.base + "/api.php?t=2", "", null, -1).put("originSubscription", "http://sub.example/")});
        // The first API lists six videos and the "?t=2" one three, so the item count shows which
        // API is loaded.
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 6, 5000));
        Dialog dialog = open(activity.binding.btnApis);
        // Row 1 is the second API, which carries an origin subscription.
        click(dialog, R.id.tvManagedApiList, 1);
        assertFalse(dialog.isShowing());
        assertEquals("已选择：剧集", activity.binding.toastView.getText().toString());
        assertEquals("api", lists().getString("selected_source", null));
        assertEquals(site.base + "/api.php?t=2", lists().getString("selected_api_url", null));
        assertEquals("http://sub.example/", lists().getString("selected_api_origin_subscription", null));
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 3, 5000));
        // The picked row is marked in its own colour; an API without an origin drops the one saved before.
        dialog = open(activity.binding.btnApis);
        TextView picked = (TextView) ((LinearLayout) dialog.findViewById(R.id.tvManagedApiList)).getChildAt(1);
        assertTrue(picked.isSelected());
        // The selected row's background is a state drawable whose current layer takes the selected
        // colour.
        assertEquals(activity.getColor(R.color.button_selected), ((GradientDrawable) picked.getBackground().getCurrent()).getColor().getDefaultColor());
        // Row 0 has no origin, so the saved origin key is removed.
        click(dialog, R.id.tvManagedApiList, 0);
        assertNull(lists().getString("selected_api_origin_subscription", null));
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 6, 5000));
    }

    @Test
    public void pickingASubscriptionsApiSavesTheSubscription() throws Exception {
        String url = site.base + "/sub.json";
        // The browser opens on the saved subscription, not the first.
        lists().edit().putString("selected_source", "subscription").putString("selected_subscription", url).commit();
        // Two subscriptions; the saved one is second, yet the API list shows its APIs, so row 0 is
        // its only API.
        MainActivity activity = launch(new JSONObject[0], sub(site.base + "/other.json", null),
                sub(url, null, api("动漫", site.base + "/api.php?t=3", "", null, -1)));
        Dialog dialog = open(activity.binding.btnInterfaces);
        click(dialog, R.id.tvSubscriptionApiList, 0);
        assertFalse(dialog.isShowing());
        // Picking from a subscription saves the source, the subscription URL and the API URL.
        assertEquals("subscription", lists().getString("selected_source", null));
        assertEquals(url, lists().getString("selected_subscription", null));
        assertEquals(site.base + "/api.php?t=3", lists().getString("selected_api_url", null));
        assertEquals("已选择：动漫", activity.binding.toastView.getText().toString());
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 3, 5000));
    }

    @Test
    public void refreshKeepsStatusAndNoteOfKnownApisAndDropsTheRest() throws Exception {
        String url = site.base + "/sub.json";
        // The known API is stored with a space, upper case and a trailing slash, yet the refresh
        // still matches it to the site's /api.php, keeping its status and note; the "/gone" API is
        // not in the fetched file and is dropped.
        MainActivity activity = launch(new JSONObject[0], sub(url, null,
                api("旧名", " " + site.base.toUpperCase() + "/API.PHP/", "旧备注", true, 5), api("已下架", site.base + "/gone", "", true, 9)));
        Dialog dialog = open(activity.binding.btnInterfaces);
        click(dialog, R.id.tvSubscriptionList, 0);
        TextView hint = dialog.findViewById(R.id.tvTvInterfaceHint);
        // The hint shows the URL and one API once the refresh has finished.
        assertTrue(AppTestSupport.waitUntil(() -> hint.getText().toString().equals(url + " · 共 1 个API"), 5000));
        InterfaceInfo refreshed = activity.subscriptions.get(0);
        assertEquals(Boolean.TRUE, refreshed.isValid);
        // The refresh marks the subscription valid and stores a measured latency.
        assertTrue(refreshed.latencyMs >= 0);
        ApiInfo kept = refreshed.apis.get(0);
        assertEquals(Boolean.TRUE, kept.status);
        assertEquals("旧备注", kept.note);
        // The kept status shows without a latency, which the refresh did not keep.
        TextView row = (TextView) ((LinearLayout) dialog.findViewById(R.id.tvSubscriptionApiList)).getChildAt(0);
        assertEquals("本机影视 · 可用\n旧备注", row.getText().toString());
        // The kept note is saved under the same "wenben" key as on input.
        assertEquals("旧备注", saved("subscriptions").getJSONObject(0).getJSONArray("apis").getJSONObject(0).getString("wenben"));
        String configs = activity.getSharedPreferences("app_config", 0).getString("subscription_configs", "");
        // The raw fetched config is kept in "app_config", keyed by subscription URL.
        assertEquals(1, new JSONObject(configs).getJSONObject(url).getJSONObject("result").getJSONArray("apis").length());
    }

    @Test
    public void failedRefreshMarksTheSubscriptionInvalid() throws Exception {
        // The subscription file is missing on the site, so the refresh fails.
        MainActivity activity = launch(new JSONObject[0], sub(site.base + "/no-sub.json", true, api("留下", site.base + "/a", "", true, 7)));
        Dialog dialog = open(activity.binding.btnInterfaces);
        click(dialog, R.id.tvSubscriptionList, 0);
        TextView hint = dialog.findViewById(R.id.tvTvInterfaceHint);
        assertTrue(AppTestSupport.waitUntil(() -> hint.getText().toString().equals("接口无效或返回数据不正确"), 5000));
        assertEquals("接口无效，未找到API影视资源", activity.binding.toastView.getText().toString());
        JSONObject failed = saved("subscriptions").getJSONObject(0);
        // A failed refresh stores isValid false and latency -1 but keeps the one saved API.
        assertEquals("false -1 1", failed.getBoolean("isValid") + " " + failed.getLong("latencyMs") + " " + failed.getJSONArray("apis").length());
        // No fetched config is stored for it.
        assertEquals("", activity.getSharedPreferences("app_config", 0).getString("subscription_configs", ""));
    }

    @Test
    public void listsOrderReachableFirstThenFasterThenByName() throws Exception {
        String b = site.base;
        // Names that sort against latency ("乙" < "甲") and against case ("B" < "a").
        MainActivity activity = launch(new JSONObject[]{api("B未测", b + "/1", "", null, -1), api("乙", b + "/2", "", true, 300),
                        api("坏", b + "/3", "", false, -1), api("a未测", b + "/4", "", null, -1), api("甲", b + "/5", "", true, 20)},
                sub(b + "/s1", false), sub(b + "/s2", null), sub(b + "/s3", true), sub(b + "/s4", true));
        // Reachable APIs come first by latency (20 ms before 300 ms), then untested ones by name
        // ignoring case ("a" before "B"), then the failed one.
        assertEquals(Arrays.asList("甲", "乙", "a未测", "B未测", "坏"), rows(open(activity.binding.btnApis), R.id.tvManagedApiList));
        // Subscriptions in the same state keep their saved order.
        assertEquals(Arrays.asList(b + "/s3", b + "/s4", b + "/s2", b + "/s1"),
                rows(open(activity.binding.btnInterfaces), R.id.tvSubscriptionList));
    }

    @Test
    public void speedTestOfSubscriptionsShowsProgressAndSavesEachResult() throws Exception {
        String good = site.base + "/sub.json";
        // The closed port makes one probe fail, the site's file makes the other pass.
        String bad = closedAddress();
        Dialog dialog = open(launch(new JSONObject[0], sub(bad, true), sub(good, null)).binding.btnInterfaces);
        // Labels show how many probes finished, 0/2 and 1/2, with no 2/2 before the button's own
        // text returns.
        assertEquals(Arrays.asList("测速中 0/2", "测速中 1/2", "接口测速"), speedTest(dialog, R.id.btnTvTestSubscriptions));
        JSONArray subs = saved("subscriptions");
        // The failed probe stores isValid false and latency -1; the good one stores true and a
        // measured latency.
        assertEquals("false -1", subs.getJSONObject(0).getBoolean("isValid") + " " + subs.getJSONObject(0).getLong("latencyMs"));
        assertTrue(subs.getJSONObject(1).getBoolean("isValid") && subs.getJSONObject(1).getLong("latencyMs") >= 0);
        // The list is redrawn with the results: the reachable one first.
        assertEquals(Arrays.asList(good, bad), rows(dialog, R.id.tvSubscriptionList));
    }

    @Test
    public void speedTestOfManagedApisShowsProgressAndSavesEachResult() throws Exception {
        // Only the broken API is saved; the config adds its own API, so two are probed.
        lists().edit().putString("apis", new JSONArray().put(api("坏", closedAddress(), "", true, 3)).toString()).commit();
        Dialog dialog = open(AppTestSupport.launch(site.base + "/config.json").binding.btnApis);
        assertEquals(Arrays.asList("测速中 0/2", "测速中 1/2", "测速"), speedTest(dialog, R.id.btnTvTestManagedApis));
        JSONArray apis = saved("apis");
        // The saved list still holds just the one API, now marked failed with latency -1.
        assertEquals("false -1 1", apis.getJSONObject(0).getBoolean("status") + " " + apis.getJSONObject(0).getLong("latencyMs") + " " + apis.length());
        // The config's API keeps its result in the saved config.
        assertTrue(new JSONObject(lists().getString("app_config", "")).getJSONArray("apiResources").getJSONObject(0).getBoolean("status"));
        assertEquals(Arrays.asList("本机影视", "坏"), rows(dialog, R.id.tvManagedApiList));
        // After a restart, with the config applied again, the results still show.
        dialog.dismiss();
        dialog = open(AppTestSupport.launch(site.base + "/config.json").binding.btnApis);
        TextView first = (TextView) ((LinearLayout) dialog.findViewById(R.id.tvManagedApiList)).getChildAt(0);
        assertTrue(first.getText().toString().startsWith("本机影视 · 可用 "));
    }

    @Test
    public void speedTestOfASubscriptionsApisSavesEachResult() throws Exception {
        // The first API points at a closed port, the second at the site, starting out marked
        // failed.
        Dialog dialog = open(launch(new JSONObject[0], sub(site.base + "/sub.json", null,
                api("坏", closedAddress(), "", null, -1), api("好", site.base + "/api.php", "", false, -1))).binding.btnInterfaces);
        assertEquals(Arrays.asList("测速中 0/2", "测速中 1/2", "API测速"), speedTest(dialog, R.id.btnTvTestSubscriptionApis));
        JSONArray apis = saved("subscriptions").getJSONObject(0).getJSONArray("apis");
        // The broken API is now failed, and the working one passes with a measured latency.
        assertFalse(apis.getJSONObject(0).getBoolean("status"));
        assertTrue(apis.getJSONObject(1).getBoolean("status") && apis.getJSONObject(1).getLong("latencyMs") >= 0);
        // After the test, the passing API is listed first.
        assertEquals(Arrays.asList("好", "坏"), rows(dialog, R.id.tvSubscriptionApiList));
    }

    @Test
    public void withNothingToProbeOrPickTheButtonsOnlySaySo() throws Exception {
        // No APIs and no subscriptions, and the config fails, so every button has nothing to act
        // on.
        MainActivity activity = launch(new JSONObject[0]);
        TextView toast = activity.binding.toastView;
        activity.binding.btnCategories.performClick();
        // Categories need a selected API, so only the message is shown.
        assertEquals("请先选择API影视接口", toast.getText().toString());
        open(activity.binding.btnApis).findViewById(R.id.btnTvTestManagedApis).performClick();
        assertEquals("暂无API资源可测速", toast.getText().toString());
        Dialog dialog = open(activity.binding.btnInterfaces);
        dialog.findViewById(R.id.btnTvTestSubscriptions).performClick();
        assertEquals("暂无接口资源可测速", toast.getText().toString());
        dialog.findViewById(R.id.btnTvTestSubscriptionApis).performClick();
        // Without any subscription, the subscription-API test gives a different message from the
        // subscription test above.
        assertEquals("暂无接口资源，请在设置中扫码添加", toast.getText().toString());
        // A subscription without APIs, as the remote page adds one.
        activity.subscriptions.add(new InterfaceInfo(site.base + "/sub.json", null, -1L, new ArrayList<>()));
        open(activity.binding.btnInterfaces).findViewById(R.id.btnTvTestSubscriptionApis).performClick();
        // With a subscription that has no APIs, the same button gives yet another message.
        assertEquals("该接口暂无API资源", toast.getText().toString());
    }
}
