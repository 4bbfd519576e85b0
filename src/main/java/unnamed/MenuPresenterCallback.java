package unnamed;

/**
 * Hears a presenter's menu closing or opening a sub-menu.
 */
public interface MenuPresenterCallback {

    void onCloseMenu(MenuHost menu, boolean allMenusAreClosing);

    // true when the callback handles the sub-menu itself.
    boolean onOpenSubMenu(MenuHost subMenu);
}
