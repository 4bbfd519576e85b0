package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }

    public MessageHolder obtainMessage(int what) {
        return new MessageHolder(this.handler.obtainMessage(what));
    }
}
