package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of a saved state; kind 2 makes ParcelableSavedState, the only kind this tree
 * has.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        return new ParcelableSavedState(source, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableSavedState[size];
    }
}
