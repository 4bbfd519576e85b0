package unnamed;

public final class ExtractorImpl implements Extractor {
}
