package unnamed;

/** A playback host: what it plays now and its timeline (the uids of the items it holds). */
public final class PlaybackImpl implements PlaybackHost {
    public Object currentUid;
    public ItemList timeline;

    public PlaybackImpl(Object currentUid, ItemList timeline) {
        this.currentUid = currentUid;
        this.timeline = timeline;
    }

    @Override
    public Object currentUid() {
        return this.currentUid;
    }

    public ItemList currentTimeline() {
        return this.timeline;
    }
}
