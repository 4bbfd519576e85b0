package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PopupHost popupOwner;

    public DropdownSelectionListener(PopupHost popupHost) {
        this.popupOwner = popupHost;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
        // A real selection makes the dropdown's selection visible again. INVALID_POSITION or a
        // missing dropDownList leaves it unchanged.
        if (AdapterView.INVALID_POSITION != position) {
            DropDownListView dropDownList = this.popupOwner.dropDownList;
            if (null != dropDownList) {
                dropDownList.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
