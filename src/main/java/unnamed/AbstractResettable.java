/*
 * Declares an abstract base type whose subclasses implement an argument-less clear().
 */
package unnamed;

public abstract class AbstractResettable {
    public abstract void clear();
}
