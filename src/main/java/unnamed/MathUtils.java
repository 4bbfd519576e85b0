package unnamed;

public final class MathUtils {

    /**
     * The base-36 text of i, the short key a field is stored under.
     */
    public static String keyFor(int i) {
        return Integer.toString(i, Character.MAX_RADIX);
    }

    /**
     * Division rounded up, for positive operands: 7 / 2 gives 4.
     */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
