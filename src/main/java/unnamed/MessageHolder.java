package unnamed;

import android.os.Message;

public final class MessageHolder {
    public Message message;

    public MessageHolder(Message message) {
        this.message = message;
    }

    // Drops the holder's reference once the message is sent; the message itself belongs to its queue.
    public void recycle() {
        this.message = null;
    }
}
