// Stand-in for the outside VOD site, its config document and its subscription document, which can't
// be had here. A small HTTP server on a loopback port that computes each answer from the request and
// the data file stubs/vodsite-data.json: the JSON listing API that VodSiteClient reads (paging,
// category and keyword filters), one-colour PNG posters, and media bodies for the episode addresses.
package unnamed;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VodSiteStub {
    // A media body holds this many bytes for each second of the episode.
    public static final int BYTES_PER_SECOND = 1000;

    public final JSONObject data;
    public final com.sun.net.httpserver.HttpServer server;
    public final String base;

    public VodSiteStub(String dataPath, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
        server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/api.php")) {
                send(exchange, 200, "application/json", listing(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/config.json")) {
                send(exchange, 200, "application/json", config().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sub.json")) {
                send(exchange, 200, "application/json", subscription().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/poster/")) {
                int id = Integer.parseInt(path.substring(8).replace(".png", ""));
                send(exchange, 200, "image/png", png(16, 24, 0xFF000000 | (id * 2654435761L & 0xFFFFFF)));
            } else if (path.startsWith("/media/")) {
                media(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception error) {
            send(exchange, 500, "text/plain", String.valueOf(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** ac=list|videolist, pg (from 1), t (category id), wd (keyword, case-insensitive substring). */
    private JSONObject listing(Map<String, String> query) throws JSONException {
        int pageSize = data.getInt("page_size");
        int page = Math.max(1, parseInt(query.get("pg"), 1));
        int category = parseInt(query.get("t"), 0);
        String keyword = query.getOrDefault("wd", "").trim().toLowerCase(Locale.ROOT);
        JSONArray videos = data.getJSONArray("videos");
        List<JSONObject> matched = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (category > 0 && video.getInt("type_id") != category) continue;
            if (!keyword.isEmpty() && !video.getString("vod_name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            matched.add(video);
        }
        int pageCount = Math.max(1, (matched.size() + pageSize - 1) / pageSize);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matched.size(), page * pageSize); i++) {
            list.put(entry(matched.get(i)));
        }
        JSONObject out = new JSONObject();
        out.put("code", 1);
        out.put("page", page);
        out.put("pagecount", pageCount);
        out.put("limit", pageSize);
        out.put("total", matched.size());
        out.put("class", data.getJSONArray("classes"));
        out.put("list", list);
        return out;
    }

    private JSONObject entry(JSONObject video) throws JSONException {
        int id = video.getInt("vod_id");
        JSONObject out = new JSONObject();
        out.put("vod_id", id);
        out.put("vod_name", video.getString("vod_name"));
        out.put("type_id", video.getInt("type_id"));
        out.put("type_name", className(video.getInt("type_id")));
        out.put("vod_pic", base + "/poster/" + id + ".png");
        out.put("vod_blurb", video.optString("vod_blurb"));
        out.put("vod_content", video.optString("vod_blurb"));
        JSONArray episodes = video.getJSONArray("episodes");
        StringBuilder urls = new StringBuilder();
        String ext = video.optBoolean("hls") ? ".m3u8" : ".mp4";
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = episodes.getJSONObject(i);
            if (i > 0) urls.append('#');
            urls.append(episode.getString("name")).append('$').append(base).append("/media/").append(id)
                    .append('/').append(i + 1).append(ext);
        }
        out.put("vod_play_from", episodes.length() == 0 ? "" : "local");
        out.put("vod_play_url", urls.toString());
        return out;
    }

    private String className(int typeId) throws JSONException {
        JSONArray classes = data.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            if (classes.getJSONObject(i).getInt("type_id") == typeId) return classes.getJSONObject(i).getString("type_name");
        }
        return "";
    }

    /** /media/{vod_id}/{episode}.{ext}: BYTES_PER_SECOND bytes a second of the episode; unknown ones 404. */
    private void media(HttpExchange exchange, String path) throws IOException, JSONException {
        String[] parts = path.substring(7).split("/");
        JSONObject video = parts.length == 2 ? find(parseInt(parts[0], -1)) : null;
        int episode = parts.length == 2 ? parseInt(parts[1].replaceAll("\\..*", ""), 0) : 0;
        if (video == null || episode < 1 || episode > video.getJSONArray("episodes").length()) {
            send(exchange, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int seconds = video.getJSONArray("episodes").getJSONObject(episode - 1).getInt("seconds");
        byte[] body = new byte[seconds * BYTES_PER_SECOND];
        // The body is a repeating byte pattern, not a real media file, even though it is sent as
        // video/mp4 or as an HLS playlist. A real MP4 begins with an ftyp box, and a real .m3u8
        // playlist is text that begins with #EXTM3U. Neither is true of this body, so a decoder
        // that parses it would find no valid media.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + episode);
        send(exchange, 200, path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp4", body);
    }

    private JSONObject find(int id) throws JSONException {
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getInt("vod_id") == id) return videos.getJSONObject(i);
        }
        return null;
    }

    /** The app's config document: this site as the subscription and the API resource. */
    private JSONObject config() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("code", 200);
        out.put("tanchuang", new JSONArray().put(new JSONObject().put("img", base + "/poster/2.png").put("url", base + "/")));
        out.put("versiontv", new JSONArray().put(new JSONObject().put("img", base + "/poster/1.png").put("banben", "1.0")));
        out.put("suburl", new JSONArray().put(new JSONObject().put("name", "本机订阅").put("url", base + "/sub.json")));
        out.put("apiurl", subscription().getJSONArray("apiurl"));
        return out;
    }

    /** The subscription document: the APIs this site serves. */
    private JSONObject subscription() throws JSONException {
        JSONObject api = new JSONObject().put("name", "本机影视").put("url", base + "/api.php").put("wenben", "本机站点");
        return new JSONObject().put("apiurl", new JSONArray().put(api));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A width x height PNG of one ARGB colour. */
    static byte[] png(int width, int height, long argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (int) argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
