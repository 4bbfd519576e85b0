package unnamed;

/**
 * A menu that can be closed (MenuBuilder is one).
 */
public interface MenuHost {

    // allMenusAreClosing: the whole menu chain closes, not only this menu.
    void close(boolean allMenusAreClosing);
}
