/*
 * Orders ApiSource objects by asking the ChainedComparator delegate first and, only on a tie,
 * comparing their names lowercased in the root locale through BaseHolder.compareValues. Both
 * branches of the mode switch run these same steps.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;

/**
 * Both compared objects must be ApiSource instances and delegate must be a ChainedComparator, or
 * the casts throw ClassCastException.
 */
public final class OrderedNameComparator implements Comparator {
    public final Comparator delegate;
    public final int mode;

    public OrderedNameComparator(Comparator delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.mode) {
            default:
                int cmp = ((ChainedComparator) delegate).compare(a, b);
                // A nonzero delegate result decides the order outright, so names only break ties.
                if (cmp != 0) {
                    return cmp;
                }
                String terA = ((ApiSource) a).name;
                // Lowercasing in Locale.ROOT gives the same order on every device; a Turkish
                // default locale, for example, would lowercase "I" to a dotless i.
                Locale locale = Locale.ROOT;
                locale.getClass();
                terA = terA.toLowerCase(locale);
                terA.getClass();
                String terB = ((ApiSource) b).name.toLowerCase(locale);
                terB.getClass();
               return BaseHolder.compareValues(terA, terB);
            case 0:
                 cmp = ((ChainedComparator) delegate).compare(a, b);
                if (cmp != 0) {
                    return cmp;
                }
                terA = ((ApiSource) a).name;
                Locale rootLocale = Locale.ROOT;
                rootLocale.getClass();
                terA = terA.toLowerCase(rootLocale);
                terA.getClass();
                terB = ((ApiSource) b).name.toLowerCase(rootLocale);
                terB.getClass();
                return BaseHolder.compareValues(terA, terB);
        }
    }
}
