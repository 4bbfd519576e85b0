/*
 * Iterator over exactly one value: hasNext is true until the first next call, and a second next
 * throws NoSuchElementException. A null value is returned like any other.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingletonIterator extends UnmodifiableListIterator {
    public final Object value;
    public boolean consumed;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        } else {
            consumed = true;
            return value;
        }
    }
}
