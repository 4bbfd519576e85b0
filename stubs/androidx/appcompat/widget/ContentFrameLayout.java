// Stand-in for androidx.appcompat.widget.ContentFrameLayout (the androidx library is not available
// to this build): the frame that holds a window's content, a plain FrameLayout here, with only the
// members this project calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ContentFrameLayout extends FrameLayout {
    public ContentFrameLayout(Context context) {
        super(context);
    }
}
