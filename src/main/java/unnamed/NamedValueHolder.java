/*
 * Pairs a StreamSource with a string tag; the third constructor argument is not stored.
 */
package unnamed;

public final class NamedValueHolder extends BaseHolder {

    public final StreamSource source;
    public final String tag;

    public NamedValueHolder(StreamSource source, String tag, AacConfigParser marker) {
        this.source = source;
        this.tag = tag;
    }
}
