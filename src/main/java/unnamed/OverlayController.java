package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps a window's overlays (by id) and closes them: BACK closes the open ones, and so does a
 * touch outside the window (TouchFrameLayout).
 */
public class OverlayController {
    public final SparseArray<View> overlays = new SparseArray<>();

    public View getOverlay(int id) {
        return overlays.get(id);
    }

    // true hides the overlay (GONE), as an outside touch does; false shows it.
    public void setOverlayHidden(View overlay, boolean hidden) {
        if (overlay != null) {
            overlay.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    // BACK is taken while an overlay is open: its release closes every open overlay. Every other
    // key is left to the views.
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return false;
        boolean open = false;
        for (int i = 0; i < overlays.size(); i++) {
            View overlay = overlays.valueAt(i);
            if (overlay.getVisibility() == View.VISIBLE) {
                open = true;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    setOverlayHidden(overlay, true);
                }
            }
        }
        return open;
    }
}
