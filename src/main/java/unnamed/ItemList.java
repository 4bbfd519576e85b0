package unnamed;

import java.util.List;

public final class ItemList {
    public final List items;

    public ItemList(List items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public Object get(int index) {
        return this.items.get(index);
    }
}
