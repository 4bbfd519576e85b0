/*
 * Plays items from the launched app's grid: first-episode playback and replay, episode stepping
 * and auto-next on a three-episode item, and a source failure once the site rule is stopped. start
 * launches against the site's config and waits for six grid items, which every test relies on. The
 * static helpers clickCell, waitPlaying, idle and toast are shared with PlayerControlsTest. Time
 * moves only through idle, which advances the main looper's clock and runs what falls due, so the
 * episode endings happen at predictable points.
 */
package unnamed;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing the grid's videos from the VOD site stand-in, episodes, auto-next and a failing source. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();
    MainActivity app;
    ActivityMainBinding ui;

    @Before
    public void start() throws Exception {
        app = AppTestSupport.launch(site.base + "/config.json");
        ui = app.binding;
        assertTrue(AppTestSupport.waitUntil(() -> app.vodAdapter.items.size() == 6, 5000));
    }

    /** Clicks the grid cell that shows the title. */
    static void clickCell(MainActivity app, String title) {
        ViewGroup grid = app.binding.videoGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Child 1 of each cell is read as its title text; only cells currently attached to the
            // grid are searched.
            if (((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString().equals(title)) {
                cell.performClick();
                return;
            }
        }
        // Fails the test rather than silently clicking nothing.
        throw new AssertionError("no cell " + title);
    }

    /** Waits until the player has read the episode's address and plays it. */
    static void waitPlaying(MainActivity app, String path) throws InterruptedException {
        // Waits up to 8 s for playback, then checks that the loaded address ends with path.
        assertTrue(AppTestSupport.waitUntil(() -> app.player.isPlaying(), 8000));
        assertTrue(app.player.mediaItem.localSource.uri.toString().endsWith(path));
    }

    /** Runs the main looper over ms of player time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String toast(MainActivity app) {
        return app.binding.toastView.getText().toString();
    }

    @Test
    public void gridItemPlaysItsFirstEpisodeAndPlayCurrentNeedsOne() throws Exception {
        ui.btnPlayCurrent.performClick();
        // Without a playing item, play-current only shows a message.
        assertEquals("当前没有正在播放的影片", toast(app));

        clickCell(app, "山海之间");
        assertEquals("山海之间 [mp4] 正片", ui.videoTitleView.getText().toString());
        // The loading indicator shows as soon as the item is clicked and is gone once playback
        // runs.
        assertEquals(View.VISIBLE, ui.playerLoading.getVisibility());
        waitPlaying(app, "/media/101/1.mp4");
        // The right side of the time text shows the 30 s duration.
        assertTrue(ui.timeText.getText().toString().endsWith(" / 00:30"));
        assertEquals(View.GONE, ui.playerLoading.getVisibility());
        assertEquals("暂停", ui.btnPlayPause.getText().toString());
        assertEquals(0, app.playingSourceIndex);
        assertEquals(0, app.playingEpisodeIndex);

        // Play current starts the item again from its first episode, with the controls shown.
        idle(3000);
        ui.btnPlayCurrent.performClick();
        assertTrue(app.controlsVisible);
        waitPlaying(app, "/media/101/1.mp4");
        assertTrue(app.player.getCurrentPosition() < 1000);

        // An item without play addresses, found through the search box, only says so.
        ui.searchInput.setText("雪山");
        ui.btnSearch.performClick();
        // Both the adapter and the grid's views are awaited, because clickCell reads the views.
        assertTrue(AppTestSupport.waitUntil(() -> app.vodAdapter.items.size() == 1 && ui.videoGrid.getChildCount() == 1, 5000));
        clickCell(app, "雪山来信");
        assertEquals("该影片暂无播放地址", toast(app));
        // The refused item does not replace the item already playing.
        assertEquals("山海之间", app.playingItem.title);
    }

    @Test
    public void episodesStepWithinTheLineAndAutoNextStopsAfterTheLast() throws Exception {
        clickCell(app, "长河");
        waitPlaying(app, "/media/201/1.mp4");
        ui.btnNextEpisode.performClick();
        waitPlaying(app, "/media/201/2.mp4");
        assertEquals("长河 [mp4] 第2集", ui.videoTitleView.getText().toString());
        ui.btnPreviousEpisode.performClick();
        waitPlaying(app, "/media/201/1.mp4");
        // At the first episode, stepping back returns false and shows a message.
        assertFalse(app.changeEpisode(-1, false));
        assertEquals("已经是第一集", toast(app));
        ui.btnPlayNext.performClick();
        assertTrue(app.controlsVisible);
        waitPlaying(app, "/media/201/2.mp4");

        // At the end of episode 2 the next one plays; after the last one playback stops.
        idle(12100);
        waitPlaying(app, "/media/201/3.mp4");
        idle(12100);
        // After the last episode, the state is 1, play is off, the seek bar is back at 0 and the
        // index stays on the last episode, 2.
        assertEquals(1, app.player.playbackState);
        assertFalse(app.player.playWhenReady);
        assertEquals("播放", ui.btnPlayPause.getText().toString());
        assertEquals(0, ui.seekBar.getProgress());
        assertEquals(2, app.playingEpisodeIndex);

        // With auto-next off the episode just ends.
        ui.btnPreviousEpisode.performClick();
        waitPlaying(app, "/media/201/2.mp4");
        // With auto-next off, the end leaves state 4 with play still on, and the index stays 1.
        app.autoNextDisabled = true;
        idle(12100);
        assertEquals(4, app.player.playbackState);
        assertEquals(1, app.playingEpisodeIndex);
        assertTrue(app.player.playWhenReady);
    }

    @Test
    public void failingSourceStopsWithItsMessage() throws Exception {
        // Stopping the site first makes the source load fail, which must clear the loading view
        // and busy flag and reset the time text.
        site.stop();
        clickCell(app, "夜行列车");
        assertTrue(AppTestSupport.waitUntil(() -> "影片失效请选择其他影片。".equals(toast(app)), 8000));
        assertEquals(View.GONE, ui.playerLoading.getVisibility());
        assertFalse(app.busy);
        assertFalse(app.player.playWhenReady);
        assertEquals(1, app.player.playbackState);
        assertEquals("00:00 / 00:00", ui.timeText.getText().toString());
    }
}
