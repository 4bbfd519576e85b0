/*
 * Unit checks for the small collection classes: a probing hash set, an int-array list view, a
 * predicate-filtered sorted set, a one-element iterator, a size pair and an object pool. setOf
 * fills an 8-slot table by linear probing from each element's smeared hash. collidingWith picks
 * values that land in the same slot, so contains has to look past an occupied slot. The remaining
 * tests build their inputs inline and compare against the java.util collection contracts.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;

public class CollectionPartsTest {

    // A set over an 8-slot table, each element placed by linear probing from its smeared hash.
    static HashedImmutableSet setOf(Object... elements) {
        Object[] table = new Object[8];
        int hash = 0;
        for (Object e : elements) {
            int i = HashMixing.smearHash(e);
            while (table[i & 7] != null) i++;
            table[i & 7] = e;
            // The set's hash is the sum of its element hash codes, as Set.hashCode requires.
            hash += e.hashCode();
        }
        return new HashedImmutableSet(hash, 7, elements.length, elements, table);
    }

    static int collidingWith(int value, int from) {
        int slot = HashMixing.smearHash(value) & 7;
        while ((HashMixing.smearHash(from) & 7) != slot) from++;
        return from;
    }

    @Test
    public void hashedSetMembershipProbesAndIterates() {
        // b shares a's slot and takes the next free one. absent shares it too but is never added,
        // so contains(absent) must probe past a and b to an empty slot.
        int a = 0, b = collidingWith(0, 1), absent = collidingWith(0, b + 1);
        HashedImmutableSet set = setOf(a, b);
        assertTrue(set.contains(a));
        assertTrue(set.contains(b));
        assertFalse(set.contains(absent));
        assertFalse(set.contains(null));
        assertEquals(new HashSet<>(Arrays.asList(a, b)), set);
        // Both toArray and the iterator yield a then b, the order of the elements array passed in.
        assertEquals(Arrays.asList(a, b), Arrays.asList(set.toArray()));
        Iterator it = set.iterator();
        assertEquals(a, it.next());
        assertEquals(b, it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);

        assertTrue(HashedImmutableSet.EMPTY.isEmpty());
        assertFalse(HashedImmutableSet.EMPTY.contains(a));
        assertFalse(HashedImmutableSet.EMPTY.iterator().hasNext());
    }

    @Test
    public void intSliceEqualsHashesAndSlices() {
        int[] array = {9, 1, 2, 1, 7};
        // The slice covers array indices 1 to 3, holding 1, 2, 1, and leaves out the 9 and 7 at
        // the ends.
        IntArraySlice slice = new IntArraySlice(1, 4, array);
        assertEquals(Arrays.asList(1, 2, 1), slice);
        assertEquals(slice, Arrays.asList(1, 2, 1));
        assertEquals(new IntArraySlice(0, 3, new int[]{1, 2, 1}), slice);
        assertNotEquals(new IntArraySlice(0, 2, new int[]{1, 2}), slice);
        assertNotEquals(new IntArraySlice(0, 3, new int[]{1, 2, 2}), slice);
        // The hash equals List.hashCode over the same values, so a slice and an equal List agree
        // in hash tables.
        assertEquals(Arrays.asList(1, 2, 1).hashCode(), slice.hashCode());
        assertEquals(0, slice.indexOf(1));
        // The second 1 sits at slice index 2, which is array index 3. The 7 lies outside the
        // slice, so lastIndexOf gives -1.
        assertEquals(2, slice.lastIndexOf(1));
        assertEquals(-1, slice.lastIndexOf(7));
        assertFalse(slice.contains(9));
        assertEquals(Arrays.asList(2, 1), slice.subList(1, 3));
        // An empty range gives the shared empty list, while an end past the size of 3 throws.
        assertSame(Collections.EMPTY_LIST, slice.subList(2, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> slice.subList(2, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> slice.get(3));
        // subList(1, 2) starts at slice index 1, which is array index 2, so setting its element 0
        // writes through to array[2].
        slice.subList(1, 2).set(0, 5);
        assertEquals(5, array[2]);
        assertEquals("[1, 5, 1]", slice.toString());
    }

    @Test
    public void filteredSortedSetViewsAndNoMatch() {
        TreeSet<Integer> numbers = new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5, 6));
        // Of 1 to 6, the filter keeps 2, 4 and 6.
        FilteredSortedSet even = new FilteredSortedSet(numbers, x -> (Integer) x % 2 == 0);
        assertEquals(2, even.first());
        assertEquals(6, even.last());
        assertEquals(3, even.size());
        assertEquals(Arrays.asList(2, 4, 6), Arrays.asList(even.toArray()));
        // headSet(6) keeps 2 and 4, tailSet(3) keeps 4 and 6, and subSet(1, 4) of the evens is
        // only 2.
        assertEquals(4, even.headSet(6).last());
        assertEquals(4, even.tailSet(3).first());
        SortedSet below4 = even.subSet(1, 4);
        assertEquals(Collections.singleton(2), new HashSet<>(below4));

        FilteredSortedSet none = new FilteredSortedSet(numbers, x -> (Integer) x > 10);
        // With no element passing, first and last throw as they do on an empty SortedSet.
        assertTrue(none.isEmpty());
        assertThrows(NoSuchElementException.class, none::first);
        assertThrows(NoSuchElementException.class, none::last);
    }

    @Test
    public void singletonIteratorSizeCheckAndPoolClear() {
        SingletonIterator it = new SingletonIterator("x");
        assertEquals("x", it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);

        // Each negative dimension is rejected on its own.
        assertThrows(IllegalArgumentException.class, () -> new IntSize(-2, 0));
        assertThrows(IllegalArgumentException.class, () -> new IntSize(0, -5));
        assertEquals(new IntSize(3, 4), new IntSize(3, 4));
        // Swapping the two values changes the hash, so the hash depends on their order.
        assertNotEquals(new IntSize(1, 2).hashCode(), new IntSize(2, 1).hashCode());

        ObjectPool pool = new ObjectPool();
        // The backing array is filled by hand, and clear must set size to 0 and null the used
        // slots so the pool no longer refers to them.
        pool.pool.values[0] = "a";
        pool.pool.values[1] = "b";
        pool.pool.size = 2;
        pool.clear();
        assertEquals(0, pool.pool.size);
        assertNull(pool.pool.values[1]);
    }
}
