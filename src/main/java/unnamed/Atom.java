package unnamed;

/**
 * A decoded splice command.
 */
public abstract class Atom implements Box {
}
