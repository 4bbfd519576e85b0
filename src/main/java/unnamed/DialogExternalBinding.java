package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of dialog_external. */
public final class DialogExternalBinding {
    public final LinearLayout root;
    public final TextView btnExitExternal;
    public final LinearLayout btnLocalFile;
    public final TextView btnMediaLibrary;
    public final TextView btnPlayExternal;
    // editExternalUrl.
    public final EditText urlInput;

    public DialogExternalBinding(LinearLayout root, TextView btnExitExternal, LinearLayout btnLocalFile,
            TextView btnMediaLibrary, TextView btnPlayExternal, EditText editExternalUrl) {
        this.root = root;
        this.btnExitExternal = btnExitExternal;
        this.btnLocalFile = btnLocalFile;
        this.btnMediaLibrary = btnMediaLibrary;
        this.btnPlayExternal = btnPlayExternal;
        this.urlInput = editExternalUrl;
    }
}
