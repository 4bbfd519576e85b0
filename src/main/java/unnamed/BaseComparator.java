package unnamed;

import java.util.Comparator;

/**
 * The first key of the source lists: reachable first, then untested, then unreachable. Mode 0
 * compares ApiSource items by their API's status, any other mode InterfaceInfo items by isValid.
 */
public final class BaseComparator implements Comparator {
    public final int mode;

    public BaseComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                return Integer.compare(rank(((ApiSource) a).loader.api.status), rank(((ApiSource) b).loader.api.status));
            default:
                return Integer.compare(rank(((InterfaceInfo) a).isValid), rank(((InterfaceInfo) b).isValid));
        }
    }

    private static int rank(Boolean ok) {
        return ok == null ? 1 : (ok ? 0 : 2);
    }
}
