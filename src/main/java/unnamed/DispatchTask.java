package unnamed;

import org.json.JSONObject;

/**
 * Hands a background result to its callback; posted to the main thread. kind picks the callback
 * role: 1 config (handle), 9 VOD page (parsed here, then onVodLoaded), 16 subscription
 * (saveSubscriptionConfig), 17 and 18 probe results (apply). 1, 9 and 16 get the result boxed in
 * a ConfigRequest; 17 and 18 get the ProbeResult itself, which is never an error.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object result;

    public DispatchTask(int kind, Object callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((ConfigCallback) callback).handle(new ConfigRequest(result));
                return;
            case 9: {
                Object page = result;
                // A body that is JSON but not a readable page becomes an error too.
                if (page instanceof JSONObject) {
                    try {
                        page = VodSiteClient.parseVodResponse((JSONObject) page);
                    } catch (Throwable error) {
                        page = new ConfigError(error);
                    }
                }
                ((Mapper) callback).onVodLoaded(new ConfigRequest(page));
                return;
            }
            case 16:
                ((ResultFunction) callback).saveSubscriptionConfig(new ConfigRequest(result));
                return;
            default:
                ((Mapper) callback).apply(result);
                return;
        }
    }
}
