package unnamed;

public final class HashMixing {

    /**
     * Spreads the bits of the hash code (murmur3 mixing constants) so that hash codes differing
     * only in their high bits still land in different slots of a power-of-two table.
     */
    public static int smearHash(Object o) {
        int hashCode = o == null ? 0 : o.hashCode();
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
