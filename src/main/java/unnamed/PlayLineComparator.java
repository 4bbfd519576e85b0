package unnamed;

import java.util.Comparator;

/** Orders play lines by type: M3U8, then DIRECT, then OTHER. The sort is stable within a type. */
public final class PlayLineComparator implements Comparator {
    public final int mode;

    public PlayLineComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((PlayAddress) a).type.ordinal(), ((PlayAddress) b).type.ordinal());
    }
}
