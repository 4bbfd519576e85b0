/*
 * Adapts the scroll feedback listener interface to a platform provider created for one
 * NestedScrollView, and passes each limit and progress call through with the same arguments.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

/**
 * Forwards scroll feedback to the platform {@link ScrollFeedbackProvider}.
 */
public final class ScrollFeedbackAdapter implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackAdapter(NestedScrollView view) {
        // The provider is created once here and stays tied to this view for the adapter's
        // lifetime.
        provider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int axis, int direction, int source, boolean consumed) {
        provider.onScrollLimit(axis, direction, source, consumed);
    }

    @Override
    public final void onScrollProgress(int axis, int deltaPixels, int totalPixels, int source) {
        provider.onScrollProgress(axis, deltaPixels, totalPixels, source);
    }
}
