package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    // Shared and immutable.
    public static final List EMPTY = Collections.EMPTY_LIST;
}
