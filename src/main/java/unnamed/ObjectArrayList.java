package unnamed;

/**
 * Growable object array: the first size slots of values are in use.
 */
public final class ObjectArrayList {
    public Object[] values = new Object[16];
    public int size;
}
