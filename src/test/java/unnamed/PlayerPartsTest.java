/*
 * Exercises several player components directly under Robolectric: the time-stretch processor's
 * sample steps on a sine wave, a timestamped ring queue, a jitter tracker, an event dispatcher,
 * background release and font-load tasks, viewport capping of video tracks and a track-menu pick.
 * Callbacks from the shared handle and from test lambdas append to one log list, and several tests
 * compare its string form at the end, so the order of entries is part of what is checked. Work
 * posted to the main looper runs only when idle() drains it, so a test can check state before and
 * after posted work.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.media.AudioTrack;
import android.os.*;
import android.view.View;
import android.widget.PopupWindow;

import java.nio.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The player parts through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPartsTest {
    /**
     * JUnit builds a new test object for each test method, so each test starts with an empty log.
     */
    final List<Object> log = new ArrayList<>();
    /**
     * Each callback adds one log entry: "released", the error code followed by its cause's
     * message, or the ids of the delivered events.
     */
    final PlayerHandle handle = new PlayerHandle() {
        public void release() {
            log.add("released");
        }

        public void onPlayerError(ErrorInfo e) {
            log.add(e.errorCode + " " + e.getCause().getMessage());
        }

        public void onEvents(ReleaseCallback callback) {
            log.add(callback.events.ids);
        }
    };

    /**
     * Because the argument wraps at i % 40, sine(i) equals sine(i + 40) bit for bit, so output can
     * be compared exactly with sine(i); for example sine(10) is 10000 * sin(π/2) = 10000.
     */
    static short sine(int i) {
        return (short) (10000 * Math.sin(Math.PI * (i % 40) / 20)); // 200 Hz at 8 kHz: 40 frames a period
    }

    /**
     * Robolectric's main looper holds posted tasks until idled; this runs every task that is due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stretchStepOnSineWave() {
        // Mono at 8 kHz: 400 16-bit samples fill the 800-byte buffer, which readInput then
        // consumes whole, leaving position 800.
        AudioConfig config = new AudioConfig(8000, 1, null);
        TimeStretchProcessor p = new TimeStretchProcessor(config);
        ByteBuffer in = ByteBuffer.allocate(800).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 400; i++) in.putShort(sine(i));
        p.ensureOutputCapacity(400); // 246 frames grow to 246 * 3 / 2 + 400
        assertEquals(769, ((short[]) p.getOutput()).length);
        p.readInput(800, (ByteBuffer) in.flip());
        assertEquals(800, in.position());
        // After downsampling, the period search between 10 and 61 finds 20, half the 40-sample
        // period, while the search between 32 and 48 below finds the full 40.
        p.downsampleAverage(0, 2);
        assertEquals(20, p.findPeriod(10, 61));
        assertEquals(40, p.findPeriodInOutput(0, 32, 48));
        p.crossfade(40, 1, 0, 0, 40); // speed 2: a period faded into the next is the same wave
        ByteBuffer out = ByteBuffer.allocate(80).order(ByteOrder.nativeOrder());
        // Forty output frames are two bytes each, so the buffer ends at position 80; shorts are
        // read back at byte offset 2 * i in native order, as the input was written.
        p.writeOutput(40, out);
        assertEquals(80, out.position());
        for (int i = 0; i < 40; i++) assertEquals(sine(i), out.getShort(2 * i));
        ((short[]) p.getInput())[1] = 1000;
        // With input[0] = sine(0) = 0 and input[1] set to 1000, position 1 out of 4 lands at 0 +
        // 1000 * 1 / 4 = 250.
        config.newRatePosition = 1;
        p.interpolateSamples(0, 1, 4); // a quarter of the way from 0 to 1000
        assertEquals(250, ((short[]) p.getOverlay())[0]);
    }

    @Test
    public void queueGrowsInOrderAndPollsTheNearestTime() {
        // Ten adds and five polls leave entries 5..9 away from the start of the backing store, so
        // the next twenty adds must wrap; size is 10 - 5 + 20 = 25.
        TimestampedQueue q = new TimestampedQueue();
        for (int i = 0; i < 10; i++) q.add(i * 10, i);
        for (int i = 0; i < 5; i++) q.pollFirst();
        for (int i = 10; i < 30; i++) q.add(i * 10, i); // wraps, then grows twice
        assertEquals(25, q.size());
        // Polling returns entries in insertion order, so the oldest left is 5.
        assertEquals(5, q.pollFirst());
        assertEquals(9, q.pollBefore(94, false)); // 90 is nearer than 100
        assertEquals(11, q.pollBefore(107, false)); // 110 is nearer than 100
        // Time 150 is only 1 away from 149 but lies ahead, so 140 (entry 14) is returned.
        assertEquals(14, q.pollAt(149)); // past entries only
        q.add(5, "older"); // an earlier time drops the queue
        assertEquals(1, q.size());
        // The clear is posted to the main looper, so the queue still holds one entry until idle()
        // runs it, after which pollFirst finds nothing.
        q.clearOnMainThread();
        assertEquals(1, q.size());
        idle();
        assertNull(q.pollFirst());
        new TimestampedQueue(0, new float[4], new float[6], 0); // 1.5 values a timestamp
        // The swapped lengths, 6 and then 4, are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TimestampedQueue(0, new float[6], new float[4], 0));
    }

    @Test
    public void jitterIsStableOnlyWithoutRecentOutliers() {
        JitterTracker j = new JitterTracker();
        long t = 0;
        // Sixteen samples 33,333,333 ns apart give steady frame intervals.
        for (int i = 0; i < 16; i++) j.addSample(t += 33_333_333);
        assertTrue(j.isStable());
        // A 50 ms gap among 33.3 ms gaps is the outlier.
        j.addSample(t += 50_000_000); // an outlier
        // isStable is checked before each add, so it is false right after the outlier and through
        // the 13 samples that follow.
        for (int i = 0; i < 14; i++, j.addSample(t += 33_333_333)) assertFalse(j.isStable());
        j.addSample(t += 33_333_333); // the outlier's slot is overwritten
        assertTrue(j.isStable());
    }

    @Test
    public void listenerSetDeliversInQueueOrderAndFinishesOnRelease() {
        // Built on the main looper with the current thread; the lambda logs each listener's
        // flushed event ids, which produce the "A.{1, 2}" style entries.
        EventDispatcher d = new EventDispatcher(new CopyOnWriteArraySet(), Looper.getMainLooper(),
                Thread.currentThread(), new ViewSource(), (l, events) -> log.add(l + "." + events.ids), true);
        d.addListener("A");
        d.addListener("B");
        // The nested flush from A's callback is queued behind B's event 1, so the log reads A1,
        // B1, A2, B2 rather than A1, A2, and each listener then gets one summary with both ids.
        d.queueAndFlush(1, l -> {
            log.add(l + "1");
            if (l.equals("A")) d.queueAndFlush(2, m -> log.add(m + "2"));
        });
        idle();
        d.queueAndFlush(3, l -> log.add(l + "3"));
        // Event 3, queued before release, still reaches A and B with its summary; after release, C
        // and event 4 leave nothing in the log.
        d.release();
        d.addListener("C");
        d.queueAndFlush(4, l -> log.add(l + "4"));
        idle();
        assertEquals("[A1, B1, A2, B2, A.{1, 2}, B.{1, 2}, A3, B3, A.{3}, B.{3}]", log.toString());
    }

    @Test
    public void backgroundTasksReleaseAudioTrackAndFailFontLoad() {
        EventDispatcher d = new EventDispatcher(Thread.currentThread());
        d.addListener(handle);
        // With two users, the first task drops the count to 1 and leaves the executor running; the
        // second drops it to 0, shuts the executor down and clears the field.
        ExecutorHolder.refCount = 2;
        ExecutorHolder.executor = Executors.newSingleThreadExecutor();
        new BackgroundTask(new AudioTrack.Builder().build(), new Handler(Looper.getMainLooper()), d, 1).run();
        assertEquals(1, ExecutorHolder.refCount);
        assertFalse(ExecutorHolder.executor.isShutdown());
        new BackgroundTask(new AudioTrack.Builder().build(), new Handler(Looper.getMainLooper()), d, 1).run();
        assertNull(ExecutorHolder.executor); // the last user shut it down
        // The release callbacks go through the main-looper handler, so the log is checked after
        // idle().
        idle();
        assertEquals("[released, released]", log.toString());

        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // The font load fails here and calls onFailed, whose entry lands at index 2 after the two
        // releases; the task then shuts the pool down.
        new BackgroundTask(new InitHolder(RuntimeEnvironment.getApplication()), new DrawableUtils() {
            public void onLoaded(ByteBuffer fontData) {}

            public void onFailed(Throwable error) {
                log.add("no font");
            }
        }, pool, 3).run(); // no emoji font provider here
        assertEquals("no font", log.get(2));
        assertTrue(pool.isShutdown());
    }

    /**
     * Returns one character per track in group order, "1" where the track is marked within the
     * pixel cap; the four formats are 3840x2160, 1920x1080, 1280x720 and an unknown size.
     */
    static String within(int width, int height, boolean mayRotate, Point display) {
        RequestContext context = new RequestContext(width, height, mayRotate, Collections.emptyMap(), Collections.emptySet());
        TaskGroup group = new TaskGroup(2, new Format(3840, 2160), new Format(1920, 1080), new Format(1280, 720), new Format(-1, -1));
        List tasks = new ApiRefresher(context, "video", new int[] {0, 8}, display).createTracks(1, group, new int[] {4, 4, 4, 3});
        String result = "";
        for (Object task : tasks) result += ((TrackTask) task).withinPixelCount ? "1" : "0";
        return result;
    }

    @Test
    public void tracksCapToViewportAndMenuPickBecomesOverride() {
        // The smallest track filling the viewport (within 2%) is the cap; unknown sizes fail a cap.
        assertEquals("0110", within(1080, 1920, true, null));
        assertEquals("0010", within(1080, 1920, false, null));
        // A display point of 1920x1080 gives the same result as allowing rotation.
        assertEquals("0110", within(1080, 1920, false, new Point(1920, 1080)));
        // An unbounded viewport passes every track, the unknown size included.
        assertEquals("1111", within(Integer.MAX_VALUE, Integer.MAX_VALUE, true, null));

        // An audio group of two formats with unknown size; the entry below picks index 1.
        TaskGroup audio = new TaskGroup(1, new Format(-1, -1), new Format(-1, -1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        PopupWindow popup = new PopupWindow(new View(activity), 10, 10);
        TrackMenuHost owner = new TrackMenuHost(new TrackMenuAdapter(1, null, new String[2]), popup);
        View.OnClickListener pick = new ActionClickListener3(new TrackMenuAdapter(0, owner, null), player, audio,
                new TrackEntry(new TrackGroupInfo(audio), 1, "Deutsch"), 2);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // With no commands available the pick is ignored, so the popup stays open.
        player.availableCommands = 0;
        pick.onClick(null);
        assertTrue(popup.isShowing());
        // With bit 29 set in availableCommands the same pick takes effect.
        player.availableCommands = 1L << 29;
        // Type 1 is disabled first so the test can show that the pick enables it again.
        player.setTrackSelectionParameters(new RequestContextBuilder(RequestContext.DEFAULT).setTypeDisabled(1, true).build());
        pick.onClick(null);
        RequestContext parameters = player.getTrackSelectionParameters();
        // The group's override holds only index 1, no type stays disabled, row 1 of the owner's
        // menu now shows "Deutsch", and the popup is dismissed.
        assertEquals(Arrays.asList(1), ((TrackOverride) parameters.overrides.get(audio)).trackIndexes);
        assertTrue(parameters.disabledTypes.isEmpty());
        assertEquals("Deutsch", owner.menuAdapter.values[1]);
        assertFalse(popup.isShowing());
        player.release();
    }

    @Test
    public void multiRoleAdapterReportsTimeoutAndMapsTrackGroups() {
        // Variant 17 reports error 1003 with the release-timeout message; variant 0 passes the
        // built events, here {4}, to onEvents.
        new MultiRoleAdapter(17).accept(handle);
        ReleaseListener.Builder events = new ReleaseListener.Builder();
        events.add(4);
        new MultiRoleAdapter(0).invoke(handle, events.build());
        assertEquals("[1003 Player release timed out., {4}]", log.toString());
        TrackGroupSource source = new TrackGroupSource(Arrays.asList(new TaskGroup(2), new TaskGroup(1)));
        // Variant 5 maps each group to the number it was built with, keeping list order.
        assertEquals(Arrays.asList(2, 1), new MultiRoleAdapter(5).apply(source));
    }
}
