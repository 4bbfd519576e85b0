package unnamed;

/**
 * A track format made from a builder and the sample MIME type.
 */
public final class TrackFormat {
    public final FormatBuilder builder;
    public final MimeType mimeType;

    public TrackFormat(FormatBuilder builder, MimeType mimeType) {
        this.builder = builder;
        this.mimeType = mimeType;
    }
}
