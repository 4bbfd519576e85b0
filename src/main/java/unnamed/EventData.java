package unnamed;

public final class EventData {
    public final int type;
    public final Object payload;

    public EventData(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
