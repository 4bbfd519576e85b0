package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Base of the read-only lists: add, set and remove throw UnsupportedOperationException.
 */
public abstract class ImmutableList extends AbstractList implements RandomAccess {
    public static final ImmutableList EMPTY_LIST = new TrackUtils(new Object[0], 0);

    @Override
    public SingletonBase listIterator(int index) {
        return new SingletonBase(size(), index) {
            @Override
            public Object get(int i) {
                return ImmutableList.this.get(i);
            }
        };
    }

    @Override
    public SingletonBase listIterator() {
        return listIterator(0);
    }

    @Override
    public SingletonBase iterator() {
        return listIterator(0);
    }
}
