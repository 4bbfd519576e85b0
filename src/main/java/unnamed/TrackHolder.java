/*
 * Holds an immutable list built by TrackUtils.copyOf from a shared default TrackFormat and the
 * given list, plus a shared empty instance created when the class loads.
 */
package unnamed;

import java.util.List;

public final class TrackHolder {

    public static final TrackFormat defaultFormat;
    public static final TrackHolder defaultInstance;
    public final ImmutableList selector;

    public TrackHolder(List list) {
        this.selector = TrackUtils.copyOf(defaultFormat, list);
    }

    static {
        MimeType mimeType = MimeType.RAW_AUDIO;
        FormatBuilder builder = new FormatBuilder(17);

        TrackFormat format = new TrackFormat(builder, mimeType);
        // Assigned before defaultInstance is built, because the constructor reads defaultFormat.
        defaultFormat = format;

        defaultInstance = new TrackHolder(ImmutableList.EMPTY_LIST);

        MathUtils.keyFor(0);
        MathUtils.keyFor(1);
    }
}
