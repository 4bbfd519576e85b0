package unnamed;

/** A mutable int shared by the callbacks of one batch. */
public final class Counter {
    public int value;
}
