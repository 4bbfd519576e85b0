package unnamed;

/**
 * The font configuration found on the device: the loader that fetches the font's data.
 */
public final class EmojiConfig {
    public final MetadataLoader metadataLoader;

    public EmojiConfig(MetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
