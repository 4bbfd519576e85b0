package unnamed;

import java.util.List;

/**
 * A read-only list kept in an array.
 */
public interface ArrayBackedList extends List {
}
