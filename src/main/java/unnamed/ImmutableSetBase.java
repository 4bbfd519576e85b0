package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Read-only set whose elements also form a list. add and remove throw
 * UnsupportedOperationException.
 */
public abstract class ImmutableSetBase extends AbstractSet {

    public abstract ImmutableList asList();

    public abstract int elementCount();

    public abstract int getOffset();

    /**
     * Copies the elements into destination from offset and returns the next free offset.
     */
    public abstract int copyIntoArray(int offset, Object[] destination);

    public abstract boolean isHashCodeFast();

    public abstract Object[] internalArray();

    public abstract SingletonBase elementIterator();

    public ImmutableList listView() {
        return asList();
    }

    @Override
    public Iterator iterator() {
        return elementIterator();
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size()];
        copyIntoArray(0, result);
        return result;
    }

    @Override
    public Object[] toArray(Object[] destination) {
        int size = size();
        if (destination.length < size) {
            destination = (Object[]) java.lang.reflect.Array.newInstance(
                    destination.getClass().getComponentType(), size);
        } else if (destination.length > size) {
            destination[size] = null;
        }
        copyIntoArray(0, destination);
        return destination;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two sets with cheap hash codes that differ cannot be equal.
        if (other instanceof ImmutableSetBase && isHashCodeFast()
                && ((ImmutableSetBase) other).isHashCodeFast() && hashCode() != other.hashCode()) {
            return false;
        }
        return super.equals(other);
    }
}
