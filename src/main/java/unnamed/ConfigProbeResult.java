package unnamed;

import java.util.ArrayList;

/** A fetched subscription: the request's latency, the APIs it lists and its override config. */
public final class ConfigProbeResult {
    public final long latencyMs;
    public final ArrayList<ApiInfo> apis;
    public final AppConfig overrideConfig;

    public ConfigProbeResult(long latencyMs, ArrayList<ApiInfo> apis, AppConfig overrideConfig) {
        this.latencyMs = latencyMs;
        this.apis = apis;
        this.overrideConfig = overrideConfig;
    }
}
