package unnamed;

public final class LangUtils {

    /**
     * The index in array of the first value in [start, end), or -1.
     */
    public static int indexOf(int value, int start, int end, int[] array) {
        for (int i = start; i < end; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
