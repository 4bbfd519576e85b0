package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

/**
 * The mode picks the branch. Mode 0 casts item to DialogExternalBinding and any other mode casts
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
                int keyCode = 0;
                // A hardware Enter press submits too, not only the IME action.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyCode = 1;
                }

                boolean handled;
                if (actionId != EditorInfo.IME_ACTION_DONE && keyCode == 0) {
                    handled = false;
                } else {
                    MainActivity.submitExternalDialog(this.activity, externalDialogBinding, this.dialog);
                    handled = true;
                }

                return handled;
            }
            default: {
                ChannelEntry channelEntry = (ChannelEntry)this.item;
                boolean handled;
                // Any other action returns false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
