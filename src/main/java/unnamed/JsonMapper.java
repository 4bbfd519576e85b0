package unnamed;

/** Carries one value from the thread that sets it to the thread that waits for it. */
public final class JsonMapper {
    public volatile Object value;
}
