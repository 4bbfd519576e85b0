package unnamed;

import android.view.View;

import com.example.diyvod.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();

    @Test
    public void startsWithActivityMainAndItsControls() throws Exception {
        MainActivity activity = AppTestSupport.launch(site.base + "/config.json");
        ActivityMainBinding binding = activity.binding;
        assertNotNull(binding);
        assertEquals(View.VISIBLE, binding.contentView.getVisibility());
        for (View button : new View[]{binding.btnSearch, binding.btnPlayPause, binding.btnApis, binding.btnRemote}) {
            assertTrue(shadowOf(button).getOnClickListener() != null);
        }
        assertNotNull(activity.player);
        // The config's API is selected and its first page shows in the grid.
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 6, 5000));
    }
}
