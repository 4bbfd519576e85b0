package unnamed;

/**
 * A function object; kind 20 maps a TaskGroup to its track type. Also holds the two throwing
 * helpers of unreachable branches.
 */
public final class ArrayFactory implements Mapper {
    public final int kind;

    public ArrayFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return ((TaskGroup) input).type;
    }

    public static void invalidState() {
        throw new IllegalStateException();
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
