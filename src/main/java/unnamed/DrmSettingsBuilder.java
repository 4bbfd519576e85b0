package unnamed;

public final class DrmSettingsBuilder {
}
