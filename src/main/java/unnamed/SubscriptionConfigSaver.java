/*
 * Holds three untyped values, and each of the three methods casts them to its own types.
 * saveSubscriptionConfig writes a non-error probe result as JSON into a preference, keyed by a
 * lowercased URL, and then hands the request to a refresher. createTasks builds one candidate per
 * group entry. accept passes a stored index, source info and event data to a listener. Which
 * method works depends on what the constructor was given, because a mismatched cast throws
 * ClassCastException.
 */
package unnamed;

import com.example.diyvod.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscriptionConfigSaver implements ResultFunction,
                                         Mapper,
                                         Consumer {
    /**
     * Stores a successful probe result under the normalized URL in the
     * "subscription_configs" preference, then hands the result on.
     */
    @Override
    public final Object saveSubscriptionConfig(Object input) {
        // Any throwable, including a ClassCastException from the casts below, is rethrown
        // unchanged through sneakyThrow.
        try {
            MainActivity mainActivity =
                    (MainActivity) this.activity;
            String urlPath = (String) this.urlPath;
            ApiRefresher apiRefresher =
                    (ApiRefresher) this.resultHandler;
            ConfigRequest configRequest = (ConfigRequest) input;
            Object value =
                    configRequest.value;
            // An error result skips the save, but the request still reaches the refresher at the
            // end.
            if (!(value instanceof ConfigError)) {
                ConfigProbeResult result =
                        (ConfigProbeResult) value;
                SettingsRepository appConfigRepo =
                        mainActivity.appConfigRepository;

                // A missing or blank stored value starts a new object. Otherwise entries stored
                // under other keys are kept, and only this key is replaced.
                String storedJson =
                        appConfigRepo.prefs.getString("subscription_configs",
                                                             null);

                JSONObject finalJson;
                if (storedJson != null && !StringUtils.isBlank(storedJson)) {
                    Object parsed;
                    try {
                        parsed = new JSONObject(storedJson);
                    } catch (Throwable e) {
                        // A parse failure is wrapped instead of thrown, so corrupt storage does
                        // not stop the save.
                        parsed = new ConfigError(e);
                    }
                    // Unreadable stored JSON is replaced with an empty object.
                    finalJson = (JSONObject) (ConfigRequest.errorOf(parsed) != null
                            ? new JSONObject()
                            : parsed);
                } else {
                    finalJson = new JSONObject();
                }

                String baseUrl =
                        StringUtils.trim(urlPath).toString();
                String cacheKey =
                        StringUtils.trimEnd(baseUrl,
                                              '/');
                // Locale.ROOT keeps lowercasing the same whatever the device language, and URLs
                // that differ only in case share one entry.
                cacheKey = cacheKey.toLowerCase(Locale.ROOT);

                JSONObject entry =
                        new JSONObject();

                // Locale.US keeps the digits ASCII on any device. Only the local calendar day is
                // recorded, with no time.
                String today =
                        new SimpleDateFormat("yyyy-MM-dd",
                                             Locale.US).format(new Date());

                entry.put("date", today);

                // The stored entry has the shape {date, result: {latencyMs, apis, overrideConfig:
                // {…, subscriptions, apiResources}}}.
                JSONObject resultJson =
                        new JSONObject().put("latencyMs",
                                             result.latencyMs)
                                .put("apis",
                                     SettingsRepository.listToJson(result.apis));

                // overrideConfig must be non-null; a null value throws here and nothing is saved.
                AppConfig appConfig =
                        result.overrideConfig;
                JSONObject overrideConfig =
                        new JSONObject().put("logoUrl",
                                             appConfig.logoUrl)
                                .put("appName",
                                     appConfig.appName)
                                .put("webUrl",
                                     appConfig.webUrl)
                                .put("startupVideoUrl",
                                     appConfig.startupVideoUrl)
                                .put(
                                        "popupAds",
                                        SettingsRepository.adsToJson(
                                                appConfig.popupAds))
                                .put("bannerAds",
                                     SettingsRepository.adsToJson(appConfig.bannerAds));

                JSONArray newSubsArray =
                        new JSONArray();

                // subscriptions must be non-null. isValid is written only when it is set, so a
                // missing isValid key means the value was null.
                for (InterfaceInfo info : appConfig.subscriptions) {
                    JSONObject subConfig =
                            new JSONObject().put("url",
                                                 info.url)
                                    .put("latencyMs",
                                         info.latencyMs);
                    Boolean isValid =
                            info.isValid;
                    if (isValid != null) {
                        subConfig.put("isValid",
                                      isValid);
                    }
                    newSubsArray.put(subConfig);
                }

                // JSONObject.put returns the same object, so this reassignment keeps the reference
                // that resultJson holds.
                overrideConfig = overrideConfig.put("subscriptions",
                                                    newSubsArray)
                        .put("apiResources",
                             SettingsRepository.listToJson(appConfig.apiResources));

                resultJson = resultJson.put("overrideConfig",
                                overrideConfig);

                finalJson.put(cacheKey,
                              entry.put("result",
                                             resultJson));

                // apply() writes to disk in the background, but the in-memory preference is
                // already updated when the refresher below runs.
                appConfigRepo.prefs.edit()
                        .putString("subscription_configs",
                                   finalJson.toString())
                        .apply();
            }

            apiRefresher.onResult(configRequest);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one candidate for each entry of the group.
     */
    @Override
    public final ArrayBackedList createTasks(int index, TaskGroup group, int[] formatSupport) {
        // formatSupport needs at least group.length entries. Candidate i gets formatSupport[i].
        RequestContext parameters = (RequestContext) this.activity;
        // Here urlPath and resultHandler must both be Strings, despite their names.
        String firstValue = (String) this.urlPath;
        String secondValue = (String) this.resultHandler;
        ListBuilder builder = TrackUtils.newBuilder();
        for (int i = 0; i < group.length; i++) {
            // Every candidate shares index, group, parameters and both strings; only position i
            // and its format support value differ.
            builder.add(new TrackCandidate(index, group, i, parameters, formatSupport[i],
                    firstValue, secondValue));
        }
        return builder.build();
    }

    /**
     * Delivers the stored event to the given listener.
     */
    @Override
    public final void accept(Object value) {
        TaskSpec tasks =
                (TaskSpec) this.activity;
        // In this method the same three fields must hold a task spec, source info and event data.
        SourceInfo frontendInfo = (SourceInfo) this.urlPath;
        EventData data = (EventData) this.resultHandler;
        // value must be a TaskRunRunner.
        TaskRunRunner listener =
                (TaskRunRunner) value;
        listener.onEvent(tasks.index,
                         frontendInfo,
                         data);
    }

    public SubscriptionConfigSaver(Object activity, Object urlPath, Object resultHandler) {
        this.activity = activity;
        this.urlPath = urlPath;
        this.resultHandler = resultHandler;
    }

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable escapes without being
        // wrapped. The declared RuntimeException return lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Untyped. Each method casts these three fields to the types it needs.
     */
    public final Object activity;
    public final Object urlPath;
    public final Object resultHandler;
}
