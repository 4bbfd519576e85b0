package unnamed;

/** One WebSocket frame as read by HttpServer.readFrame: its opcode and unmasked payload. */
public final class WebSocketFrame {
    public final int opcode;
    public final byte[] payload;

    public WebSocketFrame(int opcode, byte[] payload) {
        this.opcode = opcode;
        this.payload = payload;
    }
}
