/*
 * An immutable set backed by two arrays: elements holds the members in order for copying, listing
 * and iteration, while table is an open-addressing hash table that contains probes linearly under
 * mask. The hash code is computed elsewhere and passed in, so hashCode only returns it. EMPTY uses
 * the same zero-length array for both.
 */
package unnamed;

public final class HashedImmutableSet extends ImmutableSetBase {
    public static final Object[] EMPTY_ELEMENTS = new Object[0];
    public static final HashedImmutableSet EMPTY =
            new HashedImmutableSet(0, 0, 0, EMPTY_ELEMENTS, EMPTY_ELEMENTS);
    public final transient Object[] elements;
    public final transient int hash;
    public final transient Object[] table;
    public final transient int mask;
    public final transient int size;

    public HashedImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final TrackUtils asList() {
        return TrackUtils.ofArray(this.size, this.elements);
    }

    @Override
    public final int elementCount() {
        return this.size;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    /**
     * Probes the hash table linearly, starting at the smeared hash of the target.
     */
    @Override
    public final boolean contains(Object target) {
        // A null target or an empty table returns false without probing. The table must keep at
        // least one null slot, because probing stops only at a null slot or a match; a full table
        // would never end the search for an absent element.
        if (target != null && this.table.length != 0) {
            for (int index = HashMixing.smearHash(target);; ++index) {
                // Masking wraps the probe back to the start of the table. With mask 7, index 8
                // becomes 0, so mask must keep every index below table.length.
                index &= this.mask;
                Object candidate = this.table[index];
                if (candidate == null) {
                    return false;
                }

                if (candidate.equals(target)) {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        // Only the first size elements are copied, so destination needs size free slots from
        // offset. The returned value is the next free offset for further copies.
        System.arraycopy(this.elements, 0, destination, offset, this.size);
        return offset + this.size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isHashCodeFast() {
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    /**
     * Iterates over the elements through the list view, starting at the first one.
     */
    @Override
    public final SingletonBase elementIterator() {
        return listView().listIterator(0);
    }
}
