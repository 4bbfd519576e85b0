package unnamed;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
