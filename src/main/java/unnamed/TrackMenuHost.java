package unnamed;

import android.widget.PopupWindow;

/**
 * The settings popup and the adapter of its rows.
 */
public final class TrackMenuHost {
    public final TrackMenuAdapter menuAdapter;
    public final PopupWindow settingsPopup;

    public TrackMenuHost(TrackMenuAdapter menuAdapter, PopupWindow settingsPopup) {
        this.menuAdapter = menuAdapter;
        this.settingsPopup = settingsPopup;
    }
}
