/*
 * Filters source anew on each iterator() call by copying the matching items into a fresh list. The
 * predicate therefore runs again for every iteration, and later changes to source show up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

/** The elements of source for which predicate answers true (mode 0), or false (mode 1). */
public final class TransformedSequence implements Iterable<Object> {
    public final Iterable source;
    public final Function predicate;
    public final int mode;

    public TransformedSequence(Iterable source, Function predicate, int mode) {
        this.source = source;
        this.predicate = predicate;
        this.mode = mode;
    }

    @Override
    public final Iterator<Object> iterator() {
        boolean wanted = this.mode == 0;
        ArrayList<Object> kept = new ArrayList<>();
        for (Object item : this.source) {
            // Any mode other than 0 keeps the rejected items, and a null or non-Boolean predicate
            // result counts as false.
            if (Boolean.TRUE.equals(this.predicate.apply(item)) == wanted) {
                kept.add(item);
            }
        }
        return kept.iterator();
    }
}
