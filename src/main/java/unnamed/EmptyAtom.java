package unnamed;

/**
 * A splice command that carries no time: splice_null, or a splice_schedule whose events are
 * skipped.
 */
public final class EmptyAtom extends Atom {
}
