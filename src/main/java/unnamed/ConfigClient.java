package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.example.diyvod.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches the app config and parses its lists; results are posted to mainHandler. */
public final class ConfigClient {
    public final Handler mainHandler;

    public ConfigClient() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * One GET with the status code, body and elapsed time. A status outside 200-399 reads the
     * error stream, and a missing one gives an empty body.
     */
    public static HttpResult fetch(String url) throws IOException {
        long t0 = System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(StringUtils.trim(url).toString()).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(10000);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 DiyVod/1.0");
        conn.setRequestProperty("Accept", "application/json,text/plain,*/*");
        try {
            int code = conn.getResponseCode();
            InputStream is = 200 <= code && code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is, AppCharsets.UTF8));
                try {
                    body = IoUtils.readText(br);
                } finally {
                    br.close();
                }
            }
            long ms = (System.nanoTime() - t0) / 1_000_000L;
            return new HttpResult(code, body, ms < 0 ? 0 : ms);
        } finally {
            conn.disconnect();
        }
    }

    // The popup entries ("tanchuang") are kept as the objects given; other entries are skipped.
    public static List<JSONObject> parsePopups(JSONArray arr) {
        ArrayList<JSONObject> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    /**
     * "suburl" entries are addresses, given as strings or as objects with "url". Only http(s)
     * addresses are kept, once each (trimmed, trailing '/' and case ignored).
     */
    public static List<InterfaceInfo> parseSubscriptionUrls(JSONArray arr) {
        ArrayList<InterfaceInfo> out = new ArrayList<>();
        if (arr == null) return out;
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            String u = StringUtils.trim(o != null ? JsonOptions.optString(o, "url", "") : arr.optString(i, "")).toString();
            if (!StringUtils.startsWith(u, "http://", true) && !StringUtils.startsWith(u, "https://", true)) continue;
            if (!seen.add(MainActivity.key(u))) continue;
            InterfaceInfo info = new InterfaceInfo(u, null, -1L, new ArrayList<>());
            info.orderKey = out.size();
            out.add(info);
        }
        return out;
    }

    // "apiurl" entries read like a subscription's API list.
    public static List<ApiInfo> parseApiUrls(JSONArray arr) {
        if (arr == null) return new ArrayList<>();
        return VodSiteClient.parseSourceItems(arr);
    }
}
