package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Makes the handlers that the player parts post to. */
public class ViewSource {
    public HandlerHolder createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerHolder(new Handler(looper, callback));
    }
}
