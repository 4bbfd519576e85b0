package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListFactory {
    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
