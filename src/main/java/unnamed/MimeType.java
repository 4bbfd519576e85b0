package unnamed;

public final class MimeType {
    public static final MimeType RAW_AUDIO = new MimeType("audio/raw");

    public final String name;

    public MimeType(String name) {
        this.name = name;
    }
}
