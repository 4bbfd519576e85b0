/*
 * Checks MainActivity's player controls while the first grid item's 30 s first episode plays:
 * play/pause and 15 s seek steps, seek-bar dragging, repeat and mute, control visibility and
 * fullscreen, held D-pad seeking and rotation. start clicks the item through PlaybackTest's
 * helpers and waits for playback, so each test begins with a playing video. Player time moves only
 * through PlaybackTest.idle, so positions can be asserted exactly or within one frame.
 */
package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.diyvod.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.PlaybackTest.idle;
import static unnamed.PlaybackTest.toast;

/** The player controls of MainActivity on a 30 s video served by the VOD site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();
    MainActivity app;
    ActivityMainBinding ui;

    @Before
    public void start() throws Exception {
        app = AppTestSupport.launch(site.base + "/config.json");
        ui = app.binding;
        // Grid views are awaited rather than adapter items, because clickCell walks the views.
        assertTrue(AppTestSupport.waitUntil(() -> ui.videoGrid.getChildCount() == 6, 5000));
        PlaybackTest.clickCell(app, "山海之间");
        PlaybackTest.waitPlaying(app, "/media/101/1.mp4");
    }

    long position() {
        return app.player.getCurrentPosition();
    }

    @Test
    public void playPauseAndSeekByFifteenSecondsWithinTheVideo() {
        ui.btnPlayPause.performClick();
        assertFalse(app.player.playWhenReady);
        assertEquals("播放", ui.btnPlayPause.getText().toString());
        long paused = position();
        idle(1000);
        // While paused, a second of idle leaves the position unchanged.
        assertEquals(paused, position());

        ui.btnRewind.performClick();
        // Rewinding 15 s from an early position clamps at 0.
        assertEquals(0, position());
        ui.btnForward.performClick();
        assertEquals(15000, position());
        ui.btnForward.performClick();
        ui.btnForward.performClick();
        // Three 15 s steps would pass 45 s, but forward clamps at the 30000 ms duration.
        assertEquals(30000, position());
        assertEquals("00:30 / 00:30", ui.timeText.getText().toString());
        ui.btnRewind.performClick();
        assertEquals(15000, position());

        ui.btnPlayPause.performClick();
        assertTrue(app.player.isPlaying());
        assertEquals("暂停", ui.btnPlayPause.getText().toString());
        idle(1000);
        // Resumed at 15000, one second of idle gives exactly 16000.
        assertEquals(16000, position());
    }

    void touch(SeekBar bar, int action, float fraction) {
        // x is the fraction of the track width inside the padding, so 0.5 lands on the bar's
        // middle value.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void seekBarTicksEveryHalfSecondAndSeeksOnRelease() {
        // Showing the controls lets the bar be laid out; the short idle lets it get a width.
        ui.playerView.performClick();
        idle(100);
        SeekBar bar = ui.seekBar;
        assertTrue(bar.getWidth() > 0);
        // ProgressUpdater 0 moves the bar with the position.
        idle(2000);
        // Progress runs 0..1000 over 30000 ms; one 500 ms tick moves about 16.7 units, hence the
        // tolerance of 17.
        assertEquals(position() * 1000 / 30000, bar.getProgress(), 17);

        // Dragging shows the target and pauses the ticks on uiHandler; the controls stay up.
        touch(bar, MotionEvent.ACTION_DOWN, 0.25F);
        assertTrue(app.isSeeking);
        // The progress ticks are removed from uiHandler while the bar is dragged.
        assertFalse(app.uiHandler.hasCallbacks(app.progressUpdater));
        assertEquals("00:07 / 00:30", ui.timeText.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 0.5F);
        assertEquals("00:15 / 00:30", ui.timeText.getText().toString());
        int target = bar.getProgress();
        // Six seconds pass with no change to text or bar, and the controls stay up longer than
        // their usual 5 s.
        idle(6000);
        assertEquals("00:15 / 00:30", ui.timeText.getText().toString());
        assertEquals(target, bar.getProgress());
        assertEquals(View.VISIBLE, ui.playerControls.getVisibility());

        touch(bar, MotionEvent.ACTION_UP, 0.5F);
        assertFalse(app.isSeeking);
        // The redrawn time text may move Robolectric's clock by a frame (15 ms) while the video plays.
        assertEquals(target * 30L, position(), 15);
        assertTrue(app.uiHandler.hasCallbacks(app.progressUpdater));
        idle(1200);
        assertEquals("00:16 / 00:30", ui.timeText.getText().toString());
        // The controls hide 5 s after the release, as after any other control.
        idle(3900);
        assertEquals(View.GONE, ui.playerControls.getVisibility());
    }

    @Test
    public void repeatPlaysAgainAndMuteSetsThePlayerVolume() {
        ui.imgFavorite.performClick();
        assertEquals("循环播放 ✓", ui.imgFavorite.getText().toString());
        // -1 is the colour 0xFFFFFFFF, opaque white, for the active state.
        assertEquals(-1, ui.imgFavorite.getCurrentTextColor());
        // 31 s passes the 30 s end; with repeat on, playback has restarted near the start.
        idle(31000);
        assertTrue(app.player.isPlaying());
        assertTrue(position() < 2000);
        ui.imgFavorite.performClick();
        assertEquals("循环播放", ui.imgFavorite.getText().toString());
        assertEquals(0xFFCCCCCC, ui.imgFavorite.getCurrentTextColor());
        assertEquals(0, app.player.repeatMode);

        // This button toggles mute: the first press sets volume 0 and relabels it, the second
        // restores 1.
        ui.imagePrevious.performClick();
        assertEquals("声音", ui.imagePrevious.getText().toString());
        assertEquals(0F, app.player.volume, 0F);
        ui.imagePrevious.performClick();
        assertEquals("静音", ui.imagePrevious.getText().toString());
        assertEquals(1F, app.player.volume, 0F);
    }

    @Test
    public void controlsShowHideAndFullscreenFocusTheTitle() {
        ui.playerView.performClick();
        assertEquals(View.VISIBLE, ui.playerControls.getVisibility());
        // Clicking the title hides the controls at once; shown again, they hide by themselves
        // after 5 s.
        ui.videoTitleView.performClick();
        assertEquals(View.GONE, ui.playerControls.getVisibility());
        ui.playerView.performClick();
        idle(5100);
        assertEquals(View.GONE, ui.playerControls.getVisibility());

        // Fullscreen hides the outer controls, shows the player controls and moves focus to the
        // title.
        ui.btnFullscreen.performClick();
        assertEquals(View.GONE, ui.controlsView.getVisibility());
        assertEquals(View.VISIBLE, ui.playerControls.getVisibility());
        assertTrue(ui.videoTitleView.isFocused());
        ui.btnFullscreen.performClick();
        assertEquals(View.GONE, ui.playerControls.getVisibility());
        // The outer controls and grid focus return only after a short delay.
        idle(50);
        assertEquals(View.VISIBLE, ui.controlsView.getVisibility());
        assertTrue(ui.videoGrid.hasFocus());
    }

    @Test
    public void holdingRightAddsAMinuteATickAndSeeksWhenLetGo() {
        ui.playerView.performClick();
        long now = SystemClock.uptimeMillis();
        // A repeat count of 1 marks the key as held; each tick adds a minute, 60000 after 10 ms
        // and 120000 after 300 ms more.
        app.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1));
        idle(10);
        assertEquals(60000, app.extraSeekMs);
        // The hinted target is capped at the 00:30 duration.
        assertEquals("快进 +1分钟 → 00:30", ui.seekHint.getText().toString());
        idle(300);
        assertEquals(120000, app.extraSeekMs);
        // Releasing the key applies the extra time, capped at 30000 ms, then hides the hint and
        // controls.
        app.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
        idle(1000);
        assertFalse(app.controlsVisible);
        assertEquals(View.GONE, ui.seekHint.getVisibility());
        assertEquals(30000, position());
    }

    @Test
    public void rotateTurnsThePlayerViewByNinetyDegrees() {
        // Each press turns a further 90°, wrapping from 270 back to 0.
        for (int degrees : new int[]{90, 180, 270, 0}) {
            ui.btnRotate.performClick();
            idle(10);
            assertEquals(degrees, ui.playerView.getRotation(), 0F);
            // Turned sideways, the view shrinks so the picture still fits.
            assertEquals(degrees % 180 == 0, ui.playerView.getScaleX() == 1F);
            assertEquals("视频旋转 " + degrees + "°", toast(app));
        }
    }
}
