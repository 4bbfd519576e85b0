package unnamed;

public final class LiveSettingsBuilder {
}
