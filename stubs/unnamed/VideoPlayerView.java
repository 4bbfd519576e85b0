// Stand-in for the view that shows the decoding engine's picture. The VideoPlayer stand-in makes no
// picture, so this is a plain FrameLayout that holds its player and resize mode.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayerView extends FrameLayout {
    public VideoPlayer player;
    // 0 fits the picture inside the view.
    public int resizeMode;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
