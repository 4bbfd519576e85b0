package unnamed;

import org.json.JSONObject;

public final class JsonOptions {
    // A missing key or a JSON null gives the default; other values come back as text.
    public static String optString(JSONObject obj, String key, String defaultValue) {
        if (!obj.has(key) || obj.isNull(key)) return defaultValue;
        return obj.optString(key, defaultValue);
    }
}
