package unnamed;

import java.util.AbstractList;

/** A list fixed at construction. */
public final class ImmutableItems extends AbstractList {
    public static final ImmutableItems EMPTY = new ImmutableItems(new Object[0]);

    public final Object[] values;

    public ImmutableItems(Object[] values) {
        this.values = values;
    }

    public static ImmutableItems copyOf(ItemList list) {
        return new ImmutableItems(list.items.toArray());
    }

    @Override
    public Object get(int index) {
        return this.values[index];
    }

    @Override
    public int size() {
        return this.values.length;
    }
}
