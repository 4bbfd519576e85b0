/*
 * Presents part of an int array as a List of Integer without copying it. Every index is shifted by
 * start, reads and set() go straight to the shared array, and subList returns another view over
 * the same array. Searches, equals and hashCode work on the raw ints in the range, so boxing
 * happens only for values handed out. The size is fixed at end minus start, and add and remove are
 * left to AbstractList.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Fixed-size list view over the range [start, end) of an int array.
 */
public final class IntArraySlice extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int start;
    public final int end;

    /**
     * The arguments come in the order start, end, array, and the range is not checked here, so
     * callers must pass 0 <= start <= end <= array.length.
     */
    public IntArraySlice(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-Integer elements, null among them, are never found; LangUtils.indexOf is given start
        // and end as its bounds.
        return (element instanceof Integer)
                && LangUtils.indexOf(((Integer) element).intValue(), start, end, array) != -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two slices compare element by element at their own offsets, so slices of different
        // arrays or positions are equal when their values match; any other List falls back to
        // AbstractList's comparison.
        if (other instanceof IntArraySlice) {
            IntArraySlice that = (IntArraySlice) other;
            int size = size();
            if (that.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (this.array[start + i] != that.array[that.start + i]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(other);
    }

    @Override
    public final Object get(int index) {
        MathUtils2.checkElementIndex(index, size());
        return array[start + index];
    }

    @Override
    public final int hashCode() {
        // This is the List.hashCode formula with each Integer hashing to its value, so a slice
        // hashes like any equal List; for example, [2, 3] gives (31 + 2) * 31 + 3 = 1026.
        int result = 1;
        for (int i = start; i < end; i++) {
            result = result * 31 + array[i];
        }
        return result;
    }

    @Override
    public final int indexOf(Object o) {
        if (o instanceof Integer) {
            int i = LangUtils.indexOf(((Integer) o).intValue(), start, end, array);
            if (i >= 0) {
                // The array index is turned back into a list index; for example, start 4 and a
                // match at array index 6 give 2.
                return i - start;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof Integer) {
            int i;
            int value = ((Integer) o).intValue();
            // The scan runs backwards from end - 1, so the last match in the range is the one
            // returned.
            for (i = end - 1; i >= start; i--) {
                if (array[i] == value) {
                    break;
                }
            }
            if (i >= 0) {
                return i - start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int index, Object element) {
        // The cast comes before the index check, so a non-Integer throws ClassCastException. The
        // write goes to the shared array and shows through every view of it.
        Integer value = (Integer) element;
        MathUtils2.checkElementIndex(index, size());
        index += start;
        int oldValue = array[index];
        array[index] = value;
        return oldValue;
    }

    @Override
    public final int size() {
        return end - start;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        MathUtils2.checkPositionIndexes(fromIndex, toIndex, size());
        // An empty range returns the shared immutable empty list instead of a zero-length slice.
        // Other ranges are offset by start; for example, subList(1, 3) of a slice starting at 4
        // covers array indexes 5 and 6.
        return (fromIndex == toIndex) ? Collections.EMPTY_LIST
                : new IntArraySlice(start + fromIndex, start + toIndex, array);
    }

    @Override
    public final String toString() {
        // The starting capacity allows about five characters per element.
        StringBuilder result = new StringBuilder(size() * 5);
        result.append('[').append(array[start]);
        for (int i = start + 1; i < end; i++)
            result.append(", ").append(array[i]);
        return result.append(']').toString();
    }

}
