package unnamed;

/**
 * One VOD API: name, address, note ("wenben"), the subscription that lists it ("" when none),
 * status (null untested, true reachable, false not) and the last measured latency (-1 none).
 */
public final class ApiInfo {
    public final String name;
    public final String url;
    public String note;
    public String originSubscription;
    public Boolean status;
    public long latencyMs;

    public ApiInfo(String name, String url, String note, String originSubscription, Boolean status, long latencyMs) {
        this.name = name;
        this.url = url;
        this.note = note;
        this.originSubscription = originSubscription;
        this.status = status;
        this.latencyMs = latencyMs;
    }
}
