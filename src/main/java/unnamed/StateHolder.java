package unnamed;

/**
 * Marks the class loader that reads a saved Parcelable when the caller gives none
 * (ParcelableSavedState).
 */
public final class StateHolder {
}
