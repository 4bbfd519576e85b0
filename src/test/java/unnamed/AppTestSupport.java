package unnamed;

import android.content.Context;
import android.os.Looper;

import com.example.diyvod.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app tests: the config setting, the start, and letting background work reach the main looper. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static void pointConfigAt(Context context, String url) {
        context.getSharedPreferences("tv_settings", 0).edit().putString("config_url", url).commit();
    }

    /** Starts MainActivity with its config setting at configUrl and waits until the config is applied or refused. */
    static MainActivity launch(String configUrl) throws InterruptedException {
        pointConfigAt(RuntimeEnvironment.getApplication(), configUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        return activity;
    }

    /** Runs the main looper for about millis of real time, so that network threads can post their results. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, for at most maxMillis; returns whether it held. */
    static boolean waitUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            settle(50);
        }
        return true;
    }

    /** The VOD site stand-in, started before each test and stopped after it. */
    static final class Site extends ExternalResource {
        VodSiteStub stub;
        String base;

        @Override
        protected void before() throws Exception {
            stub = new VodSiteStub("stubs/vodsite-data.json", 0);
            base = stub.base;
        }

        @Override
        protected void after() {
            stub.stop();
        }

        void stop() {
            stub.stop();
        }
    }
}
