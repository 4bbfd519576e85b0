/*
 * Takes a ClipSettingsBuilder, but the constructor keeps no state from it.
 */
package unnamed;

public final class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {
    }
}
