/*
 * Saved state that carries one extra Parcelable after its base fields; writeToParcel appends it
 * last, and the parcel constructor reads it back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSavedState
        extends BaseSavedState {
    public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new StateCreator(2);

    public
    Parcelable parcelableState;

    public ParcelableSavedState(Parcelable source) {
        super(source);
    }

    public ParcelableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // A null loader falls back to StateHolder's class loader.
        this.parcelableState = source.readParcelable(loader == null ? StateHolder.class.getClassLoader() : loader);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.parcelableState, 0);
    }
}
