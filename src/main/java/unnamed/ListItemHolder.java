package unnamed;

import android.view.View;

/**
 * One list item's view, and whether it may be reused (not while an animation moves it).
 */
public final class ListItemHolder {
    public final View itemView;
    public boolean recyclable = true;

    public ListItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
