// Stand-in for androidx.core.widget.NestedScrollView (the androidx library is not available to this
// build): a vertically scrolling frame, the platform ScrollView here, with only the members this
// project calls.
package androidx.core.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
