package unnamed;

/**
 * One track of a group as a selection candidate, with the two names (e.g. languages) it is
 * matched against.
 */
public final class TrackCandidate {
    public final int index;
    public final TaskGroup group;
    public final int trackIndex;
    public final RequestContext parameters;
    public final int support;
    public final String firstValue;
    public final String secondValue;

    public TrackCandidate(int index, TaskGroup group, int trackIndex, RequestContext parameters,
            int support, String firstValue, String secondValue) {
        this.index = index;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
