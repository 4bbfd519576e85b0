package unnamed;

/**
 * Shows a MenuBuilder's items (through its ListAdapter) and passes the menu's closing on to its
 * callback.
 */
public class MenuPopupHelper {
    public final MenuBuilder menu;
    public ListAdapter adapter;
    public MenuPresenterCallback callback;

    public MenuPopupHelper(MenuBuilder menu) {
        this.menu = menu;
        menu.presenters.add(this);
    }

    public void onCloseMenu(MenuHost menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }
}
