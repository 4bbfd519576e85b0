/*
 * Maps one input object to a value through extractValue.
 */
package unnamed;

public interface Resolver {
    Object extractValue(Object input);
}
