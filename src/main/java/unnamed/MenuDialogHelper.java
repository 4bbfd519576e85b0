/*
 * Runs a menu inside an AppAlertDialog and links the two lifecycles: choosing a dialog row
 * performs the matching menu item, and dismissing the dialog closes the menu through the
 * presenter. Closing the menu (or all menus) in turn dismisses the dialog. Menu and Back keys are
 * tracked from a first unrepeated press to an uncanceled release, which closes the menu and
 * dismisses the dialog; any other key is tried as a menu shortcut. All three fields start null and
 * must be set before the callbacks that read them run.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenterCallback {
    public MenuBuilder menu;
    public AppAlertDialog dialog;
    public MenuPopupHelper presenter;

    @Override
    public final void onCloseMenu(MenuHost menuBuilder, boolean allMenusAreClosing) {
        // Another menu's close is ignored unless every menu is closing, so a submenu closing
        // leaves this dialog open.
        if (allMenusAreClosing || menuBuilder == this.menu) {
            AppAlertDialog listMenuPopupWindow = this.dialog;

            if (listMenuPopupWindow != null) {
                listMenuPopupWindow.dismiss();
            }
        }

    }

    @Override
    public final boolean onOpenSubMenu(MenuHost menuBuilder) {
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuBuilder menuBuilder = this.menu;
        MenuPopupHelper popupPresenter = this.presenter;
        // The adapter is created on first click, so which is resolved against the presenter's
        // current items.
        if (popupPresenter.adapter == null) {
            popupPresenter.adapter = new ListAdapter(popupPresenter);
        }

        MenuItemImpl menuItem = popupPresenter.adapter.getItem(which);
        menuBuilder.performItemAction(menuItem, null, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Passing true tells the presenter every menu is closing, whatever way the dialog was
        // dismissed.
        this.presenter.onCloseMenu(this.menu, true);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        MenuBuilder menuBuilder = this.menu;
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
            return menuBuilder.performShortcut(keyCode, event, 0);
        } else {
            // Only the initial down press starts tracking, so holding the key and its repeats do
            // not restart it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        android.view.KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
                        if (state != null) {
                            state.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        android.view.KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
                        // The release counts only if tracking began on the matching down press; a
                        // release without it falls through to performShortcut.
                        if (state != null && state.isTracking(event)) {
                            menuBuilder.close(true);
                            // This dismisses the dialog passed to the callback, not the field.
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }

            return menuBuilder.performShortcut(keyCode, event, 0);
        }
    }
}
