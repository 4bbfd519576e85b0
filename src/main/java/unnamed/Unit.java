package unnamed;

/** The "no value" result of callbacks that return Object. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
