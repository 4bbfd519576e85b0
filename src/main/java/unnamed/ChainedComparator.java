/*
 * Orders two items by a delegate comparator and breaks ties by each item's custom order from
 * MainActivity. Modes 0 and 1 run the same steps on ApiSource items, reading each item's loader;
 * any other mode works on InterfaceInfo items, reading each item's int orderKey. The delegate must
 * be a BaseComparator and the items must match the mode, or the casts throw ClassCastException.
 */
package unnamed;

import com.example.diyvod.MainActivity;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final int mode;
    public final Comparator delegate;
    public final MainActivity activity;

    public ChainedComparator(final Comparator delegate, final MainActivity activity, final int mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.activity = activity;
    }

    @Override
    public final int compare(Object source1, Object source2) {
        Comparator delegate = this.delegate;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // The delegate's result wins whenever it is nonzero; custom order is consulted
                // only on a tie.
                int loaderCompared = ((BaseComparator)delegate).compare(source1, source2);
                if (loaderCompared == 0) {
                    ApiSourceLoader loader1 = ((ApiSource) source1).loader;
                    ApiSourceLoader loader2 = ((ApiSource) source2).loader;
                    int customOrderValue = MainActivity.getCustomOrder(activity, loader1);
                    int otherOrderValue = MainActivity.getCustomOrder(activity, loader2);

                    // The custom orders are boxed and passed to compareValues, so items with equal
                    // delegate results and equal custom orders still compare as 0.
                    loaderCompared = BaseHolder.compareValues(Integer.valueOf(customOrderValue), Integer.valueOf(otherOrderValue));
                }

                return loaderCompared;
            }
            case 1: {
                int loaderCompared = ((BaseComparator)delegate).compare(source1, source2);
                if (loaderCompared == 0) {
                    ApiSourceLoader loader1 = ((ApiSource) source1).loader;
                    ApiSourceLoader loader2 = ((ApiSource) source2).loader;
                    int customOrderValue = MainActivity.getCustomOrder(activity, loader1);
                    int otherOrderValue = MainActivity.getCustomOrder(activity, loader2);

                    loaderCompared = BaseHolder.compareValues(Integer.valueOf(customOrderValue), Integer.valueOf(otherOrderValue));
                }

                return loaderCompared;
            }
            default: {
                // Here getCustomOrder takes the int orderKey rather than a loader, so this branch
                // needs no ApiSource fields.
                int subscriptionCompared = ((BaseComparator)delegate).compare(source1, source2);
                if (subscriptionCompared == 0) {
                    int orderKey1 = ((InterfaceInfo)source1).orderKey;
                    int orderKey2 = ((InterfaceInfo)source2).orderKey;
                    int order1 = MainActivity.getCustomOrder(activity, orderKey1);
                    int order2 = MainActivity.getCustomOrder(activity, orderKey2);

                    subscriptionCompared = BaseHolder.compareValues(Integer.valueOf(order1), Integer.valueOf(order2));
                }

                return subscriptionCompared;
            }
        }
    }
}
