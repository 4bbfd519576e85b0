package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Track-selection parameters: the viewport that caps the video size, the per-group overrides
 * and the disabled track types. Changed only through RequestContextBuilder.
 */
public final class RequestContext {
    // No viewport limit, orientation may change, nothing overridden or disabled.
    public static final RequestContext DEFAULT = new RequestContext(Integer.MAX_VALUE,
            Integer.MAX_VALUE, true, Collections.emptyMap(), Collections.emptySet());

    public final int viewportWidth;
    public final int viewportHeight;
    public final boolean orientationMayChange;
    /** TaskGroup -> TrackOverride. */
    public final Map overrides;
    /** Track types (Integer) that are disabled. */
    public final Set disabledTypes;

    public RequestContext(int viewportWidth, int viewportHeight, boolean orientationMayChange,
            Map overrides, Set disabledTypes) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.orientationMayChange = orientationMayChange;
        this.overrides = overrides;
        this.disabledTypes = disabledTypes;
    }
}
