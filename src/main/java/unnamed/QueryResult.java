/*
 * Carries a list of items with a start index, an end index and a label as a Payload; the
 * constructor stores each argument as given.
 */
package unnamed;

import java.util.ArrayList;

public final class QueryResult implements Payload {
    public final ArrayList items;
    public final int startIndex;
    public final int endIndex;
    public final String label;

    public QueryResult(ArrayList items, int startIndex, int endIndex, String label) {
        this.items = items;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.label = label;
    }
}
