/*
 * Holds two integer ranges and an enabled flag, and reports whether a chosen range's low value
 * exceeds its high value by more than one.
 */
package unnamed;

public final class RangePair {

    public final int firstLow,firstHigh,secondLow,secondHigh;
    public final boolean enabled;
    public RangePair(boolean enabled, int firstLow, int firstHigh, int secondLow, int secondHigh) {
        this.firstLow = firstLow;
        this.firstHigh = firstHigh;
        this.secondLow = secondLow;
        this.secondHigh = secondHigh;
        this.enabled = enabled;
    }

    /**
     * Role 1 checks the first range and any other role the second. For example, low 5 and high 3
     * give 2 > 1, so true; low 3 and high 2 give false.
     */
    public final boolean isWideGap(int role) {
        final int low,high;
        if (role == 1) {
            low = firstLow; high = firstHigh;
        } else {
            low = secondLow; high = secondHigh;
        }
        return low - high > 1;
    }
}
