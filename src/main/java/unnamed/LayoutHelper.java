package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHelper {

    // The list position an item view is laid out for, from its list layout params.
    public static int positionOf(View view) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }
}
