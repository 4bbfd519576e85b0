package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

/**
 * The mode picks the branch. Mode 0 casts item to ExternalDialogBinding and any other mode casts
 * it to ChannelEntry, so a mismatched item throws ClassCastException.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int mode;
    public final MainActivity activity;
    public final Object item;
    public final Dialog dialog;

    public EditorActionHandler(final MainActivity activity, final Object item, final Dialog dialog, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 0: {
                DialogExternalBinding externalDialogBinding = (DialogExternalBinding)this.item;
                int customEditorActionId = MainActivity.initFlag;
                int keyCode = 0;
                // Key code 66 is Enter and action 0 is ACTION_DOWN, so a hardware Enter press
                // submits too, not only the IME action.
                if (event != null && event.getKeyCode() == 66 && event.getAction() == 0) {
                    keyCode = 1;
                }

                boolean handled;
                // Action id 6 is IME_ACTION_DONE.
                if (actionId != 6 && keyCode == 0) {
                    handled = false;
                } else {
                    MainActivity.submitExternalDialog(this.activity, externalDialogBinding, this.dialog);
                    handled = true;
                }

                return handled;
            }
            default: {
                ChannelEntry channelEntry = (ChannelEntry)this.item;
                int customEditorActionId = MainActivity.initFlag;
                boolean handled;
                // Action id 3 is IME_ACTION_SEARCH. Any other action returns false, so the default
                // handling still runs.
                if (actionId == 3) {
                    MainActivity.searchChannels(this.activity, channelEntry, this.dialog);
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }
        }
    }
}
