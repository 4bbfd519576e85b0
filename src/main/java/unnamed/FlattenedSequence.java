package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

/** Each element of source turned by transform into an iterator, and the iterators joined. */
public final class FlattenedSequence implements Iterable<Object> {
    public final Iterable source;
    public final Function transform;

    public FlattenedSequence(Iterable source, Function transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator<Object> iterator() {
        ArrayList<Object> all = new ArrayList<>();
        for (Object item : this.source) {
            Iterator inner = (Iterator) this.transform.apply(item);
            while (inner.hasNext()) {
                all.add(inner.next());
            }
        }
        return all.iterator();
    }
}
