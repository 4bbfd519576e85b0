package unnamed;

/**
 * The shared helper instance FontProvider holds; it has no members of its own.
 */
public final class CompatHelper {
}
