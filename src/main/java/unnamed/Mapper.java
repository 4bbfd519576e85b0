package unnamed;

/**
 * One callback type for several roles; each implementing class overrides the method of its role.
 * A default method is reached only when an instance is wired into the wrong role.
 */
public interface Mapper {

    // A VOD page result, boxed in a ConfigRequest.
    default Object onVodLoaded(Object result) {
        throw new UnsupportedOperationException("onVodLoaded on " + getClass().getName());
    }

    default Object apply(Object input) {
        throw new UnsupportedOperationException("apply on " + getClass().getName());
    }

    default TrackSelector createTracks(int groupIndex, TaskGroup group, int[] formatSupport) {
        throw new UnsupportedOperationException("createTracks on " + getClass().getName());
    }

    default ArrayBackedList createTasks(int groupIndex, TaskGroup group, int[] formatSupport) {
        throw new UnsupportedOperationException("createTasks on " + getClass().getName());
    }
}
