/*
 * Frame layout that lets an OverlayController handle key events before the normal dispatch does. A
 * touch-down outside the layout's own bounds hides overlay 0.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class TouchFrameLayout extends ContentFrameLayout {
    public final OverlayController keyHandler;

    public TouchFrameLayout(OverlayController overlayController, ThemedContext context) {
        super(context);
        this.keyHandler = overlayController;
    }

    @Override // android.view.ViewGroup
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        if (this.keyHandler.onKeyEvent(ev)) {
            return true;
        }
        return super.dispatchKeyEvent(ev);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // A 5-pixel margin around the view still counts as inside. A press beyond it hides the
            // overlay and is consumed, so the children never receive it.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                OverlayController overlayController = this.keyHandler;
                overlayController.setOverlayHidden(overlayController.getOverlay(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int resource) {
        // The resource id is resolved through DrawableUtils using this view's context, and the
        // result is set as the background drawable.
        setBackgroundDrawable(DrawableUtils.resolveDrawable(getContext(), resource));
    }
}
