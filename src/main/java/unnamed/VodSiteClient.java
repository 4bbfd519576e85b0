/*
 * Talks to a video-listing site over HTTP and turns its JSON into app models. Static helpers parse
 * a list of sources, probe a url with GET, and parse a paged listing; inside that listing,
 * buildPlayLines splits each video's play strings into typed, labeled lines of episodes. The
 * instance methods work from the stored base url: buildQueryUrl appends joined parameters to it,
 * and postRequest sends it as a form field to another endpoint. The network methods block the
 * calling thread until the server responds or a timeout fires.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.example.diyvod.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VodSiteClient {

    /**
     * Used twice: buildQueryUrl trims it and extends it with a query string, and postRequest
     * URL-encodes it as the form field u.
     */
    public final String baseUrl;
    public final ExecutorService executor;
    public final Handler mainHandler;

    // mode 1 uses a five-thread pool, every other mode a three-thread pool
    public VodSiteClient(int mode, String baseUrl) {
        switch (mode) {
            case 1:
                this.baseUrl = baseUrl;
                this.executor = Executors.newFixedThreadPool(5);
                this.mainHandler = new Handler(Looper.getMainLooper());
                new ConcurrentHashMap<>();
                return;
            default:
                this.baseUrl = baseUrl;
                this.executor = Executors.newFixedThreadPool(3);
                this.mainHandler = new Handler(Looper.getMainLooper());
                return;
        }
    }

    /**
     * Keeps input order and drops any entry that is not an object or whose url does not start with
     * an http or https scheme.
     */
    public static ArrayList<ApiInfo> parseSourceItems(JSONArray source) {
        ArrayList<ApiInfo> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0, n = source.length(); i < n; i++) {
            JSONObject obj = source.optJSONObject(i);
            if (obj == null) continue;
            String u = JsonOptions.optString(obj, "url", "");
            if (!StringUtils.startsWith(u, "http://", true) && !StringUtils.startsWith(u, "https://", true)) continue;
            // Duplicates are judged by MainActivity.key(u) rather than by the raw url, so when two
            // urls map to the same key only the first is kept.
            if (!seen.add(MainActivity.key(u))) continue;

            String name = JsonOptions.optString(obj, "name", "未命名资源");
            // A missing name and a blank name both end up with the same fallback text.
            if (StringUtils.isBlank(name)) name = "未命名资源";

            String wenben = JsonOptions.optString(obj, "wenben", "");

            ApiInfo info = new ApiInfo(name, u, wenben, "", null, -1L);
            out.add(info);
        }
        return out;
    }

    public static ProbeResult probe(String apiUrl) throws IOException {
        String u = StringUtils.trim(apiUrl).toString();
        if (!StringUtils.startsWith(u, "http://", true) && !StringUtils.startsWith(u, "https://", true)) {
            // The null return comes after Errors.fail, so callers get null only if that call
            // returns normally.
            Errors.fail("invalid url");
            return null;
        }

        // Timing starts before the url is parsed and the connection opened, so ms covers
        // connecting and waiting for the response headers.
        long t0 = System.nanoTime();
        URL url = new URL(u);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(8000);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 DiyVod/1.0");
        conn.setRequestProperty("Accept", "application/json,text/plain,*/*");
        try {
            int code = conn.getResponseCode();
            // Nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 12,500,000 ns becomes
            // 12 ms; a negative result is clamped to 0.
            long ms = (System.nanoTime() - t0) / 1_000_000L;
            if (ms < 0) ms = 0;
            // Only exactly 200 counts as ok, so a 204 or an unfollowed redirect status yields
            // false; the body is never read.
            boolean ok = code == 200;
            return new ProbeResult(code, ms, ok);
        } finally {
            conn.disconnect();
        }
    }

    public static VodResponse parseVodResponse(JSONObject root) {
        // page defaults to 1 and is raised to at least 1. pagecount defaults to page and is raised
        // to page when smaller, e.g. page 3 with pagecount 2 gives pagecount 3. total is not
        // clamped.
        int page = root.optInt("page", 1);
        if (page < 1) page = 1;
        int pagecount = root.optInt("pagecount", page);
        if (pagecount < page) pagecount = page;
        int total = root.optInt("total", 0);

        ArrayList<CategoryOption> classes = new ArrayList<>();
        JSONArray classArr = root.optJSONArray("class");
        if (classArr != null) {
            for (int i = 0, n = classArr.length(); i < n; i++) {
                JSONObject o = classArr.optJSONObject(i);
                if (o == null) continue;
                int id = o.optInt("type_id", 0);
                String name = JsonOptions.optString(o, "type_name", "");
                // Categories need a positive type_id and a non-blank type_name; any other category
                // is dropped.
                if (id <= 0 || StringUtils.isBlank(name)) continue;
                classes.add(new CategoryOption(id, name));
            }
        }

        ArrayList<VideoItem> list = new ArrayList<>();
        JSONArray listArr = root.optJSONArray("list");
        if (listArr != null) {
            for (int i = 0, n = listArr.length(); i < n; i++) {
                JSONObject o = listArr.optJSONObject(i);
                if (o == null) continue;

                String fromRaw = JsonOptions.optString(o, "vod_play_from", "");
                String urlRaw = JsonOptions.optString(o, "vod_play_url", "");

                // Absent fields become 0 or an empty string. Both raw play strings are kept
                // alongside the lines parsed from them.
                VideoItem item = new VideoItem(
                        o.optInt("vod_id", 0),
                        JsonOptions.optString(o, "vod_name", ""),
                        o.optInt("type_id", 0),
                        JsonOptions.optString(o, "type_name", ""),
                        JsonOptions.optString(o, "vod_pic", ""),
                        JsonOptions.optString(o, "vod_blurb", ""),
                        JsonOptions.optString(o, "vod_content", ""),
                        fromRaw,
                        urlRaw,
                        buildPlayLines(fromRaw, urlRaw)
                );
                list.add(item);
            }
        }

        return new VodResponse(page, pagecount, total, classes, list);
    }

    private static List<PlayAddress> buildPlayLines(String fromRaw, String urlRaw) {
        // A blank url string gives no lines, even when source names are present.
        if (StringUtils.isBlank(urlRaw)) {
            return EmptyLists.EMPTY;
        }

        // Both strings are split on $$$, so the nth url group is named by the nth source name.
        List<String> fromParts = StringUtils.split(fromRaw, new String[]{"$$$"});
        List<String> urlParts = StringUtils.split(urlRaw, new String[]{"$$$"});

        ArrayList<PlayAddress> lines = new ArrayList<>();
        int idx = 0;
        for (String part : urlParts) {
            // episodes are separated by '#' or line breaks
            Matcher matcher = Pattern.compile("[#\\r\\n]+").matcher(part);
            List<String> rawItems;
            // The manual split collapses runs of separators, e.g. "a#b\r\n" becomes "a", "b" and a
            // trailing "", and blanks are filtered out below.
            if (!matcher.find()) {
                rawItems = ListFactory.singletonList(part);
            } else {
                ArrayList<String> pieces = new ArrayList<>(10);
                int start = 0;
                do {
                    pieces.add(part.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                pieces.add(part.subSequence(start, part.length()).toString());
                rawItems = pieces;
            }
            ArrayList<String> items = new ArrayList<>(rawItems.size());
            for (String s : rawItems) {
                String t = StringUtils.trim(s).toString();
                if (!StringUtils.isBlank(t)) items.add(t);
            }

            ArrayList<PlayEpisode> episodes = new ArrayList<>();
            int epIndex = 1;
            for (String raw : items) {
                int sep = StringUtils.indexOf(raw, '$', 6);
                String epName;
                String epUrl;
                if (sep > 0) {
                    epName = StringUtils.trim(raw.substring(0, sep)).toString();
                    epUrl = StringUtils.trim(raw.substring(sep + 1)).toString();
                } else {
                    epName = "第" + epIndex + "集";
                    epUrl = StringUtils.trim(raw).toString();
                }

                // Non-http urls are dropped, but epIndex still advances, so fallback names follow
                // each item's position among all items, e.g. the kept second item is named 第2集.
                if (StringUtils.startsWith(epUrl, "http://", true)
                        || StringUtils.startsWith(epUrl, "https://", true)) {
                    if (StringUtils.isBlank(epName)) epName = "第" + epIndex + "集";
                    episodes.add(new PlayEpisode(epName, epUrl));
                }
                epIndex++;
            }

            // A group with no valid episodes adds no line, yet idx still advances, so later groups
            // stay paired with their own source names.
            if (!episodes.isEmpty()) {
                // When there are fewer source names than url groups, the line gets an empty name.
                String sourceName = ListUtils.getOrNull(idx, fromParts);
                if (sourceName == null) {
                    sourceName = "";
                } else {
                    sourceName = StringUtils.trim(sourceName).toString();
                }
                // The display label is left empty here and is only filled in after sorting.
                PlayAddress line = new PlayAddress(sourceName, computeLineType(episodes), episodes, "");
                lines.add(line);
            }
            idx++;
        }

        // Sorting comes before labeling, so the per-type counters follow the sorted order.
        lines.sort(new PlayLineComparator(0));

        LinkedHashMap<PlayType, Integer> typeCounts = new LinkedHashMap<>();
        ArrayList<PlayAddress> labeled = new ArrayList<>(lines.size());
        for (PlayAddress line : lines) {
            PlayType type = line.type;
            Integer prev = typeCounts.get(type);
            // The first line of a type gets the bare label and later ones get a count, e.g. three
            // M3U8 lines become m3u8, m3u8(2) and m3u8(3).
            int c = (prev != null ? prev : 0) + 1;
            typeCounts.put(type, c);
            String base;
            switch (type) {
                case M3U8:
                    base = "m3u8";
                    break;
                case DIRECT:
                    base = "mp4";
                    break;
                case OTHER:
                    base = "其他";
                    break;
                default:
                    // Any PlayType other than the three handled here throws.
                    throw new UncheckedFailure();
            }
            String shown = c == 1 ? base : (base + "(" + c + ")");
            // Each line is rebuilt with its label rather than changed in place.
            labeled.add(new PlayAddress(line.name, type, line.episodes, shown));
        }
        return labeled;
    }

    // a line is M3U8 if any episode is, otherwise DIRECT if any episode is
    private static PlayType computeLineType(List<PlayEpisode> eps) {
        // M3U8 is checked first and wins, so a line mixing m3u8 and mp4 episodes is M3U8; an empty
        // list skips both passes and gives OTHER.
        if (!eps.isEmpty()) {
            boolean anyM3u8 = false;
            for (PlayEpisode e : eps) {
                PlayType t = detectPlayType(e.url);
                if (t == PlayType.M3U8) {
                    anyM3u8 = true;
                    break;
                }
            }
            if (anyM3u8) return PlayType.M3U8;
        }

        if (!eps.isEmpty()) {
            boolean anyDirect = false;
            for (PlayEpisode e : eps) {
                PlayType t = detectPlayType(e.url);
                if (t == PlayType.DIRECT) {
                    anyDirect = true;
                    break;
                }
            }
            if (anyDirect) return PlayType.DIRECT;
        }

        return PlayType.OTHER;
    }

    public static PlayType detectPlayType(String url) {
        String u = StringUtils.substringBefore(url, '?');
        u = StringUtils.substringBefore(u, '#');
        String lower = u.toLowerCase(Locale.ROOT);
        // The m3u8 test runs before the extension list, so it takes precedence; note that .ts
        // counts as DIRECT.
        if (StringUtils.isM3u8(lower)) {
            return PlayType.M3U8;
        }
        List<String> exts = ListUtils.listOf(new String[]{".mp4", ".ts", ".mkv", ".flv", ".avi", ".mov", ".webm", ".m4v", ".3gp", ".mpeg", ".mpg"});
        for (CharSequence ext : exts) {
            if (lower.endsWith(ext.toString())) {
                return PlayType.DIRECT;
            }
        }
        return PlayType.OTHER;
    }

    public String buildQueryUrl(LinkedHashMap<String, String> params) {
        String base = StringUtils.trim(baseUrl).toString();
        // Each parameter entry is rendered by FormatBuilder and the results are joined with '&'.
        String q = CollectionUtils.joinToString(
                params.entrySet(),
                "&",
                new FormatBuilder(this),
                30
        );
        // A base that already holds a query, such as "?ac=list", gets '&' before the parameters;
        // any other base gets '?'.
        boolean hasQuery = StringUtils.indexOf(base, '?', 2) >= 0;
        String sep = hasQuery ? "&" : "?";
        return base + sep + q;
    }

    /**
     * The timeouts are in milliseconds and come before the url. The posted form body carries the
     * client's own base url, not apiUrl.
     */
    public HttpResult postRequest(int connectTimeout, int readTimeout, String apiUrl) throws IOException {
        String u = StringUtils.trim(apiUrl).toString();
        if (!StringUtils.startsWith(u, "http://", true) && !StringUtils.startsWith(u, "https://", true)) {
            Errors.fail("invalid url");
            return null;
        }

        long t0 = System.nanoTime();
        String body = "u=" + URLEncoder.encode(baseUrl, "UTF-8");

        URL url = new URL(u);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 DiyVod/1.0");
        conn.setRequestProperty("Accept", "application/json,text/plain,*/*");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        byte[] bytes = body.getBytes(AppCharsets.UTF8);
        conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));

        try {
            // If writing fails, the writer is closed with the error recorded as suppressed and the
            // error is rethrown. On success it is closed explicitly before the response code is
            // read.
            OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream(), AppCharsets.UTF8);
            try {
                os.write(body);
                os.flush();
            } catch (Throwable t) {
                BaseHolder.closeSuppressed(os, t);
                throw t;
            }
            os.close();

            int code = conn.getResponseCode();
            // This elapsed time also includes sending the body.
            long ms = (System.nanoTime() - t0) / 1_000_000L;
            if (ms < 0) ms = 0;

            // 2xx and 3xx responses are read from the input stream and any other code from the
            // error stream. A null stream, as getErrorStream can return, gives an empty body.
            InputStream is = 200 <= code && code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String bodyStr;
            if (is == null) {
                bodyStr = "";
            } else {
                BufferedReader br = new BufferedReader(new InputStreamReader(is, AppCharsets.UTF8));
                try {
                    bodyStr = IoUtils.readText(br);
                } catch (Throwable t) {
                    BaseHolder.closeSuppressed(br, t);
                    throw t;
                }
                br.close();
            }

            return new HttpResult(code, bodyStr, ms);
        } finally {
            conn.disconnect();
        }
    }
}
