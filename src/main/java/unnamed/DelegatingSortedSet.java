/*
 * Shows a filtered view of a backing set without copying it. Nothing is cached: every query walks
 * the set or asks it, and calls the predicate each time. So size() costs a full pass, and any
 * change in the set or in the predicate's answers shows at once.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Live view of the elements of set that predicate accepts. Changes to set show through.
 */
public class DelegatingSortedSet extends AbstractSet {
    public final Set set;
    public final Predicate predicate;

    public DelegatingSortedSet(Set set, Predicate predicate) {
        this.set = set;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        Iterator source = set.iterator();
        return new UnmodifiableListIterator() {
            // pending holds the accepted element that hasNext found ahead of time. ready marks it
            // as waiting, so calling hasNext again does not skip it.
            Object pending;
            boolean ready;

            @Override
            public boolean hasNext() {
                // Pulls from the source until one element is accepted or the source runs out. For
                // example, {1,2,3} with an odd test yields 1, skips 2, then yields 3.
                while (!ready && source.hasNext()) {
                    Object candidate = source.next();
                    if (predicate.apply(candidate)) {
                        pending = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing ready makes the next hasNext search past the element just returned.
                ready = false;
                Object result = pending;
                pending = null;
                return result;
            }
        };
    }

    @Override
    public int size() {
        int count = 0;
        for (Object element : set) {
            if (predicate.apply(element)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean contains(Object element) {
        // Asks the set first, so the predicate is only asked about actual members.
        return set.contains(element) && predicate.apply(element);
    }
}
