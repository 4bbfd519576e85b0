package unnamed;

import android.app.Dialog;
import android.view.View;

/** A dialog's close button; kind only names the dialog at the call site, every kind just closes it. */
public final class DialogBindingData implements View.OnClickListener {
    public final Dialog dialog;

    public DialogBindingData(Dialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
