package unnamed;

/**
 * The source a NamedValueHolder holds; no caller uses a member of it.
 */
public interface StreamSource {
}
