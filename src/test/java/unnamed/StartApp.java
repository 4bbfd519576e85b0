/*
 * Starts a VodSiteStub, writes its config URL into the app's settings, then launches the launcher
 * activity. The settle loop runs until the deadline, after which the window's decor view is drawn
 * into a bitmap and saved as a PNG. The steps run in that order: the config points at the site
 * before the activity is built, and the site is stopped only after the image is written.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here): starts the VOD site stand-in on a loopback port,
 * points the config setting at it, launches the manifest's launcher activity, keeps the main looper
 * running for -Dstart.seconds and writes target/start.png of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Integer.getInteger yields the default 0 when site.port is unset or not a number.
        VodSiteStub site = new VodSiteStub("stubs/vodsite-data.json", Integer.getInteger("site.port", 0));
        System.out.println("VOD site stand-in at " + site.base);
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.pointConfigAt(context, site.base + "/config.json");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the launch intent's component, so the test follows
        // whatever the manifest names; asSubclass throws ClassCastException if that class is not
        // an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible before the loop
        // begins.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // The deadline is wall-clock time: with the default of 5, it is now plus 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
        // A do-while, so settle runs at least once even when start.seconds is 0.
        do {
            AppTestSupport.settle(500);
        } while (System.currentTimeMillis() < end);
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
        // height if the decor was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // For PNG, the quality argument of 100 is ignored by compress, since the format is
            // lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
        site.stop();
    }
}
