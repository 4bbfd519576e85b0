/*
 * Drives the app's remote settings server over real loopback sockets: HTTP page, state and action
 * requests on port 8787 and WebSocket frames on port 8788, each checked against the auth token.
 * Each test launches a fresh activity against the site rule, opens the remote through its button,
 * or builds and starts the server itself when no LAN address is found, and then talks to it from
 * pool threads while the main looper turns, so the server's UI-thread steps can complete. Further
 * tests check that a saved lock password gates the next launch and that the share dialog shows a
 * QR code only when videos are listed. The After hook stops any server and the pool.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The remote settings server on loopback, the child lock at the next start, the share code. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    /**
     * A cached pool gives each offMain call its own thread, so a blocked read never waits behind
     * another.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();
    private MainActivity activity;
    private String token;

    @Before
    public void start() throws Exception {
        // Every test starts from an activity that has loaded config.json.
        activity = AppTestSupport.launch(site.base + "/config.json");
    }

    @After
    public void stop() {
        // A test that dismissed the remote has already cleared the field, hence the null check.
        if (activity.remoteServer != null) activity.remoteServer.stop();
        pool.shutdownNow();
    }

    /** Clicks the remote button. Without a LAN address it must say so; the server is then started as case 13 starts it. */
    private HttpServer openRemote() throws Exception {
        activity.binding.btnRemote.performClick();
        HttpServer server = activity.remoteServer;
        // A server after the click means a LAN address was found: the dialog shows the address
        // with port 8787 and the token, the QR code holds the same text, and window flag 128 is
        // set.
        if (server != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            String address = ((TextView) dialog.findViewById(R.id.tvRemoteAddress)).getText().toString();
            assertTrue(dialog.isShowing() && address.endsWith(":8787/?token=" + server.authToken));
            assertEquals(address, qrText(dialog.findViewById(R.id.imgRemoteQr)));
            assertTrue((activity.getWindow().getAttributes().flags & 128) != 0);
        } else {
            // Without a LAN address the app only shows its message, so the server is wired up here
            // by hand with token "tok3n".
            assertEquals("未检测到局域网IP，请先连接Wi-Fi或有线网络", activity.binding.toastView.getText().toString());
            server = new HttpServer(activity.getApplicationContext(), "tok3n", new MainCallbacks(activity, 0),
                    new ActivityRunnable(activity, 4));
            server.started.set(true);
            // Both ports are bound with address reuse before the two server tasks start accepting.
            server.httpSocket = bind(8787);
            server.dataSocket = bind(8788);
            server.executor.execute(new RemoteServerTask(server, 0));
            server.executor.execute(new RemoteServerTask(server, 1));
            // Stored on the activity so the After hook and the dismiss test find it there.
            activity.remoteServer = server;
        }
        // The request helpers below put this token into each path.
        token = server.authToken;
        return server;
    }

    private static String qrText(ImageView view) throws Exception {
        // The bitmap's ARGB pixels feed ZXing's luminance source; the PURE_BARCODE hint suits an
        // image that holds the code and nothing else.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    private static ServerSocket bind(int port) throws Exception {
        ServerSocket socket = new ServerSocket();
        // Reuse must be set before bind to take effect; it lets a port still held in TIME_WAIT by
        // an earlier test be bound again.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        return socket;
    }

    /** Runs call on another thread while the main looper turns, so the server's UI-thread steps can run. */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = pool.submit(call);
        // Gives the call 8000 ms; get() then returns its value or rethrows its failure wrapped in
        // ExecutionException.
        assertTrue(AppTestSupport.waitUntil(result::isDone, 8000));
        return result.get();
    }

    /** One HTTP exchange on loopback; the whole response. */
    private String http(String method, String path, String body) throws Exception {
        byte[] bytes = body.getBytes(UTF_8);
        // Content-Length counts UTF-8 bytes, not characters, so bodies with Chinese text stay
        // correct.
        String head = method + " " + path + " HTTP/1.1\r\nContent-Length: " + bytes.length + "\r\n\r\n";
        return offMain(() -> {
            try (Socket socket = new Socket("127.0.0.1", 8787)) {
                socket.getOutputStream().write((head + body).getBytes(UTF_8));
                // readAllBytes reads to end of stream, so this returns only once the server closes
                // the connection after its response.
                return new String(socket.getInputStream().readAllBytes(), UTF_8);
            }
        });
    }

    private static JSONObject o(String... pairs) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value; o() with none gives an empty object.
        for (int i = 0; i < pairs.length; i += 2) json.put(pairs[i], pairs[i + 1]);
        return json;
    }

    /** Posts an action, lets the UI thread run it and returns the message it showed. */
    private String act(String action, JSONObject payload) throws Exception {
        // The action is only accepted with 202 and runs later on the UI thread, so the toast is
        // read after settle(200); the whole response is the failure message.
        String response = http("POST", "/api/action?token=" + token, o("action", action).put("payload", payload).toString());
        assertTrue(response, response.startsWith("HTTP/1.1 202"));
        AppTestSupport.settle(200);
        return activity.binding.toastView.getText().toString();
    }

    @Test
    public void servesThePageWithItsTokenAndPort() throws Exception {
        openRemote();
        String page = http("GET", "/?token=" + token, "");
        // The page embeds the WebSocket port and the token as quoted script variables.
        assertTrue(page.startsWith("HTTP/1.1 200") && page.contains("var WS_PORT = \"8788\";"));
        assertTrue(page.contains("var TOKEN = \"" + token + "\";"));
    }

    @Test
    public void refusesWrongTokensAndUnknownPaths() throws Exception {
        openRemote();
        // A wrong or missing token gets 403, a valid token on an unknown path 404, and an action
        // body without "action" 400.
        assertTrue(http("GET", "/?token=wrong", "").startsWith("HTTP/1.1 403"));
        assertTrue(http("GET", "/api/state", "").startsWith("HTTP/1.1 403"));
        assertTrue(http("POST", "/api/action?token=wrong", "{\"action\":\"add_api\"}").startsWith("HTTP/1.1 403"));
        assertTrue(http("GET", "/other?token=" + token, "").startsWith("HTTP/1.1 404"));
        assertTrue(http("POST", "/api/action?token=" + token, "{}").startsWith("HTTP/1.1 400"));
    }

    @Test
    public void stateIsTheAppSnapshot() throws Exception {
        openRemote();
        activity.externalUrl = "http://127.0.0.1/e.mp4";
        String response = http("GET", "/api/state?token=" + token, "");
        assertTrue(response.startsWith("HTTP/1.1 200"));
        // The body starts after the blank line; the + 4 skips the "\r\n\r\n".
        JSONObject state = new JSONObject(response.substring(response.indexOf("\r\n\r\n") + 4));
        assertEquals(activity.subscriptions.size(), state.getJSONArray("subscriptions").length());
        assertEquals(activity.apis.size(), state.getJSONArray("apis").length());
        assertEquals(activity.selectedApi.url, state.getJSONObject("selection").getString("apiUrl"));
        assertEquals("http://127.0.0.1/e.mp4", state.getString("externalUrl"));
    }

    @Test
    public void actionsChangeTheAppAndAnswer() throws Exception {
        openRemote();
        String api = "http://127.0.0.1:9/api.php";
        String sub = "http://127.0.0.1:9/sub.json";
        // The leading space of the pushed URL is trimmed before it is saved under "external_url".
        assertEquals("外链地址已推送到“文链”播放表单", act("push_external_url", o("url", " http://127.0.0.1/a.mp4")));
        assertEquals("http://127.0.0.1/a.mp4", activity.tvSettingsRepository.prefs.getString("external_url", ""));
        assertEquals("API添加成功：Mine", act("add_api", o("name", "Mine", "url", api)));
        assertTrue(activity.interfaceRepository.loadApis().stream().anyMatch(a -> a.url.equals(api)));
        // Adding the same URL again is refused with a message instead of a second entry.
        assertEquals("API资源已经存在", act("add_api", o("name", "Again", "url", api)));
        // The trailing slash still matches the stored URL, so the API is removed.
        assertEquals("API资源已删除", act("delete_api", o("url", api + "/")));
        assertFalse(activity.apis.stream().anyMatch(a -> a.url.equals(api)));
        assertEquals("接口添加成功", act("add_subscription", o("value", "  " + sub)));
        assertTrue(activity.interfaceRepository.loadSubscriptions().stream().anyMatch(s -> s.url.equals(sub)));
        assertEquals("接口已删除", act("delete_subscription", o("url", sub.toUpperCase())));
        assertFalse(activity.subscriptions.stream().anyMatch(s -> s.url.equals(sub)));
        // " 1234 " is trimmed to "1234", saved and made the activity's lock password at once; a
        // blank password removes the key.
        assertEquals("安全锁密码已保存，下次打开APP时生效", act("save_security_password", o("password", " 1234 ")));
        assertEquals("1234", activity.tvSettingsRepository.prefs.getString("child_lock_password", null));
        assertEquals("1234", activity.lockPassword);
        assertEquals("安全锁已解除", act("save_security_password", o("password", "  ")));
        assertFalse(activity.tvSettingsRepository.prefs.contains("child_lock_password"));
    }

    @Test
    public void actionsRefuseBadInput() throws Exception {
        openRemote();
        int apis = activity.apis.size();
        int subscriptions = activity.subscriptions.size();
        // An ftp URL is refused and externalUrl keeps its empty value.
        assertEquals("请输入 http:// 或 https:// 外链地址", act("push_external_url", o("url", "ftp://h/a")));
        assertEquals("", activity.externalUrl);
        assertEquals("资源名称和有效API地址不能为空", act("add_api", o("name", " ", "url", "http://h/")));
        // The config's API is not among the APIs that delete_api removes, and stays listed.
        assertEquals("没有找到该API", act("delete_api", o("url", site.base + "/api.php")));
        String state = http("GET", "/api/state?token=" + token, "");
        // The config's API is still reported first among managedApis.
        JSONObject managed = new JSONObject(state.substring(state.indexOf("\r\n\r\n") + 4)).getJSONArray("managedApis").getJSONObject(0);
        assertEquals(site.base + "/api.php", managed.getString("url"));
        assertEquals("接口内容无效", act("add_subscription", o("value", "not an address")));
        assertEquals("没有找到该接口", act("delete_subscription", o("url", "http://h/none")));
        // An unknown action is named in the refusal message.
        assertEquals("当前设置页不支持该操作：reboot", act("reboot", o()));
        // None of the refused actions changed the API or subscription counts.
        assertTrue(apis == activity.apis.size() && subscriptions == activity.subscriptions.size());
    }

    @Test
    public void webSocketHandshakeAndMessages() throws Exception {
        openRemote();
        Socket socket = new Socket("127.0.0.1", 8788);
        // An 8000 ms read timeout turns a missing frame into a failure instead of a hang.
        socket.setSoTimeout(8000);
        OutputStream out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        out.write(("GET /?token=" + token + " HTTP/1.1\r\nUpgrade: websocket\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\n\r\n")
                .getBytes(UTF_8));
        // Header lines are read off the main thread until the empty line that ends them, while the
        // looper lets the server answer.
        String head = offMain(() -> {
            StringBuilder lines = new StringBuilder();
            for (String line; !(line = HttpServer.readLine(in)).isEmpty(); ) lines.append(line).append('\n');
            return lines.toString();
        });
        // RFC 6455's example key and its answer.
        assertTrue(head, head.startsWith("HTTP/1.1 101") && head.contains("Sec-WebSocket-Accept: s3pPLMBiTxaQ9kYGzzhZRbK+xOo=\n"));
        // The server opens with a "connected" text frame before any request.
        assertEquals("connected", textFrame(in).getString("type"));

        // A text frame (opcode 1) carries the same action JSON as the HTTP route; the reply
        // arrives after externalUrl has changed.
        send(out, 1, o("action", "push_external_url").put("payload", o("url", "http://127.0.0.1/b.mp4")).toString().getBytes(UTF_8));
        JSONObject reply = textFrame(in);
        assertEquals("message", reply.getString("type"));
        assertFalse(reply.getBoolean("error"));
        assertEquals("http://127.0.0.1/b.mp4", activity.externalUrl);

        // A ping (opcode 9) with payload 7 is answered by a pong (opcode 10) echoing it.
        send(out, 9, new byte[]{7});
        WebSocketFrame pong = offMain(() -> HttpServer.readFrame(in));
        assertTrue(pong.opcode == 10 && pong.payload[0] == 7);
        // A close frame (opcode 8) makes the server close the socket, so read returns -1.
        send(out, 8, new byte[0]);
        assertEquals(-1, (int) offMain(in::read));
        socket.close();
    }

    private JSONObject textFrame(InputStream in) throws Exception {
        WebSocketFrame frame = offMain(() -> HttpServer.readFrame(in));
        assertEquals(1, frame.opcode);
        return new JSONObject(new String(frame.payload, UTF_8));
    }

    /** A short masked frame, as a browser sends it. */
    private static void send(OutputStream out, int opcode, byte[] payload) throws Exception {
        // Byte 0 sets FIN (0x80) with the opcode; byte 1 sets the mask bit with a 7-bit length, so
        // payloads must stay under 126 bytes, and each byte is XORed with mask[i & 3], cycling
        // through the four mask bytes.
        byte[] mask = {1, 2, 3, 4};
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        frame.write(0x80 | payload.length);
        frame.write(mask);
        for (int i = 0; i < payload.length; i++) frame.write(payload[i] ^ mask[i & 3]);
        out.write(frame.toByteArray());
    }

    @Test
    public void dismissStopsTheServerAndFreesThePorts() throws Exception {
        HttpServer server = openRemote();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog means a LAN address was found, so its close button is used.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.btnCloseRemoteSettings).performClick();
            AppTestSupport.settle(100);
        } else {
            // No LAN address: no dialog, so its dismiss listener is called as the dialog would.
            new RemoteDismissListener(activity).onDismiss(null);
        }
        // Stopping clears the field, resets started and removes window flag 128.
        assertNull(activity.remoteServer);
        assertFalse(server.started.get());
        assertEquals(0, activity.getWindow().getAttributes().flags & 128);
        // The accept threads let go of the ports a moment after stop().
        assertTrue(AppTestSupport.waitUntil(() -> free(8787) && free(8788), 1000));
    }

    private static boolean free(int port) {
        try {
            // Binding succeeds only while nothing holds the port, and closing releases it again at
            // once.
            bind(port).close();
            return true;
        } catch (Exception inUse) {
            return false;
        }
    }

    @Test
    public void savedPasswordLocksTheNextStart() throws Exception {
        openRemote();
        // The password is saved first; the server is then stopped so the next activity starts
        // without it.
        act("save_security_password", o("password", "1234"));
        activity.remoteServer.stop();

        // A second activity built from scratch reads the saved password at start and keeps its
        // content invisible behind the lock dialog.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, next.binding.contentView.getVisibility());
        Dialog lock = ShadowDialog.getLatestDialog();
        EditText input = lock.findViewById(R.id.lockPasswordInput);
        // The unlock button is taken as the third child of the input's parent, so this depends on
        // the dialog's layout.
        View unlock = ((ViewGroup) input.getParent()).getChildAt(2);
        // A wrong password leaves the dialog up and the content hidden; the right one dismisses it
        // and shows the content.
        input.setText("4321");
        unlock.performClick();
        assertTrue(lock.isShowing() && next.binding.contentView.getVisibility() == View.INVISIBLE);
        input.setText("1234");
        unlock.performClick();
        assertFalse(lock.isShowing());
        assertEquals(View.VISIBLE, next.binding.contentView.getVisibility());
    }

    @Test
    public void shareShowsTheQrCodeOnlyWithItems() throws Exception {
        // The share button needs listed videos, so the test waits for the first load.
        assertTrue(AppTestSupport.waitUntil(() -> !activity.vodAdapter.items.isEmpty(), 5000));
        activity.binding.btnShare.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qr = dialog.findViewById(R.id.imgShareQr);
        assertEquals("https://www.share.example/?app=tv", qrText(qr));
        // The QR bitmap is 360 dp wide in pixels, and the dialog takes 58% of the screen width,
        // truncated by the int cast.
        assertEquals(DensityScaler.dpToPx(activity, 360), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.58F), dialog.getWindow().getAttributes().width);
        dialog.dismiss();

        activity.vodAdapter.items.clear();
        activity.binding.btnShare.performClick();
        // No new dialog opens, so the latest dialog is still the dismissed one and is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
