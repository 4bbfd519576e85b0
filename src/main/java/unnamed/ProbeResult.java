package unnamed;

/** One timed request: status code (-1 when it failed), elapsed ms (-1 when it failed), reachable. */
public final class ProbeResult {
    public final int code;
    public final long elapsedMs;
    public final boolean ok;

    public ProbeResult(int code, long elapsedMs, boolean ok) {
        this.code = code;
        this.elapsedMs = elapsedMs;
        this.ok = ok;
    }
}
