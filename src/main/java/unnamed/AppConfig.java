package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The app config. The last argument is a defaults mask: when bit i is set, field i takes its
 * default ("" for the texts, an empty list for the lists, null for version), whatever was passed.
 */
public final class AppConfig {
    public final String logoUrl;
    public final String appName;
    public final String webUrl;
    public final String startupVideoUrl;
    public final List<JSONObject> popupAds;
    public final List<JSONObject> bannerAds;
    public final VersionInfo version;
    public final List<InterfaceInfo> subscriptions;
    public final List<ApiInfo> apiResources;

    public AppConfig(String logoUrl, String appName, String webUrl, String startupVideoUrl, List popupAds,
                     List bannerAds, VersionInfo version, List subscriptions, List apiResources, int mask) {
        this.logoUrl = (mask & 1) != 0 ? "" : logoUrl;
        this.appName = (mask & 2) != 0 ? "" : appName;
        this.webUrl = (mask & 4) != 0 ? "" : webUrl;
        this.startupVideoUrl = (mask & 8) != 0 ? "" : startupVideoUrl;
        this.popupAds = (mask & 16) != 0 ? new ArrayList<>() : popupAds;
        this.bannerAds = (mask & 32) != 0 ? new ArrayList<>() : bannerAds;
        this.version = (mask & 64) != 0 ? null : version;
        this.subscriptions = (mask & 128) != 0 ? new ArrayList<>() : subscriptions;
        this.apiResources = (mask & 256) != 0 ? new ArrayList<>() : apiResources;
    }
}
