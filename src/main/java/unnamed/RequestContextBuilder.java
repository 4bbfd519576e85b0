/*
 * Copies a RequestContext's fields into mutable ones, lets callers chain addOverride and
 * setTypeDisabled, and has build() produce a new RequestContext from them. The parameters passed
 * in are never changed: the map and set are copied on construction and again on each build,
 * keeping insertion order.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Copy of a RequestContext to change; build() leaves this builder's later changes out.
 */
public final class RequestContextBuilder {
    public int viewportWidth;
    public int viewportHeight;
    public boolean orientationMayChange;
    public final LinkedHashMap overrides;
    public final LinkedHashSet disabledTypes;

    public RequestContextBuilder(RequestContext parameters) {
        this.viewportWidth = parameters.viewportWidth;
        this.viewportHeight = parameters.viewportHeight;
        this.orientationMayChange = parameters.orientationMayChange;
        // Copied here because the source's collections may be unmodifiable, as in
        // RequestContext.DEFAULT, and edits must not reach it.
        this.overrides = new LinkedHashMap(parameters.overrides);
        this.disabledTypes = new LinkedHashSet(parameters.disabledTypes);
    }

    /**
     * Replaces any override of the same group.
     */
    public RequestContextBuilder addOverride(TrackOverride override) {
        overrides.put(override.group, override);
        return this;
    }

    public RequestContextBuilder setTypeDisabled(int type, boolean disabled) {
        // Adding a type twice or removing an absent one leaves the set as it was; the int is boxed
        // to Integer, the type the set holds.
        if (disabled) {
            disabledTypes.add(type);
        } else {
            disabledTypes.remove(type);
        }
        return this;
    }

    public RequestContext build() {
        return new RequestContext(viewportWidth, viewportHeight, orientationMayChange,
                Collections.unmodifiableMap(new LinkedHashMap(overrides)),
                Collections.unmodifiableSet(new LinkedHashSet(disabledTypes)));
    }
}
