package unnamed;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.example.diyvod.MainActivity;

/** The remote settings dialog's dismiss: stops the server, frees both ports, lets the screen sleep. */
public final class RemoteDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public RemoteDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HttpServer server = activity.remoteServer;
        if (server != null) {
            server.stop();
        }
        activity.remoteServer = null;
        // Set while the dialog is open.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
