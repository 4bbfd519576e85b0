package unnamed;

import java.util.BitSet;

/** The ids of the events one listener received since its last finish event. */
public final class ReleaseListener {
    public final BitSet ids;

    public ReleaseListener(BitSet ids) {
        this.ids = ids;
    }

    public static final class Builder {
        public final BitSet ids = new BitSet();

        public void add(int id) {
            this.ids.set(id);
        }

        public ReleaseListener build() {
            return new ReleaseListener((BitSet) this.ids.clone());
        }
    }
}
