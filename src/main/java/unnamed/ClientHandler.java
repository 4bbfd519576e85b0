/*
 * Serves one accepted connection on its own thread, either as a single HTTP request or as a
 * long-lived WebSocket session depending on mode, and only for peers with site-local or loopback
 * addresses. The HTTP path reads the request line, the headers and a limited body. It then routes
 * GET /, GET /api/state and POST /api/action to the bundled page, the server's stateProvider or
 * its actionHandler, after comparing a request token with the server's authToken. The WebSocket
 * path checks a query-string token, completes the upgrade handshake and registers the socket in
 * the server's shared clients set. It then passes text frames to handleText until the peer closes,
 * a read fails or the server's started flag clears.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public final class ClientHandler implements Runnable {
    /**
     * Selects the behaviour of run: 0 handles one HTTP request and then closes the socket, and
     * every other value runs a WebSocket session.
     */
    public final int mode;
    public final HttpServer server;
    public final Socket socket;

    public ClientHandler(HttpServer server, Socket socket, int mode) {
        this.mode = mode;
        this.server = server;
        this.socket = socket;
    }

    @Override
    public final void run() {
        try {
            switch (mode) {
                case 0:
                    // Read once, so every token comparison for this request uses the same value.
                    String token = this.server.authToken;
                    // try-with-resources closes the socket on every exit, including the early
                    // returns and after a response has been sent.
                    try (Socket client = this.socket) {
                        InetAddress address = client.getInetAddress();
                        // Only site-local (private range) or loopback peers are served; any other
                        // peer gets no response and its socket is simply closed.
                        boolean allowed = address != null && (address.isSiteLocalAddress() || address.isLoopbackAddress());
                        if (allowed) {
                            // A read that blocks longer than 12000 ms (12 s) throws
                            // SocketTimeoutException, which leaves run through the outer catch.
                            client.setSoTimeout(12000);
                            BufferedInputStream inputStream = new BufferedInputStream(client.getInputStream());
                            String requestLine = HttpServer.readLine(inputStream);
                            // When readLine yields null, the connection is closed without a reply.
                            if (requestLine == null) {
                                return;
                            }
                            List<String> tokens = StringUtils.split(requestLine, new char[]{});
                            // At least two tokens, the method and the target, are needed; with
                            // fewer, the socket closes silently.
                            if (tokens.size() < 2) {
                                return;
                            }
                            // Upper-casing with Locale.ROOT makes the method match
                            // case-insensitively, so "post" is routed the same as "POST".
                            String method = tokens.get(0).toUpperCase(Locale.ROOT);
                            String path = tokens.get(1);
                            Map headers = new LinkedHashMap();
                            // Headers are read up to a blank line or the end of the stream; names
                            // are lower-cased to match the lookups below, and a repeated name
                            // keeps its last value.
                            while (true) {
                                String headerLine = HttpServer.readLine(inputStream);
                                if (headerLine == null) {
                                    break;
                                }
                                if (headerLine.length() == 0) {
                                    break;
                                }
                                int colon = StringUtils.indexOf(headerLine, ':', 6);
                                // Only a colon found after the first character splits the line;
                                // any other line is skipped instead of producing an empty name.
                                if (colon > 0) {
                                    String name = StringUtils.trim(headerLine.substring(0, colon)).toString().toLowerCase(Locale.ROOT);
                                    String value = StringUtils.trim(headerLine.substring(colon + 1)).toString();
                                    headers.put(name, value);
                                }
                            }
                            String contentLengthValue = (String) headers.get("content-length");
                            Integer contentLength = contentLengthValue != null ? StringUtils.toIntOrNull(contentLengthValue) : null;
                            // When Content-Length is absent or toIntOrNull gives null, length
                            // stays 0 and no body is read; otherwise the value passes through
                            // MathUtils2.clamp with 131072 before reading.
                            int length = contentLength != null ? MathUtils2.clamp(contentLength, 131072) : 0;
                            String bodyText = "";
                            if (length > 0) {
                                byte[] bodyBytes = HttpServer.readBytes(inputStream, length);
                                // A null read is treated as an empty body, which then fails JSON
                                // parsing and ends in a 400 for /api/action.
                                if (bodyBytes == null) {
                                    bodyBytes = new byte[0];
                                }
                                bodyText = new String(bodyBytes, StandardCharsets.UTF_8);
                            }
                            String rawQuery;
                            // Routing uses only the part before '?'; for example
                            // "/api/state?token=abc" routes as "/api/state" with the raw query
                            // "token=abc".
                            String routePath = StringUtils.substringBefore(path, '?');
                            int queryStart = StringUtils.indexOf(path, '?', 6);
                            if (queryStart == -1) {
                                rawQuery = "";
                            } else {
                                rawQuery = path.substring(queryStart + 1, path.length());
                            }
                            Map query = HttpServer.parseQuery(rawQuery);
                            String headerToken = (String) headers.get("");
                            if (headerToken == null) {
                                headerToken = "";
                            }
                            String reqToken = headerToken;
                            // Fall back to the query parameter when no header token was sent
                            if (StringUtils.isBlank(reqToken)) {
                                String queryToken = (String) query.get("token");
                                reqToken = queryToken != null ? queryToken : "";
                            }
                            // The nested tests dispatch in this order: GET / (page), GET
                            // /api/state, POST /api/action, and anything else gets a plain-text
                            // 404 with no token check.
                            if (!method.equals("GET") || !routePath.equals("/")) {
                                if (!method.equals("GET") || !routePath.equals("/api/state")) {
                                    if (method.equals("POST") && routePath.equals("/api/action")) {
                                        // The token is checked before the body is parsed, so a
                                        // call with the wrong token never reaches the action
                                        // handler.
                                        if (!reqToken.equals(token)) {
                                            HttpServer.sendJson(client, 403, new JSONObject().put("", false).put("message", ""));
                                            return;
                                        }
                                        Object parsedBody;
                                        // A parse failure, including one on an empty body, is
                                        // captured as a ConfigError instead of being thrown, and
                                        // the cast below turns it into a null body.
                                        try {
                                            parsedBody = new JSONObject(bodyText);
                                        } catch (Throwable error) {
                                            parsedBody = new ConfigError(error);
                                        }
                                        JSONObject body = (JSONObject) (parsedBody instanceof ConfigError ? null : parsedBody);
                                        String action = null;
                                        if (body != null) {
                                            // A missing "action" key becomes "", and the value is
                                            // trimmed, so "  start " becomes "start".
                                            String rawAction = body.optString("action", "");
                                            if (rawAction != null) {
                                                action = StringUtils.trim(rawAction).toString();
                                            }
                                        }
                                        if (action == null) {
                                            action = "";
                                        }
                                        // A missing or non-object "payload" falls back to an empty
                                        // object, so the handler always receives a JSONObject.
                                        JSONObject payload = body != null ? body.optJSONObject("payload") : null;
                                        if (payload == null) {
                                            payload = new JSONObject();
                                        }
                                        // Trace: the body {"payload":{}} gives action "" and a 400
                                        // response, while {"action":"x"} passes with payload {}.
                                        if (StringUtils.isBlank(action)) {
                                            HttpServer.sendJson(client, 400, new JSONObject().put("", false).put("message", "缺少操作参数"));
                                            return;
                                        }
                                        Object executeResult;
                                        try {
                                            // Any Throwable from the handler is caught and becomes
                                            // a ConfigError, so a failing action produces a 500
                                            // response instead of ending the thread.
                                            this.server.actionHandler.invoke(action, payload);
                                            executeResult = Unit.INSTANCE;
                                        } catch (Throwable error) {
                                            executeResult = new ConfigError(error);
                                        }
                                        // Success answers 202 with a true flag; an error from the
                                        // handler answers 500 with a false flag.
                                        if (!(executeResult instanceof ConfigError)) {
                                            HttpServer.sendJson(client, 202, new JSONObject().put("", true).put("message", ""));
                                        }
                                        if (ConfigRequest.errorOf(executeResult) != null) {
                                            HttpServer.sendJson(client, 500, new JSONObject().put("", false).put("message", ""));
                                        }
                                    } else {
                                        HttpServer.sendResponse(client, 404, "text/plain; charset=utf-8", "Not Found");
                                    }
                                } else {
                                    if (!reqToken.equals(token)) {
                                        HttpServer.sendJson(client, 403, new JSONObject().put("", false).put("message", ""));
                                        return;
                                    }
                                    Object stateResult;
                                    try {
                                        // The cast to JSONObject happens inside the try, so a
                                        // result of the wrong type is also captured as a
                                        // ConfigError and reported with status 500.
                                        stateResult = (JSONObject) this.server.stateProvider.invoke();
                                    } catch (Throwable error) {
                                        stateResult = new ConfigError(error);
                                    }
                                    boolean stateOk = ConfigRequest.errorOf(stateResult) == null;
                                    // On success the provider's own object is sent with the flag
                                    // added; on failure a fresh object holding a message is sent
                                    // instead.
                                    JSONObject state = !stateOk ? new JSONObject().put("message", "") : (JSONObject) stateResult;
                                    state.put("", stateOk);
                                    HttpServer.sendJson(client, stateOk ? 200 : 500, state);
                                }
                            } else {
                                if (!reqToken.equals(token)) {
                                    // The page itself is token-protected; a wrong token gets an
                                    // empty plain-text 403.
                                    HttpServer.sendResponse(client, 403, "text/plain; charset=utf-8", "");
                                    return;
                                }
                                // The page is read from the assets of server.context, and the try
                                // block closes the reader; an I/O failure here propagates out of
                                // run.
                                InputStream assetStream = this.server.context.getAssets().open("remote/index.html");
                                String html;
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetStream, AppCharsets.UTF8), 8192)) {
                                    html = IoUtils.readText(reader);
                                }
                                // __TOKEN__ and __WS_PORT__ are replaced with the server token and
                                // 8788, so the page that is served embeds both values.
                                HttpServer.sendResponse(client, 200, "text/html; charset=utf-8", StringUtils.replace(StringUtils.replace(html, "__TOKEN__", token), "__WS_PORT__", String.valueOf(8788)));
                            }
                        }
                    }
                    break;
                default:
                    // WebSocket branch; a socket added to the shared clients set here is removed
                    // again in the cleanup at the end.
                    CopyOnWriteArraySet clients = this.server.clients;
                    InetAddress address2 = this.socket.getInetAddress();
                    boolean allowed2 = address2 != null && (address2.isSiteLocalAddress() || address2.isLoopbackAddress());
                    // Disallowed peers are closed at once, and any failure during that close is
                    // ignored.
                    if (!allowed2) {
                        try {
                            this.socket.close();
                        } catch (Throwable ignored) {
                        }
                        return;
                    }
                    // A timeout of 0 means reads block indefinitely, so an idle WebSocket is not
                    // dropped.
                    this.socket.setSoTimeout(0);
                    BufferedInputStream inputStream2 = new BufferedInputStream(this.socket.getInputStream());
                    try {
                        String requestLine2 = HttpServer.readLine(inputStream2);
                        if (requestLine2 != null) {
                            List<String> tokens2 = StringUtils.split(requestLine2, new char[]{});
                            // Only GET is accepted, compared ignoring case; anything else goes
                            // straight to cleanup.
                            if (tokens2.size() >= 2 && StringUtils.equalsIgnoreCase(tokens2.get(0), "GET")) {
                                String path2 = tokens2.get(1);
                                int queryStart = StringUtils.indexOf(path2, '?', 6);
                                String query2 = queryStart == -1 ? "" : path2.substring(queryStart + 1, path2.length());
                                Map params = HttpServer.parseQuery(query2);
                                String qToken = (String) params.get("token");
                                if (qToken == null) {
                                    qToken = "";
                                }
                                // Unlike the HTTP path, the token is taken only from the query
                                // string; a mismatch closes the socket without any response.
                                if (qToken.equals(this.server.authToken)) {
                                    Map headers2 = new LinkedHashMap();
                                    while (true) {
                                        String headerLine2 = HttpServer.readLine(inputStream2);
                                        if (headerLine2 != null) {
                                            if (headerLine2.length() == 0) {
                                                String wsKey = (String) headers2.get("sec-websocket-key");
                                                if (wsKey == null) {
                                                    wsKey = "";
                                                }
                                                // The upgrade needs a non-blank sec-websocket-key
                                                // and an upgrade header equal to websocket, ignoring
                                                // case; otherwise the connection is closed without a
                                                // reply.
                                                if (!StringUtils.isBlank(wsKey)) {
                                                    String upgradeHeader = (String) headers2.get("upgrade");
                                                    String upgrade = upgradeHeader != null ? upgradeHeader : "";
                                                    if (upgrade.equalsIgnoreCase("websocket")) {
                                                        // acceptKey derives the Sec-WebSocket-Accept value
                                                        // from the client's key, and the 101 response below
                                                        // carries it back.
                                                        String accept = HttpServer.acceptKey(wsKey);
                                                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream(), StandardCharsets.UTF_8));
                                                        writer.write("HTTP/1.1 101 Switching Protocols\r\n");
                                                        writer.write("Upgrade: websocket\r\n");
                                                        writer.write("Connection: Upgrade\r\n");
                                                        writer.write("Sec-WebSocket-Accept: " + accept + "\r\n");
                                                        writer.write("\r\n");
                                                        writer.flush();
                                                        // The socket is registered only after the 101
                                                        // response has been flushed, so the set holds only
                                                        // sockets whose handshake was written.
                                                        clients.add(this.socket);
                                                        byte[] bytes = new JSONObject().put("type", "connected").toString().getBytes(StandardCharsets.UTF_8);
                                                        // A text frame {"type":"connected"} is the first
                                                        // message the client receives after the handshake.
                                                        HttpServer.sendFrame(this.socket, 1, bytes);
                                                        // Opcodes: 1 text, 8 close, 9 ping (answered with 10 pong)
                                                        while (this.server.started.get() && !this.socket.isClosed()) {
                                                            // A null frame ends the session in the same way as a
                                                            // close frame.
                                                            WebSocketFrame frame = HttpServer.readFrame(inputStream2);
                                                            if (frame == null) {
                                                                break;
                                                            }
                                                            byte[] payload = frame.payload;
                                                            int opcode = frame.opcode;
                                                            if (opcode == 1) {
                                                                this.server.handleText(this.socket, payload);
                                                            } else if (opcode == 8) {
                                                                break;
                                                            } else if (opcode == 9) {
                                                                HttpServer.sendFrame(this.socket, 10, payload);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The blank line ends header parsing whether or not
                                                // an upgrade happened; when a session ends, control
                                                // also leaves the loop here.
                                                break;
                                            } else {
                                                int colon2 = StringUtils.indexOf(headerLine2, ':', 6);
                                                if (colon2 > 0) {
                                                    String name2 = StringUtils.trim(headerLine2.substring(0, colon2)).toString().toLowerCase(Locale.ROOT);
                                                    String value2 = StringUtils.trim(headerLine2.substring(colon2 + 1)).toString();
                                                    headers2.put(name2, value2);
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        // Any failure simply ends the WebSocket session
                    }
                    // This is reached after a normal end or after any swallowed failure; removing
                    // a socket that was never added leaves the set unchanged.
                    clients.remove(this.socket);
                    try {
                        this.socket.close();
                    } catch (Throwable ignored) {
                    }
                    break;
            }
        } catch (Throwable error) {
            // Exceptions that reach this point, such as a read timeout in the HTTP branch or a
            // failing setSoTimeout, are rethrown unchanged, checked ones included.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at run time and callers need
        // no throws clause; the RuntimeException return type lets them write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
