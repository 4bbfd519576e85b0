package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * Saved view state that carries the state of the view's superclass (AbsSavedState.EMPTY_STATE
 * when there is none) ahead of its own fields.
 */
public abstract class BaseSavedState extends AbsSavedState {

    public BaseSavedState(Parcelable superState) {
        super(superState);
    }

    public BaseSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
