package unnamed;

import com.example.diyvod.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Builds the lists that speed tests and the API browser work on. */
public final class ProbeSourceFactory {

    public static List firstItems(int n, List items) {
        return new ArrayList<>(items.subList(0, Math.min(n, items.size())));
    }

    /**
     * The config's APIs, then the extra APIs whose address is not already listed (trimmed,
     * trailing '/' and case ignored). The entries themselves are shared, not copied, so results
     * stored on them reach both lists.
     */
    public static List<ApiInfo> mergeApis(AppConfig config, List<ApiInfo> extraApis) {
        ArrayList<ApiInfo> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (ApiInfo api : config.apiResources) {
            if (seen.add(MainActivity.key(api.url))) out.add(api);
        }
        for (ApiInfo api : extraApis) {
            if (seen.add(MainActivity.key(api.url))) out.add(api);
        }
        return out;
    }

    // The subscriptions, plus the selected one when it is not among them.
    public static ArrayList collectInterfaces(List<InterfaceInfo> sources, InterfaceInfo selected) {
        ArrayList<InterfaceInfo> out = new ArrayList<>(sources);
        if (selected != null && !out.contains(selected)) out.add(selected);
        return out;
    }
}
