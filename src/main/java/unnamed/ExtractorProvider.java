package unnamed;

public interface ExtractorProvider {
    // A new set of extractors on each call.
    Extractor[] createExtractors();
}
