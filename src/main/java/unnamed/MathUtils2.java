package unnamed;

import java.nio.ByteBuffer;

/**
 * Base of the section decoders, and home of small static checks and clamps.
 */
public abstract class MathUtils2 {

    public abstract ParseResult decode(InputUnit unit, ByteBuffer data);

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    /** Takes a result the caller does not use. */
    public static void consume(Object ignored) {
    }

    /** At most max. */
    public static int clamp(int value, int max) {
        return Math.min(value, max);
    }

    /** At most max. */
    public static long clamp(long value, long max) {
        return Math.min(value, max);
    }

    public static int limit(int value, int max) {
        return clamp(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
