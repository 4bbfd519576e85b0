/*
 * An immutable width-and-height pair in which -1 marks an unspecified side and any other value
 * must be zero or more. Equality and hashing use both sides.
 */
package unnamed;

public final class IntSize {
    public static final IntSize UNSPECIFIED = new IntSize(-1, -1);
    public final int width;
    public final int height;

    static {
        new IntSize(0, 0);
        MathUtils.keyFor(0);
        MathUtils.keyFor(1);
    }

    public IntSize(int width, int height) {
        // (-1, 720) is accepted, while (-2, 720) fails the check.
        MathUtils2.checkArgument((width == -1 || width >= 0) && (height == -1 || height >= 0));

        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (other instanceof IntSize) {
            IntSize otherSize = (IntSize) other;
            return this.width == otherSize.width && this.height == otherSize.height;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Width is rotated by 16 bits before the XOR, so 1x2 hashes to 65536 ^ 2 = 65538.
        return height ^ (width << 16 | width >>> 16);
    }

    @Override
    public final String toString() {
        // A 1920 by 1080 size prints as 1920x1080.
        return width + "x" + height;
    }
}
