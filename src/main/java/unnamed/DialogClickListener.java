/*
 * Runs the action of a clicked dialog button, chosen by the kind fixed at construction. Kinds 1
 * and 2 dismiss their dialog first, then hand off to the system document picker or to a newly
 * built media library dialog. Kind 3 opens the channel list and leaves the dialog as it is. Every
 * other kind checks the typed password and closes the dialog only on a match.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

/**
 * Buttons that leave or guard a dialog. 1 opens the system picker for a video or audio file, 2
 * opens the media library, 3 opens the channel list, 4 checks the child-lock password.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * The dialog that holds the clicked button; kind 2 builds a separate dialog of its own for the
     * library.
     */
    public final Dialog dialog;
    public final MainActivity activity;
    public final int kind;

    public DialogClickListener(Dialog dialog, MainActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // Any kind other than 1, 2 or 3 falls to the password check, not just 4.
        switch (this.kind) {
            case 1: {
                this.dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*"});
                // The answer reaches MainCallbacks kind 0 through onActivityResult.
                activity.startActivityForResult(intent, MainActivity.REQUEST_PICK_MEDIA);
                return;
            }
            case 2: {
                this.dialog.dismiss();
                View root = activity.getLayoutInflater().inflate(R.layout.dialog_media_library, null, false);
                LinearLayout layout = (LinearLayout) root;
                TextView refresh = (TextView) ViewUtils.findView(root, R.id.btnRefreshMediaLibrary);
                ImageButton close = (ImageButton) ViewUtils.findView(root, R.id.btnCloseMediaLibrary);
                TextView title = (TextView) ViewUtils.findView(root, R.id.tvMediaLibraryTitle);
                LinearLayout list = (LinearLayout) ViewUtils.findView(root, R.id.mediaLibraryList);
                TextView status = (TextView) ViewUtils.findView(root, R.id.tvMediaLibraryStatus);
                // Bundles the library dialog's views so the refresh listener can fill the list and
                // the status text.
                RowViews rowViews = new RowViews(layout, refresh, close, title, list, status);
                Dialog libraryDialog = activity.createDialog(layout);
                close.setOnClickListener(new DialogBindingData(libraryDialog, 2));
                refresh.setOnClickListener(new ActionClickListener2(rowViews, activity, libraryDialog));
                activity.applyPressScale(close, 1.06F);
                activity.applyPressScale(refresh, 1.06F);
                libraryDialog.show();
                activity.setDialogSize(libraryDialog, 0.9F, 0.9F);
                // The list is read once on opening; the refresh button reads it again.
                refresh.performClick();
                return;
            }
            case 3:
                activity.showChannels();
                return;
            default: {
                EditText input = (EditText) this.dialog.findViewById(R.id.lockPasswordInput);
                // The input is trimmed and then compared exactly, so "1234 " matches a password
                // "1234" but letter case must agree; a null lockPassword never matches.
                if (StringUtils.trim(input.getText().toString()).toString().equals(activity.lockPassword)) {
                    this.dialog.dismiss();
                    activity.binding.contentView.setVisibility(View.VISIBLE);
                } else {
                    // On a wrong password the dialog stays open with the error on the field, so
                    // the user can try again.
                    input.setError("密码错误");
                }
                return;
            }
        }
    }
}
