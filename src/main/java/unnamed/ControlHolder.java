/*
 * Pairs a fixed MediaSource with a Controller that starts null.
 */
package unnamed;

public final class ControlHolder {
    public Controller controller;
    public final MediaSource source;

    public ControlHolder(MediaSource source) {
        this.source = source;
    }

}
