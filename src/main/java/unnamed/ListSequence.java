package unnamed;

import java.util.Iterator;
import java.util.List;

/** A list walked as a sequence. */
public final class ListSequence implements Iterable<Object> {
    public final List list;

    public ListSequence(List list) {
        this.list = list;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.list.iterator();
    }
}
