package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of dialog_external that its listeners use; the others are wired where the dialog is built. */
public final class DialogExternalBinding {
    public final TextView btnPlayExternal;
    // editExternalUrl.
    public final EditText urlInput;

    public DialogExternalBinding(LinearLayout root, TextView btnExitExternal, LinearLayout btnLocalFile,
            TextView btnMediaLibrary, TextView btnPlayExternal, EditText editExternalUrl) {
        this.btnPlayExternal = btnPlayExternal;
        this.urlInput = editExternalUrl;
    }
}
