package unnamed;

/**
 * Hears how a scroll went: progress by pixels, and hitting the end of the content.
 */
public interface ScrollFeedbackListener {

    void onScrollLimit(int axis, int direction, int source, boolean consumed);

    void onScrollProgress(int axis, int deltaPixels, int totalPixels, int source);
}
