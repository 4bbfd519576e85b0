package unnamed;

/**
 * Hands out track ids firstId, firstId + step, ... and the matching "program/track" format id.
 */
public final class DescriptorReader {
    public final String prefix;
    public final int firstId;
    public final int step;
    public int trackId;
    public String formatId;

    public DescriptorReader(int programNumber, int firstId, int step) {
        prefix = programNumber + "/";
        this.firstId = firstId;
        this.step = step;
        // Integer.MIN_VALUE marks that nextId has not run yet
        trackId = Integer.MIN_VALUE;
    }

    public void nextId() {
        trackId = trackId == Integer.MIN_VALUE ? firstId : trackId + step;
        formatId = prefix + trackId;
    }

    public void checkInitialized() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("nextId() must be called first");
        }
    }
}
