/*
 * Presents a sorted set holding only those elements of an underlying set that a predicate accepts.
 * Range views wrap the matching range view of the underlying set with the same predicate, and the
 * comparator comes straight from it. first scans forward for the first accepted element. last
 * probes from the end, narrowing to the head set below each rejected element.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends DelegatingSortedSet implements SortedSet {
    @Override
    public final Comparator comparator() {
        return ((SortedSet) set).comparator();
    }

    @Override
    public final Object first() {
        Iterator i = set.iterator();
        i.getClass();
        Predicate p = predicate;
        p.getClass();
        while (i.hasNext()) {
            Object t = i.next();
            if (p.apply(t)) {
                return t;
            }
        }
        // Reached when no element passes, including when the set is empty.
        throw new NoSuchElementException();
    }

    @Override
    public final SortedSet headSet(Object end) {
        return new FilteredSortedSet(((SortedSet) set).headSet(end), predicate);
    }

    @Override
    public final Object last() {
        SortedSet sortedSet = (SortedSet) set;
        while (true) {
            // If no element passes, the head set eventually empties and last() on it throws
            // NoSuchElementException.
            Object last = sortedSet.last();
            if (predicate.apply(last)) {
                return last;
            }

            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object object, Object object1) {
        return new FilteredSortedSet(((SortedSet) set).subSet(object, object1), predicate);
    }

    @Override
    public final SortedSet tailSet(Object start) {
        return new FilteredSortedSet(((SortedSet) set).tailSet(start), predicate);
    }

    public FilteredSortedSet(Set set, Predicate predicate) {
        super(set, predicate);
    }
}
