/*
 * Passed to the ClipSettings constructor; declares no fields or methods.
 */
package unnamed;

public final class ClipSettingsBuilder {
}
