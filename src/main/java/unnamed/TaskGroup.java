package unnamed;

/**
 * A group of tracks of one type (video, audio, text...) offering the same content.
 */
public final class TaskGroup {
    public final int type;
    public final Format[] tracks;
    public final int length;

    public TaskGroup(int type, Format... tracks) {
        this.type = type;
        this.tracks = tracks;
        this.length = tracks.length;
    }
}
