package unnamed;

import android.view.MenuItem;

/**
 * Listener interface for menu interactions.
 */
public interface MenuActionListener {

    /**
     * Receives the host together with the clicked item.
     */
    void onMenuItemClick(MenuHost host, MenuItem item);

    void onItemChanged(MenuHost host, MenuItemState state);
}
