/*
 * Drives MainActivity under Robolectric at a fixed landscape size against the VOD site that the
 * Site rule starts before each test. The tests cover config loading and saving, the poster grid
 * and paging, category and source picks, search, and saved search favourites. Each test starts
 * with start() or AppTestSupport.launch, which save the config URL and wait for the first listing.
 * Assertions poll through waitUntil because network results reach the UI only while the main
 * looper runs. Dialogs come from ShadowDialog, and their rows are located by exact text.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.diyvod.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Config, browsing, categories, search and search favourites, through MainActivity against the VOD site stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class BrowseSearchTest {
    /**
     * Each test gets a newly started site, so every URL is built from site.base rather than
     * written in full.
     */
    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();

    private MainActivity start() throws Exception {
        MainActivity activity = AppTestSupport.launch(site.base + "/config.json");
        // Six items is the first page the site lists, so reaching it means the config was applied
        // and page one was loaded.
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 6, 5000));
        return activity;
    }

    /**
     * The activity's in-app toast view keeps the last message shown, which is how these tests read
     * failures and confirmations.
     */
    private static String toast(MainActivity activity) {
        return activity.binding.toastView.getText().toString();
    }

    private static List<String> titles(MainActivity activity) {
        List<String> out = new ArrayList<>();
        for (VideoItem item : activity.vodAdapter.items) out.add(item.title);
        return out;
    }

    /** The category button opens the API browser once the API's categories are read. */
    private static Dialog openBrowser(MainActivity activity) throws Exception {
        // Comparing against the dialog that was latest before the click tells a newly opened
        // browser apart from one left over earlier in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.binding.btnCategories.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before, 5000));
        return ShadowDialog.getLatestDialog();
    }

    private static TextView find(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so the loop keeps only an
        // exact match. A missing text fails with the text as the message.
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) if (text.equals(((TextView) view).getText().toString())) return (TextView) view;
        throw new AssertionError(text);
    }

    private static void search(MainActivity activity, String keyword) {
        // The keyword goes in as typed, spaces included, and the search runs through the same
        // click a user makes.
        activity.binding.searchInput.setText(keyword);
        activity.binding.btnSearch.performClick();
    }

    @Test
    public void configListsAreAppliedAndSaved() throws Exception {
        MainActivity activity = start();
        // Setup must leave a click listener on each of these buttons.
        for (View button : new View[]{activity.binding.btnSearch, activity.binding.btnPlayPause, activity.binding.btnApis, activity.binding.btnRemote}) {
            assertTrue(shadowOf(button).getOnClickListener() != null);
        }
        assertEquals(site.base + "/sub.json", activity.subscriptions.get(0).url);
        assertEquals("本机影视", activity.binding.sourceTitle.getText().toString());
        SharedPreferences lists = activity.interfaceRepository.prefs;
        // Besides the in-memory lists, the subscription, API resource, version and popup ads must
        // be present in the JSON strings saved in the repository's preferences.
        assertEquals(site.base + "/sub.json", new JSONArray(lists.getString("subscriptions", "[]")).getJSONObject(0).getString("url"));
        JSONObject config = new JSONObject(lists.getString("app_config", "{}"));
        assertEquals(site.base + "/api.php", config.getJSONArray("apiResources").getJSONObject(0).getString("url"));
        assertEquals("1.0", config.getJSONObject("version").getString("banben"));
        assertEquals(1, config.getJSONArray("popupAds").length());
    }

    @Test
    public void failedConfigAppliesTheDefaultAndSaysSo() throws Exception {
        // Loading missing.json fails, so launch's fixed wait ends with the activity on an empty
        // default config and a failure toast.
        MainActivity activity = AppTestSupport.launch(site.base + "/missing.json");
        assertEquals("主配置加载失败", toast(activity));
        assertTrue(activity.subscriptions.isEmpty() && activity.apis.isEmpty() && activity.interfaceConfig.apiResources.isEmpty());
        assertEquals("请先选择API影视接口", activity.binding.emptyView.getText().toString());
        // With no API chosen, a search is refused with the same message the empty view shows.
        search(activity, "海");
        assertEquals("请先选择API影视接口", toast(activity));
    }

    @Test
    public void gridShowsPostersAndLoadsNextPagesOnScrollUntilTheLast() throws Exception {
        MainActivity activity = start();
        ActivityMainBinding ui = activity.binding;
        // Page 1 of 2, because the site splits its listing over two pages and the first gives six
        // items.
        assertEquals("本机影视 · 第1/2页", ui.statusView.getText().toString());
        // The first cell shows whole in the grid's window, its title and its poster, kept in the cache.
        ViewGroup cell = (ViewGroup) ui.videoGrid.getChildAt(0);
        // A bottom at or above the grid height means the 120dp poster and the title fit in the
        // landscape window.
        assertTrue(cell.getBottom() <= ui.videoGrid.getHeight());
        assertEquals("山海之间", ((TextView) cell.getChildAt(1)).getText().toString());
        ImageView poster = (ImageView) cell.getChildAt(0);
        // Posters load on the image executor, so the drawable becomes a BitmapDrawable only after
        // the result is posted back; that bitmap must be the very object held in ImageCache.
        assertTrue(AppTestSupport.waitUntil(() -> poster.getDrawable() instanceof BitmapDrawable, 5000));
        assertSame(ImageCache.cache.get(site.base + "/poster/101.png"), ((BitmapDrawable) poster.getDrawable()).getBitmap());

        // Scrolling far past the end asks for page 2, which adds four items for ten in all.
        ui.videoGrid.scrollBy(0, 5000);
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 10, 5000));
        assertEquals("本机影视 · 第2/2页", ui.statusView.getText().toString());
        // Past the last page scrolling asks for nothing more.
        AppTestSupport.settle(200);
        ui.videoGrid.scrollBy(0, -5000);
        ui.videoGrid.scrollBy(0, 5000);
        // With the last page reached, scrolling back to the bottom must not start another load.
        assertFalse(activity.loadingMore);
    }

    @Test
    public void pickingACategoryReloadsItFromPageOneAndAStalePageIsDropped() throws Exception {
        MainActivity activity = start();
        // Paging to page 2 first lets the later category pick show whether it resets to page one.
        activity.binding.videoGrid.scrollBy(0, 5000);
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 10, 5000));
        Dialog dialog = openBrowser(activity);
        // The row of category choices, found through its 全部 entry, must hold four views.
        assertEquals(4, ((ViewGroup) find(dialog, "全部").getParent()).getChildCount());
        // Two picks; the first one's page is held back until the second one's has shown, and is then dropped.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) activity.currentSource.executor;
        CountDownLatch hold = new CountDownLatch(1);
        // Three tasks blocked on the latch occupy the source executor's threads, so the page loads
        // requested next wait in its queue.
        for (int i = 0; i < 3; i++) pool.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        assertTrue(AppTestSupport.waitUntil(() -> pool.getActiveCount() == 3, 5000));
        find(dialog, "剧集").performClick();
        // Taking the first pick's load out of the queue holds it back until the test runs it by
        // hand.
        Runnable first = pool.getQueue().poll();
        find(dialog, "动漫").performClick();
        // The second pick also closes the browser.
        assertFalse(dialog.isShowing());
        // Releasing the latch lets the second pick's load run, and loadingMore turning false marks
        // its page as shown.
        hold.countDown();
        assertTrue(AppTestSupport.waitUntil(() -> !activity.loadingMore, 5000));
        // The first pick's load now runs late on the test thread, and settle lets anything it
        // posts reach the main looper.
        first.run();
        AppTestSupport.settle(300);
        // Only the second pick's category is listed, reset to page 1, and the category button
        // stays marked.
        assertEquals(Arrays.asList("星际猫", "森林小队", "月亮船"), titles(activity));
        assertEquals(1, activity.currentPage);
        assertTrue(activity.binding.btnCategories.isSelected());

        // Switching the search source lists it unfiltered and clears the category mark.
        find(openBrowser(activity), "本机影视").performClick();
        assertTrue(AppTestSupport.waitUntil(() -> titles(activity).contains("山海之间"), 5000));
        // The source's own listing is back at its six first-page items.
        assertEquals(6, activity.vodAdapter.items.size());
        assertFalse(activity.binding.btnCategories.isSelected());
    }

    @Test
    public void searchFindsTitlesSaysWhenNoneOrFailsAndKeepsTheKeywordOnAnotherSource() throws Exception {
        MainActivity activity = start();
        // The keyword padded with spaces still finds the two titles that contain 海.
        search(activity, " 海 ");
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 2, 5000));
        assertEquals(Arrays.asList("山海之间", "海边小镇"), titles(activity));

        // Searching the chosen source keeps the keyword.
        find(openBrowser(activity), "本机影视").performClick();
        // The toast names the chosen source, and the same two results come back, which shows the
        // keyword was kept.
        assertEquals("搜索资源：本机影视", toast(activity));
        assertTrue(AppTestSupport.waitUntil(() -> !activity.loadingMore, 5000));
        assertEquals(Arrays.asList("山海之间", "海边小镇"), titles(activity));

        search(activity, "不存在的片名");
        // A keyword that matches nothing empties the list, and the empty view shows its no-results
        // text.
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.isEmpty() && !activity.loadingMore, 5000));
        assertTrue(activity.binding.emptyView.isShown());
        assertEquals("没有找到影片", activity.binding.emptyView.getText().toString());

        // The site gone, the search fails with the source's message.
        site.stop();
        search(activity, "海");
        // The failure shows the source's message as a toast, and the empty view stays on screen.
        assertTrue(AppTestSupport.waitUntil(() -> "该资源接口不支持搜索功能。".equals(toast(activity)), 5000));
        assertTrue(activity.binding.emptyView.isShown());
    }

    @Test
    public void favouritesAreTrimmedDeduplicatedNewestFirstCappedAndKeptAcrossARestart() throws Exception {
        JSONArray saved = new JSONArray().put("blue planet");
        // 56 saved favourites, "blue planet" first and then 旧0 to 旧54, are written before launch
        // so the repository reads them at start.
        for (int i = 0; i < 55; i++) saved.put("旧" + i);
        RuntimeEnvironment.getApplication().getSharedPreferences("search_favorites", 0).edit().putString("items", saved.toString()).commit();
        MainActivity activity = start();

        // Playing an item offers its title; a full list drops its oldest entry.
        activity.binding.videoGrid.getChildAt(0).performClick();
        find(openBrowser(activity), "收藏《山海之间》").performClick();
        assertEquals("已加入搜索收藏", toast(activity));
        List<String> items = activity.searchFavoriteRepository.loadItems();
        // 56 plus the new title is 57, one over the cap, so the oldest entry, 旧54, is dropped and
        // 旧53 becomes last.
        assertEquals(56, items.size());
        assertEquals(Arrays.asList("山海之间", "blue planet"), items.subList(0, 2));
        assertEquals("旧53", items.get(55));

        // "Blue Planet " goes in trimmed, replacing "blue planet"; nothing else is dropped.
        search(activity, "blue");
        assertTrue(AppTestSupport.waitUntil(() -> activity.vodAdapter.items.size() == 1
                && activity.binding.videoGrid.getChildCount() == 1, 5000));
        activity.binding.videoGrid.getChildAt(0).performClick();
        Dialog dialog = openBrowser(activity);
        find(dialog, "收藏《Blue Planet 》").performClick();
        items = activity.searchFavoriteRepository.loadItems();
        assertEquals(Arrays.asList("Blue Planet", "山海之间", "旧0"), items.subList(0, 3));
        assertEquals(56, items.size());
        // 56 entries minus the replaced "blue planet" plus "Blue Planet" is still 56, so no entry
        // reaches the cap and 旧53 stays last.
        assertEquals("旧53", items.get(55));
        // In the still-open dialog, the entry for the favourite just added is marked selected.
        assertTrue(find(dialog, "Blue Planet").isSelected());

        // After a restart the browser lists them, newest first.
        activity.finish();
        // The new activity reads the same application preferences, so the saved config URL and
        // favourites carry over.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> again.vodAdapter.items.size() == 6, 5000));
        ViewGroup strip = (ViewGroup) find(openBrowser(again), "Blue Planet").getParent();
        assertEquals(56, strip.getChildCount());
        // All 56 favourites are listed, with 山海之间 right after Blue Planet.
        assertEquals("山海之间", ((TextView) strip.getChildAt(1)).getText().toString());
    }
}
