/*
 * Implements Extractor and adds no members of its own.
 */
package unnamed;

public final class DefaultExtractor implements Extractor {
}
