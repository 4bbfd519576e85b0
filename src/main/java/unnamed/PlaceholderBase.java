package unnamed;

/**
 * Base of PlaceholderView; declares no members.
 */
public abstract class PlaceholderBase {
}
