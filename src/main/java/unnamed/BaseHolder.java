package unnamed;

import java.io.Closeable;
import java.util.ArrayList;

/** Base of small holders, and home of a few static helpers. */
public abstract class BaseHolder {

    // null sorts first.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    public static ArrayList mapEach(Iterable items, Mapper transform) {
        ArrayList out = new ArrayList<>();
        for (Object item : items) {
            out.add(transform.apply(item));
        }
        return out;
    }

    /**
     * Closes after a failure: an error from close() is added to cause as suppressed, so cause
     * stays the primary error. With no cause, close() errors pass through.
     */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable t) {
            if (cause == null) throw BaseHolder.<RuntimeException>rethrow(t);
            cause.addSuppressed(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
