/*
 * Drives MainActivity's external-source entries under Robolectric: the external-address dialog,
 * the system document picker, the media-library dialog and the channel dialog. A nested content
 * provider, registered under the MediaStore authority, answers the app's queries from an in-memory
 * SQLite files table. addMedia inserts a row into that table and registers a 3000-byte stream for
 * the row's content URI, so the player can open it. start registers the provider before launching
 * the app, so the static db exists before any test adds media, and stop closes it after each test.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** External address, picked file, media library and channels, through MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ExternalSourcesTest {
    /** MediaStore's files table in SQLite: the app's queries run on it as written. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared by the provider and addMedia; onCreate replaces it each time setupContentProvider
         * runs, so each test gets a new empty table.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database whose rows vanish when it is closed.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT,"
                    + " media_type INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Item URIs built by addMedia have three path segments (external, file, id), so they
            // match one row by the last segment and ignore the caller's selection and sort. The
            // bare collection URI has two segments and runs the caller's selection, arguments and
            // sort unchanged.
            return uri.getPathSegments().size() > 2
                    ? db.query("files", projection, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)
                    : db.query("files", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            // Reuses query with only mime_type, so an item URI yields its row's stored type; the
            // result is null when no row matches or the column is null. try-with-resources closes
            // the cursor either way.
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes through the resolver have no effect here; rows enter only through addMedia's
            // direct insert on db.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public final AppTestSupport.Site site = new AppTestSupport.Site();
    MainActivity app;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The app is launched only after the provider exists, so neither the app nor addMedia can
        // reach MediaStore before it is registered.
        app = AppTestSupport.launch(site.base + "/config.json");
    }

    @After
    public void stop() {
        // Dropping the in-memory table keeps one test's rows out of the next.
        MediaStoreProvider.db.close();
    }

    /** Adds a file to the media table and answers its address, whose content the player can read. */
    Uri addMedia(int id, String name, String mime, int mediaType, long modified) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_display_name", name);
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("date_modified", modified);
        MediaStoreProvider.db.insert("files", null, values);
        // For id 7 this is the collection URI plus "/7", three path segments, which routes query
        // to its by-id branch.
        Uri uri = Uri.parse(MediaStore.Files.getContentUri("external") + "/" + id);
        // Registers zero bytes for this URI, so the player has readable content whatever the
        // stored MIME type.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[3000]));
        return uri;
    }

    Dialog openExternalDialog() {
        app.binding.btnExternal.performClick();
        // The click builds and shows the dialog synchronously, so the latest shown dialog is the
        // one just opened.
        return ShadowDialog.getLatestDialog();
    }

    String playingUri() {
        // Null when nothing was loaded, which lets tests check that a refused or cancelled input
        // started no playback.
        return app.player.mediaItem == null ? null : app.player.mediaItem.localSource.uri.toString();
    }

    String toast() {
        return app.binding.toastView.getText().toString();
    }

    @Test
    public void externalAddressRefusedStaysThenGoodOnePlaysAsHlsAndIsRemembered() throws Exception {
        Dialog dialog = openExternalDialog();
        EditText input = dialog.findViewById(R.id.editExternalUrl);
        // An ftp scheme is refused: the field gets an error, the dialog stays open and no media
        // item is created.
        input.setText("ftp://127.0.0.1/a.m3u8");
        dialog.findViewById(R.id.btnPlayExternal).performClick();
        assertEquals("请输入 http:// 或 https:// 地址", input.getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(app.player.mediaItem);

        String url = site.base + "/media/103/1.m3u8?t=1";
        // Spaces around the address check trimming: both the saved preference and the played URI
        // equal the bare url.
        input.setText("  " + url + " ");
        dialog.findViewById(R.id.btnPlayExternal).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(url, app.getSharedPreferences("tv_settings", 0).getString("external_url", null));
        assertEquals(url, playingUri());
        // A .m3u8 address is given the HLS MIME type; the .mp4 address in the next test keeps a
        // null type.
        assertEquals("application/x-mpegURL", app.player.mediaItem.localSource.mimeType);
        assertTrue(AppTestSupport.waitUntil(() -> app.player.isPlaying(), 8000));

        // The next opening offers the address again.
        assertEquals(url, ((EditText) openExternalDialog().findViewById(R.id.editExternalUrl)).getText().toString());
    }

    @Test
    public void enterSubmitsAndClearsThePlayingItem() throws Exception {
        // A grid item is played first so the test can show that an external address clears it.
        assertTrue(AppTestSupport.waitUntil(() -> app.vodAdapter.items.size() == 6, 5000));
        app.playVideo(app.vodAdapter.items.get(0), false);
        Dialog dialog = openExternalDialog();
        EditText input = dialog.findViewById(R.id.editExternalUrl);
        String url = site.base + "/media/102/1.mp4";
        input.setText(url);
        // The field's listener: another action than Done submits nothing, a hardware Enter does.
        TextView.OnEditorActionListener listener = shadowOf(input).getOnEditorActionListener();
        // Returning false means the search action was not consumed, and the dialog stays open.
        assertFalse(listener.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null));
        assertTrue(dialog.isShowing());
        // IME_NULL with an Enter key-down event is handled as a submit.
        assertTrue(listener.onEditorAction(input, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(dialog.isShowing());
        assertEquals(url, playingUri());
        assertNull(app.player.mediaItem.localSource.mimeType);
        // Playing an external address detaches playback from the grid item: no playing item and
        // episode index -1.
        assertNull(app.playingItem);
        assertEquals(-1, app.playingEpisodeIndex);
    }

    /** The local-file button asks the system picker for a document and hands its answer on. */
    void pick(int resultCode, Uri uri) {
        openExternalDialog().findViewById(R.id.btnLocalFile).performClick();
        // The picker request is read back from the activity's started-for-result intents.
        Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        // The URI is returned as the result intent's data, the way a document picker answers.
        shadowOf(app).receiveResult(request, resultCode, new Intent().setData(uri));
    }

    @Test
    public void pickedVideoPlaysUnderItsNameAndACancelledPickDoesNothing() throws Exception {
        // The MIME type decides: the name has no media extension.
        Uri video = addMedia(7, "海边", "video/mp4", 3, 100);
        // A cancelled result is ignored even though it carries a valid URI.
        pick(Activity.RESULT_CANCELED, video);
        assertNull(app.player.mediaItem);
        pick(Activity.RESULT_OK, video);
        assertEquals(video.toString(), playingUri());
        assertEquals("video/mp4", app.player.mediaItem.localSource.mimeType);
        // The title shown comes from the row's _display_name.
        assertEquals("海边", app.binding.videoTitleView.getText().toString());
        assertTrue(AppTestSupport.waitUntil(() -> app.player.isPlaying(), 5000));
    }

    @Test
    public void otherFileTypesAreRefusedUnlessTheNameHasAMediaExtension() throws Exception {
        // A non-media type whose name has no media extension is refused with a message.
        pick(Activity.RESULT_OK, addMedia(8, "说明.pdf", "application/pdf", 0, 100));
        assertEquals("只支持选择视频或音频文件", toast());
        assertNull(app.player.mediaItem);
        // With a null mime_type, getType returns null, so only the name's extension can admit it;
        // an upper-case .MKV is accepted.
        Uri clip = addMedia(9, "clip.MKV", null, 0, 100);
        pick(Activity.RESULT_OK, clip);
        assertEquals(clip.toString(), playingUri());
    }

    @Test
    public void mediaLibraryListsVideoAndAudioNewestFirstAndPlaysThePickedOne() throws Exception {
        openExternalDialog().findViewById(R.id.btnMediaLibrary).performClick();
        Dialog library = ShadowDialog.getLatestDialog();
        TextView status = library.findViewById(R.id.tvMediaLibraryStatus);
        // With an empty table the dialog ends on its no-media message.
        assertTrue(AppTestSupport.waitUntil(() -> status.getText().toString().equals("未找到本机或USB媒体文件"), 5000));

        // Dates 100, 300, 400 and 200: the image row with the newest date is left out, and the
        // rest sort newest first as 300, 200, 100.
        addMedia(1, "旧片.mp4", "video/mp4", 3, 100);
        Uri song = addMedia(2, "歌.mp3", "audio/mpeg", 2, 300);
        addMedia(3, "图.jpg", "image/jpeg", 1, 400);
        // A blank display name is listed under a fallback label.
        addMedia(4, " ", "video/mp4", 3, 200);
        library.findViewById(R.id.btnRefreshMediaLibrary).performClick();
        // Refreshing shows the reading status at once; the list fills afterwards, hence the wait
        // below.
        assertEquals("正在读取本机与USB媒体...", status.getText().toString());
        ViewGroup list = library.findViewById(R.id.mediaLibraryList);
        assertTrue(AppTestSupport.waitUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals("歌.mp3", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("未命名媒体", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("旧片.mp4", ((TextView) list.getChildAt(2)).getText().toString());
        // Clicking a row closes the library and plays that row's URI under its name.
        list.getChildAt(0).performClick();
        assertFalse(library.isShowing());
        assertEquals(song.toString(), playingUri());
        assertEquals("歌.mp3", app.binding.videoTitleView.getText().toString());
    }

    @Test
    public void channelSearchLooksThroughThePlayingLineAndOpeningOnePlaysIt() throws Exception {
        app.binding.btnChannels.performClick();
        // With nothing playing, the channels button only shows a message.
        assertEquals("当前没有正在播放的影片", toast());
        assertTrue(AppTestSupport.waitUntil(() -> app.vodAdapter.items.size() == 6, 5000));
        ArrayList<View> cells = new ArrayList<>();
        app.binding.videoGrid.findViewsWithText(cells, "长河", View.FIND_VIEWS_WITH_TEXT);
        ((View) cells.get(0).getParent()).performClick();

        app.binding.btnChannels.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = dialog.findViewById(R.id.channelSearchInput);
        ViewGroup list = dialog.findViewById(R.id.channelList);
        // Three episodes are listed, and the playing first one is selected.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0).isSelected());
        box.setText("2集");
        // Only the IME search action searches.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(3, list.getChildCount());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getChildCount());
        assertEquals("第2集", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // Index 1 is zero-based, so the second episode's address plays and the title names it.
        assertEquals(1, app.playingEpisodeIndex);
        assertTrue(playingUri().endsWith("/media/201/2.mp4"));
        assertEquals("长河 [mp4] 第2集", app.binding.videoTitleView.getText().toString());
    }
}
