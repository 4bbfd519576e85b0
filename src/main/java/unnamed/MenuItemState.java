package unnamed;

/**
 * The state of a menu item that listeners hear of when it changes.
 */
public class MenuItemState {
    public boolean enabled = true;
}
