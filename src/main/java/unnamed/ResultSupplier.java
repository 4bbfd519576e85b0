/*
 * Produces an object on demand through invoke, taking no arguments.
 */
package unnamed;

public interface ResultSupplier {
    Object invoke();
}
