package unnamed;

import java.util.Iterator;

/**
 * Base of the read-only iterators: remove() always throws.
 */
public abstract class UnmodifiableListIterator implements Iterator {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
