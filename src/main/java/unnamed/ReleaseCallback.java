/*
 * Carries the ReleaseListener of event ids that PlayerHandle.onEvents is given.
 */
package unnamed;

public final class ReleaseCallback {
    public final ReleaseListener events;

    public ReleaseCallback(ReleaseListener events) {
        this.events = events;
    }
}
