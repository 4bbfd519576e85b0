package unnamed;

/**
 * Loads font metadata and reports it, or the failure, to the callback.
 */
public interface MetadataLoader {
    void load(LoadCallback callback);
}
