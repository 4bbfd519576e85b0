package unnamed;

import android.window.SurfaceSyncGroup;

/**
 * Holds the sync group of the last surface sync, so its owner can mark it ready later.
 */
public final class SyncHolder {
    public SurfaceSyncGroup syncGroup;
}
