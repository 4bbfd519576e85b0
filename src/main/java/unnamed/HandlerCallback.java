package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

/** Runs an EventDispatcher's message 1: each listener with events gets its finish event. */
public final class HandlerCallback implements Handler.Callback {
    public final int kind;
    public final EventDispatcher dispatcher;

    public HandlerCallback(int kind, EventDispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handleMessage(Message message) {
        Iterator iterator = dispatcher.listeners.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (!entry.released && entry.pendingFinish) {
                ReleaseListener events = entry.flagsBuilder.build();
                entry.flagsBuilder = new ReleaseListener.Builder();
                entry.pendingFinish = false;
                dispatcher.dispatcher.invoke(entry.listener, events);
            }
            // A newer flush queued another message 1: the rest of the listeners wait for it.
            if (dispatcher.handlerWrapper.handler.hasMessages(1)) {
                break;
            }
        }
        return true;
    }
}
