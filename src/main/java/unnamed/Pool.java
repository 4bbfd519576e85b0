package unnamed;

/**
 * A shared tag object; the int tells tags apart.
 */
public final class Pool {
    public static final Pool SHARED = new Pool(0);
    public final int tag;

    public Pool(int tag) {
        this.tag = tag;
    }
}
