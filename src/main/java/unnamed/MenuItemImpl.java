package unnamed;

/**
 * One item of a MenuBuilder: its title, an optional shortcut key and the action it performs.
 */
public class MenuItemImpl extends MenuItemState {
    public final int id;
    public final CharSequence title;
    public final Runnable action;
    // A KeyEvent key code; 0 for none.
    public int shortcutKey;

    public MenuItemImpl(int id, CharSequence title, Runnable action) {
        this.id = id;
        this.title = title;
        this.action = action;
    }

    // Runs the action; false when there is none.
    public boolean invoke() {
        if (action == null) return false;
        action.run();
        return true;
    }
}
