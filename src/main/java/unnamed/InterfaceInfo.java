package unnamed;

import java.util.ArrayList;

/**
 * A subscription ("接口"): its address, which is also its name, the APIs it lists, whether its
 * last refresh or probe succeeded (null untested), its last latency (-1 none) and orderKey, its
 * position in the list it was loaded from.
 */
public final class InterfaceInfo {
    public final String url;
    public final String name;
    public final ArrayList<ApiInfo> apis;
    public Boolean isValid;
    public long latencyMs;
    public int orderKey;

    public InterfaceInfo(String url, Boolean isValid, long latencyMs, ArrayList<ApiInfo> apis) {
        this.url = url;
        this.name = url;
        this.isValid = isValid;
        this.latencyMs = latencyMs;
        this.apis = apis;
    }
}
