package unnamed;

/** The trailing int of joinToString is a defaults mask: no prefix, postfix or limit. */
public final class CollectionUtils {

    public static String joinToString(Iterable items, CharSequence separator, Mapper transform, int mask) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (++count > 1) sb.append(separator);
            sb.append(transform != null ? String.valueOf(transform.apply(item)) : String.valueOf(item));
        }
        return sb.toString();
    }
}
