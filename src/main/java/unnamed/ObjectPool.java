/*
 * Holds a list of pooled objects; clear nulls every used slot before setting size to zero, so the
 * list keeps no references.
 */
package unnamed;

public class ObjectPool extends AbstractResettable {
    /**
     * A static Pool built with 3, shared by all users of this class.
     */
    public static final Pool SHARED_POOL = new Pool(3);
    public final ObjectArrayList pool = new ObjectArrayList();


    @Override
    public final void clear() {
        ObjectArrayList list = this.pool;
        Object[] values = list.values;
        int size = list.size;
        // Nulls the used slots and resets size; only a negative size goes to ArrayFactory.unsupported.
        if (size >= 0) {
            int last = size - 1;
            if (0 <= last) {
                int index = 0;

                while (true) {
                    values[index] = null;
                    if (index == last) {
                        break;
                    }

                    ++index;
                }
            }

            this.pool.size = 0;
        } else {
            values[0].getClass();
            ArrayFactory.unsupported();
        }
    }
}
