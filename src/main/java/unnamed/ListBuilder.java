package unnamed;

import java.util.Arrays;

/**
 * Collects elements in order; build() returns a read-only list of them.
 */
public final class ListBuilder {
    public Object[] contents = new Object[4];
    public int size;

    public ListBuilder add(Object element) {
        if (size == contents.length) {
            contents = Arrays.copyOf(contents, size * 2);
        }
        contents[size++] = element;
        return this;
    }

    public TrackUtils build() {
        // Copied, so adding after build() leaves the built list unchanged.
        return new TrackUtils(Arrays.copyOf(contents, size), size);
    }
}
