package unnamed;

/**
 * One entry of a ParseResult.
 */
public interface Box {
}
