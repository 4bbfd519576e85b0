package unnamed;

/**
 * One track's video size; -1 means unknown.
 */
public final class Format {
    public final int width;
    public final int height;

    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
