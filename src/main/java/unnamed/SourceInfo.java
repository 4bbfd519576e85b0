/*
 * Declares no fields or methods; an instance carries no data.
 */
package unnamed;

public final class SourceInfo {
}
