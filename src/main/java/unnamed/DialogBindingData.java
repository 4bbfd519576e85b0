package unnamed;

import android.app.Dialog;
import android.view.View;

/** A dialog's close button; kind only tells which dialog it closes. */
public final class DialogBindingData implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogBindingData(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
