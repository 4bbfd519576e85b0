package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of a drop-down popup; its selection highlight can be hidden (e.g. while the pointer is
 * elsewhere) and shown again.
 */
public class DropDownListView extends ListView {
    public boolean listSelectionHidden;

    public DropDownListView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
        invalidate();
    }

    // The list draws its selector only outside touch mode, so a hidden selection reads as touch mode.
    @Override
    public boolean isInTouchMode() {
        return listSelectionHidden || super.isInTouchMode();
    }
}
