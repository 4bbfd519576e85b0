/*
 * A read-only ListIterator over indexes 0 to size, where the subclass supplies each element
 * through get and this class only moves a single cursor; next and previous step it by one, and set
 * and add always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only list iterator over the indexes [0, size), reading each element through get(int).
 */
public abstract class SingletonBase extends UnmodifiableListIterator implements ListIterator {
    public final int size;
    public int position;

    public SingletonBase(int size, int position) {
        // A start position equal to size is allowed, so an iterator can begin at the end and walk
        // backward with previous.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("index (" + position + ") must be in [0, " + size + "]");
        }
        this.size = size;
        this.position = position;
    }

    public abstract Object get(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at the cursor, then advances it; with size 3 and start 0, next returns get(0),
        // get(1), get(2), then throws.
        return get(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Moves the cursor back first, so previous right after next returns the same element
        // again.
        return get(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }
}
