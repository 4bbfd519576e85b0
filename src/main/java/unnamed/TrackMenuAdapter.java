package unnamed;

/**
 * The texts of a menu's rows. Kind 0 is the audio track menu, whose choice is shown in row 1 of
 * its owner's settings menu; the settings menu itself has no owner.
 */
public final class TrackMenuAdapter {
    public final int kind;
    public final TrackMenuHost owner;
    public final String[] values;

    public TrackMenuAdapter(int kind, TrackMenuHost owner, String[] values) {
        this.kind = kind;
        this.owner = owner;
        this.values = values;
    }
}
