/*
 * Reads and writes the app's saved state in one SharedPreferences file: the current source
 * selection, the search favourites, the subscriptions with their APIs, the managed APIs and the
 * config in use. Lists are written through listToJson and subscriptionToJson and read back through
 * readArray and apisFromJson, which skip entries that are not JSON objects. Every write goes
 * through apply(), so it is queued rather than finished when the method returns. A JSONException
 * while building a value is rethrown as IllegalStateException.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SharedPreferences file. Lists are stored as JSON arrays under one key each; a missing or
 * unreadable value loads as an empty list.
 */
public final class SettingsRepository {
    public final SharedPreferences prefs;

    public SettingsRepository(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // "api", "subscription" or null.
    public String currentType() {
        return prefs.getString("selected_source", null);
    }

    // The selected subscription's address, which is also its name; null when none is saved.
    public String selectedUrl() {
        return prefs.getString("selected_subscription", null);
    }

    public String selectedApiUrl() {
        return prefs.getString("selected_api_url", null);
    }

    public void clearSelection() {
        // All five selection keys go in one edit, so they are removed together.
        prefs.edit()
                .remove("selected_source")
                .remove("selected_subscription")
                .remove("selected_api_url")
                .remove("selected_api_name")
                .remove("selected_api_origin_subscription")
                .apply();
    }

    // The search favourites, newest first.
    public ArrayList<String> loadItems() {
        ArrayList<String> out = new ArrayList<>();
        JSONArray arr = readArray("items");
        for (int i = 0; i < arr.length(); i++) {
            String s = arr.optString(i, null);
            if (s != null) out.add(s);
        }
        return out;
    }

    public void saveSubscriptions(List<InterfaceInfo> subscriptions) {
        JSONArray arr = new JSONArray();
        try {
            for (InterfaceInfo info : subscriptions) {
                // Each subscription is written with its APIs nested under "apis"; persist writes
                // the same object without them.
                arr.put(subscriptionToJson(info).put("apis", listToJson(info.apis)));
            }
        } catch (JSONException e) {
            // Rethrown unchecked before anything is stored, so a failed build never writes a
            // partial list.
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("subscriptions", arr.toString()).apply();
    }

    // orderKey is each entry's position in the saved list.
    public ArrayList<InterfaceInfo> loadSubscriptions() {
        ArrayList<InterfaceInfo> out = new ArrayList<>();
        JSONArray arr = readArray("subscriptions");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            // A missing key loads as null, matching subscriptionToJson, which leaves the key out
            // while untested.
            Boolean isValid = o.has("isValid") ? Boolean.valueOf(o.optBoolean("isValid")) : null;
            // A missing latencyMs loads as -1.
            InterfaceInfo info = new InterfaceInfo(JsonOptions.optString(o, "url", ""), isValid,
                    o.optLong("latencyMs", -1L), apisFromJson(o.optJSONArray("apis")));
            // Example: entries [object, 7, object] give orderKeys 0 and 1, because the skipped
            // non-object entry adds nothing to out.
            info.orderKey = out.size();
            out.add(info);
        }
        return out;
    }

    public void saveApis(List<ApiInfo> apis) {
        prefs.edit().putString("apis", listToJson(apis).toString()).apply();
    }

    public ArrayList<ApiInfo> loadApis() {
        return apisFromJson(readArray("apis"));
    }

    // The APIs of the config saved by persist, with their last speed-test results.
    public ArrayList<ApiInfo> loadConfigApis() {
        // A missing config reads as "{}", which has no apiResources, so an empty list comes back;
        // a null from parseObject also ends in an empty list.
        JSONObject config = JsonUtil.parseObject(prefs.getString("app_config", "{}"));
        return apisFromJson(config == null ? null : config.optJSONArray("apiResources"));
    }

    /** Saves the config in use, in the same shape as a subscription's override config. */
    public void persist(AppConfig config) {
        try {
            JSONArray subs = new JSONArray();
            for (InterfaceInfo info : config.subscriptions) {
                subs.put(subscriptionToJson(info));
            }
            JSONObject json = new JSONObject()
                    .put("logoUrl", config.logoUrl)
                    .put("appName", config.appName)
                    .put("webUrl", config.webUrl)
                    .put("startupVideoUrl", config.startupVideoUrl)
                    .put("popupAds", adsToJson(config.popupAds))
                    .put("bannerAds", adsToJson(config.bannerAds))
                    .put("subscriptions", subs)
                    .put("apiResources", listToJson(config.apiResources));
            // The version object is written only when the config has one; otherwise the key is
            // left out.
            if (config.version != null) {
                json.put("version", new JSONObject().put("img", config.version.image).put("banben", config.version.versionName));
            }
            // Stored under app_config, the key that loadConfigApis reads back.
            prefs.edit().putString("app_config", json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "wenben" holds the note, as in the source lists; "status" is left out while untested. */
    public static JSONArray listToJson(List<ApiInfo> apis) {
        JSONArray arr = new JSONArray();
        try {
            for (ApiInfo api : apis) {
                JSONObject o = new JSONObject()
                        .put("name", api.name)
                        .put("url", api.url)
                        .put("wenben", api.note)
                        .put("originSubscription", api.originSubscription)
                        .put("latencyMs", api.latencyMs);
                // An API whose status is null is saved without a status key, so it reloads as null
                // rather than false.
                if (api.status != null) o.put("status", api.status);
                arr.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return arr;
    }

    public static JSONArray adsToJson(List<JSONObject> ads) {
        JSONArray arr = new JSONArray();
        for (JSONObject ad : ads) {
            arr.put(ad);
        }
        return arr;
    }

    // "isValid" is left out while untested.
    private static JSONObject subscriptionToJson(InterfaceInfo info) throws JSONException {
        JSONObject o = new JSONObject().put("url", info.url).put("latencyMs", info.latencyMs);
        if (info.isValid != null) o.put("isValid", info.isValid);
        return o;
    }

    private static ArrayList<ApiInfo> apisFromJson(JSONArray arr) {
        ArrayList<ApiInfo> out = new ArrayList<>();
        // A null array, such as optJSONArray returns for a missing or non-array key, gives an
        // empty list.
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            Boolean status = o.has("status") ? Boolean.valueOf(o.optBoolean("status")) : null;
            out.add(new ApiInfo(JsonOptions.optString(o, "name", ""), JsonOptions.optString(o, "url", ""),
                    JsonOptions.optString(o, "wenben", ""), JsonOptions.optString(o, "originSubscription", ""),
                    status, o.optLong("latencyMs", -1L)));
        }
        return out;
    }

    private JSONArray readArray(String key) {
        String text = prefs.getString(key, null);
        // Missing text, text StringUtils.isBlank accepts and text that fails to parse all yield an
        // empty array, so no caller sees a JSON error.
        if (text == null || StringUtils.isBlank(text)) return new JSONArray();
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
