/*
 * Judges whether timestamps arrive at a steady rate. The first sample stores a start time, and the
 * second fixes expectedInterval as the gap between the first two. Each later gap within 1,000,000
 * of that interval counts as an inlier; a wider gap flags its slot in a 15-entry ring indexed by
 * sampleCount modulo 15. isStable is true only after more than 15 samples and while no slot is
 * flagged.
 */
package unnamed;

import java.util.Arrays;

public final class JitterTracker {
    private static final long MAX_SAMPLES = 15L;
    private static final long STABLE_SAMPLE_FLOOR = 15L;
    private static final long INLIER_THRESHOLD_NS = 1_000_000L;

    public long firstTimestamp;
    public long inlierCount;
    public long sampleCount;
    public long inlierSum;
    public long expectedInterval;
    public int  outlierCount;
    public long lastTimestamp;
    public final boolean[] outlierFlags = new boolean[15];

    public final boolean isStable() {
        return sampleCount > STABLE_SAMPLE_FLOOR && outlierCount == 0;
    }

    public final void addSample(long timestamp) {
        if (sampleCount == 0L) {
            firstTimestamp = timestamp;
        } else if (sampleCount == 1L) {
            expectedInterval = timestamp - firstTimestamp;
            inlierSum = expectedInterval;
            inlierCount = 1L;
        } else {
            long delta = timestamp - lastTimestamp;
            int ring = (int) (sampleCount % MAX_SAMPLES);
            long deviation = Math.abs(delta - expectedInterval);
            // Example with expectedInterval 16,000,000: a gap of 16,800,000 deviates by 800,000
            // and is an inlier, while 17,200,000 deviates by 1,200,000 and flags its slot.
            if (deviation <= INLIER_THRESHOLD_NS) {
                inlierCount++;
                inlierSum += delta;
                if (outlierFlags[ring]) {
                    outlierFlags[ring] = false;
                    outlierCount--;
                }
            } else if (!outlierFlags[ring]) {
                outlierFlags[ring] = true;
                outlierCount++;
            }
        }
        sampleCount++;
        lastTimestamp = timestamp;
    }

    /**
     * firstTimestamp, lastTimestamp and expectedInterval keep their values, but with sampleCount
     * at 0 the next two samples overwrite them.
     */
    public final void reset() {
        sampleCount = 0L;
        inlierCount = 0L;
        inlierSum = 0L;
        outlierCount = 0;
        Arrays.fill(outlierFlags, false);
    }
}
