/*
 * Holds typed references to the views of the activity_main layout so callers can reach them
 * without further lookups. inflate builds the layout with no parent and passes its root to the
 * constructor. The constructor casts the root to FrameLayout and resolves each child by id into a
 * final field. Callers then read the fields directly and nothing is queried again, so a view
 * swapped into the hierarchy later is not reflected here. If the root or any id has a different
 * view class, construction fails with a ClassCastException, and an id missing from the layout
 * leaves its field null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.diyvodtv.R;

/** The views of activity_main, looked up once. */
public final class ActivityMainBinding {
    public final FrameLayout root;
    public final LinearLayout contentView;
    /**
     * VideoPlayerView and, further down, RefreshLayout are custom view types, so the layout must
     * declare exactly these classes (or subclasses) at these ids for the casts to succeed.
     */
    public final VideoPlayerView playerView;
    public final ProgressBar playerLoading;
    public final TextView videoTitleView;
    public final LinearLayout playerControls;
    public final TextView seekHint;
    // The seek bar doubles as the progress bar.
    public final SeekBar seekBar;
    public final TextView timeText;
    public final TextView btnPlayCurrent;
    public final TextView btnPreviousEpisode;
    public final TextView btnRewind;
    public final TextView btnPlayPause;
    public final TextView btnForward;
    public final TextView btnNextEpisode;
    public final TextView btnPlayNext;
    // The repeat button.
    public final TextView imgFavorite;
    // The mute button.
    public final TextView imagePrevious;
    public final TextView btnChannels;
    public final TextView btnRotate;
    public final TextView btnFullscreen;
    // The browsing panel below the player.
    public final LinearLayout controlsView;
    public final TextView sourceTitle;
    /**
     * This is the only EditText in the binding; every other control, the buttons included, is
     * typed as TextView.
     */
    public final EditText searchInput;
    public final TextView btnSearch;
    public final TextView btnCategories;
    public final TextView btnSources;
    public final TextView btnInterfaces;
    public final TextView btnApis;
    public final TextView btnExternal;
    public final TextView btnRemote;
    public final TextView btnShare;
    public final TextView statusView;
    public final RefreshLayout refreshLayout;
    /**
     * The adapter and layout manager are not set here, so callers must attach them before the grid
     * can show items.
     */
    public final RecyclerView videoGrid;
    public final TextView emptyView;
    public final ProgressBar loadingView;
    public final TextView loadingMoreText;
    public final TextView toastView;

    /**
     * Accepts any view, but it must be a FrameLayout or the first assignment throws. Each lookup
     * searches the whole subtree under root, so the ids must be unique within the layout, or the
     * first match found wins.
     */
    public ActivityMainBinding(View root) {
        // The root is stored as given, and this cast alone ties the binding to a FrameLayout root.
        this.root = (FrameLayout) root;
        this.contentView = (LinearLayout) root.findViewById(R.id.contentView);
        this.playerView = (VideoPlayerView) root.findViewById(R.id.playerView);
        this.playerLoading = (ProgressBar) root.findViewById(R.id.playerLoading);
        this.videoTitleView = (TextView) root.findViewById(R.id.videoTitleView);
        this.playerControls = (LinearLayout) root.findViewById(R.id.playerControls);
        this.seekHint = (TextView) root.findViewById(R.id.seekHint);
        this.seekBar = (SeekBar) root.findViewById(R.id.seekBar);
        this.timeText = (TextView) root.findViewById(R.id.timeText);
        this.btnPlayCurrent = (TextView) root.findViewById(R.id.btnPlayCurrent);
        this.btnPreviousEpisode = (TextView) root.findViewById(R.id.btnPreviousEpisode);
        this.btnRewind = (TextView) root.findViewById(R.id.btnRewind);
        this.btnPlayPause = (TextView) root.findViewById(R.id.btnPlayPause);
        this.btnForward = (TextView) root.findViewById(R.id.btnForward);
        this.btnNextEpisode = (TextView) root.findViewById(R.id.btnNextEpisode);
        this.btnPlayNext = (TextView) root.findViewById(R.id.btnPlayNext);
        this.imgFavorite = (TextView) root.findViewById(R.id.imgFavorite);
        this.imagePrevious = (TextView) root.findViewById(R.id.imagePrevious);
        this.btnChannels = (TextView) root.findViewById(R.id.btnChannels);
        this.btnRotate = (TextView) root.findViewById(R.id.btnRotate);
        this.btnFullscreen = (TextView) root.findViewById(R.id.btnFullscreen);
        this.controlsView = (LinearLayout) root.findViewById(R.id.controlsView);
        this.sourceTitle = (TextView) root.findViewById(R.id.sourceTitle);
        this.searchInput = (EditText) root.findViewById(R.id.searchInput);
        this.btnSearch = (TextView) root.findViewById(R.id.btnSearch);
        this.btnCategories = (TextView) root.findViewById(R.id.btnCategories);
        this.btnSources = (TextView) root.findViewById(R.id.btnSources);
        this.btnInterfaces = (TextView) root.findViewById(R.id.btnInterfaces);
        this.btnApis = (TextView) root.findViewById(R.id.btnApis);
        this.btnExternal = (TextView) root.findViewById(R.id.btnExternal);
        this.btnRemote = (TextView) root.findViewById(R.id.btnRemote);
        this.btnShare = (TextView) root.findViewById(R.id.btnShare);
        this.statusView = (TextView) root.findViewById(R.id.statusView);
        this.refreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        this.videoGrid = (RecyclerView) root.findViewById(R.id.videoGrid);
        this.emptyView = (TextView) root.findViewById(R.id.emptyView);
        this.loadingView = (ProgressBar) root.findViewById(R.id.loadingView);
        this.loadingMoreText = (TextView) root.findViewById(R.id.loadingMoreText);
        this.toastView = (TextView) root.findViewById(R.id.toastView);
    }

    /**
     * Inflating with a null parent and attachToRoot set to false returns the layout's own root
     * view, detached and without parent-derived layout params. The caller must still add
     * binding.root to a window or parent, for example through setContentView, before anything is
     * shown.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
