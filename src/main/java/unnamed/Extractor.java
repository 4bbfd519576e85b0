package unnamed;

/** A media container reader. */
public interface Extractor {
}
