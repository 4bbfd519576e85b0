package unnamed;

public final class HttpResult {
    public final int code;
    public final String body;
    public final long elapsedMs;

    public HttpResult(int code, String body, long elapsedMs) {
        this.code = code;
        this.body = body;
        this.elapsedMs = elapsedMs;
    }
}
