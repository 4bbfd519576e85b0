package unnamed;

/** Boxes a background outcome (a value or a ConfigError) for the callback that receives it. */
public final class ConfigRequest {
    public final Object value;

    public ConfigRequest(Object value) {
        this.value = value;
    }

    // The Throwable inside a ConfigError, or null for any other value.
    public static Throwable errorOf(Object value) {
        return value instanceof ConfigError ? ((ConfigError) value).exception : null;
    }
}
