package unnamed;

/**
 * One video track of a group as a selection candidate. withinPixelCount tells whether the track
 * is no larger than the viewport cap.
 */
public final class TrackTask {
    public final int index;
    public final TaskGroup group;
    public final int trackIndex;
    public final RequestContext parameters;
    public final int support;
    public final String displayName;
    public final int adaptiveSupport;
    public final boolean withinPixelCount;

    public TrackTask(int index, TaskGroup group, int trackIndex, RequestContext parameters,
            int support, String displayName, int adaptiveSupport, boolean withinPixelCount) {
        this.index = index;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
        this.displayName = displayName;
        this.adaptiveSupport = adaptiveSupport;
        this.withinPixelCount = withinPixelCount;
    }
}
