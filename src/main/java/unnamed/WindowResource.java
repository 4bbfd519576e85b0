package unnamed;

import android.window.SurfaceSyncGroup;

/**
 * SurfaceSyncGroup factory, available from API 34. Call it only after a version check.
 */
public abstract class WindowResource {
    public static SurfaceSyncGroup create() {
        return new SurfaceSyncGroup("surface-sync");
    }
}
