/*
 * Maps an item to an int key through its single method.
 */
package unnamed;

public interface KeyExtractor {
    int extractKey(Object item);
}
