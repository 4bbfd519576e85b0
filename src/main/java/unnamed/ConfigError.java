package unnamed;

/** A failed outcome standing where a result value would be; holds what was thrown. */
public final class ConfigError {
    public final Throwable exception;

    public ConfigError(Throwable exception) {
        this.exception = exception;
    }
}
