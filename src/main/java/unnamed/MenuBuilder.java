package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * A menu: its items, and the presenters showing it, which hear when it closes.
 */
public class MenuBuilder implements MenuHost {
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    public final ArrayList<MenuPopupHelper> presenters = new ArrayList<>();
    public boolean closing;

    // Performs an enabled item; the menu closes when the item did something. preferred and flags
    // are the caller's presenter and options; none changes the outcome here.
    public boolean performItemAction(MenuItemImpl item, MenuPopupHelper preferred, int flags) {
        if (item == null || !item.enabled) return false;
        boolean invoked = item.invoke();
        if (invoked) {
            close(true);
        }
        return invoked;
    }

    // A key press performs the enabled item whose shortcut it is.
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        for (MenuItemImpl item : items) {
            if (item.shortcutKey == keyCode && item.enabled) {
                return performItemAction(item, null, flags);
            }
        }
        return false;
    }

    // Tells each presenter once, even when closing comes round again through one of them.
    @Override
    public void close(boolean allMenusAreClosing) {
        if (closing) return;
        closing = true;
        for (MenuPopupHelper presenter : new ArrayList<>(presenters)) {
            presenter.onCloseMenu(this, allMenusAreClosing);
        }
        closing = false;
    }
}
