package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Read-only list over the first size slots of an array, and the factories of such lists.
 */
public final class TrackUtils extends ImmutableList implements TrackSelector, ArrayBackedList {

    public final Object[] elements;
    public final int size;

    /**
     * The array is used as it is, not copied.
     */
    public TrackUtils(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        MathUtils2.checkElementIndex(index, size);
        return elements[index];
    }

    @Override
    public final int size() {
        return size;
    }

    public static ListBuilder newBuilder() {
        return new ListBuilder();
    }

    public static TrackUtils listOf(Object element) {
        return new TrackUtils(new Object[]{element}, 1);
    }

    /**
     * Wraps the first size elements of the array without copying it.
     */
    public static TrackUtils ofArray(int size, Object[] elements) {
        return new TrackUtils(elements, size);
    }

    /**
     * A read-only copy of the list, or a list of the one fallback element when the list is empty.
     */
    public static ImmutableList copyOf(Object fallback, List list) {
        return list.isEmpty() ? listOf(fallback) : immutableCopy(list);
    }

    /**
     * A read-only copy of the elements in iteration order; a TrackUtils is returned as it is.
     */
    public static TrackUtils immutableCopy(Iterable elements) {
        if (elements instanceof TrackUtils) {
            return (TrackUtils) elements;
        }
        if (elements instanceof Collection) {
            Object[] array = ((Collection) elements).toArray();
            return new TrackUtils(array, array.length);
        }
        ListBuilder builder = new ListBuilder();
        for (Object element : elements) {
            builder.add(element);
        }
        return builder.build();
    }
}
