/*
 * Tests the selection mode of the three lists and its delete, details and rename actions, checking
 * what each one changes on storage and in the app's static lists. Each test starts from Lists' six
 * videos with the main screen open, in UTC so that date texts do not depend on the machine. A
 * selection always begins with a long press, which starts the action mode whose menu the helpers
 * then call. After a change, the rescanned static lists are compared with what the screen shows.
 */
package full.hd.videop.players;

import android.app.Dialog;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ManageTest {

    /**
     * The machine's zone is saved here and restored after each test, because setUp replaces the
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Full_MainActivity main;

    @Before
    public void setUp() throws Exception {
        // UTC fixes the date-added text, so the details check does not depend on where the tests
        // run.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Lists.setUp();
        main = TestDevice.startApp();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * The field is read each time the supplier is called, not when the supplier is made, so a menu
     * assigned later is still seen.
     */
    private Supplier<Menu> folders() {
        FoldersFragment fragment = Lists.shown(main);
        return () -> fragment.menu;
    }

    private Supplier<Menu> whatsApp() {
        // Opens WhatsApp, which is at position 2, before the fragment is read.
        Lists.tap(main, 2);
        VideosListFragment fragment = Lists.shown(main);
        return () -> fragment.menu;
    }

    private Supplier<Menu> allVideos() {
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        VideoListFragment fragment = Lists.shown(main);
        return () -> fragment.menu;
    }

    private void select(int first, int... more) {
        // Only a long press starts selection. The taps that follow toggle further rows.
        Lists.touch(main, first, true);
        Lists.tap(main, more);
    }

    private Dialog act(Supplier<Menu> menu, int id) {
        menu.get().performIdentifierAction(id, 0);
        Lists.idle(100);
        return Lists.dialog();
    }

    private boolean selected(int position) {
        View row = Lists.list(main).findViewHolderForAdapterPosition(position).itemView;
        // A row counts as selected while its selection overlay is visible.
        return row.findViewById(R.id.selection_lay).getVisibility() == View.VISIBLE;
    }

    /**
     * The title tracks the count. Rename is offered only at exactly one selected item, and
     * deselecting the last item ends the mode.
     */
    private void selects(Supplier<Menu> menu) {
        Lists.touch(main, 0, true);
        assertEquals("1 selected", Lists.modeTitle(main));
        assertTrue(selected(0));
        assertTrue(menu.get().findItem(R.id.rename1).isVisible());
        Lists.tap(main, 1);
        assertEquals("2 selected", Lists.modeTitle(main));
        assertTrue(selected(1));
        assertFalse(menu.get().findItem(R.id.rename1).isVisible());
        Lists.tap(main, 0);
        assertEquals("1 selected", Lists.modeTitle(main));
        assertFalse(selected(0));
        assertTrue(menu.get().findItem(R.id.rename1).isVisible());
        Lists.tap(main, 1);
        assertNull(Lists.modeTitle(main));
        assertFalse(selected(1));
    }

    /** Select, in each list: a long press starts the titled mode, taps add and remove, rename only at one, the last deselect ends it. */
    @Test
    public void selectInEachList() {
        selects(folders());
        selects(whatsApp());
        Lists.back(main);
        selects(allVideos());
    }

    /**
     * Cancel must leave the files, the rows and the mode title untouched. OK must then delete the
     * files, show the given rows and end the mode.
     */
    private void deletes(Supplier<Menu> menu, int textId, List<String> rows, File... gone) {
        List<String> before = Lists.rows(main, textId);
        String title = Lists.modeTitle(main);
        Dialog confirm = act(menu, R.id.menu_delete);
        Lists.click(confirm, R.id.btn_cancel);
        assertFalse(confirm.isShowing());
        for (File file : gone) {
            assertTrue(file.exists());
        }
        assertEquals(before, Lists.rows(main, textId));
        assertEquals(title, Lists.modeTitle(main));
        Lists.click(act(menu, R.id.menu_delete), R.id.btn_ok);
        for (File file : gone) {
            assertFalse(file.exists());
        }
        assertEquals(rows, Lists.rows(main, textId));
        assertNull(Lists.modeTitle(main));
    }

    private static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Delete folders: Cancel keeps them; OK removes their files and rows, and the rescan agrees. */
    @Test
    public void deleteFolders() {
        // Rows 0 and 2 are Camera and WhatsApp, so only Movies remains. The directories must go as
        // well as their files.
        select(0, 2);
        deletes(folders(), R.id.tv_folder_name, Arrays.asList("Movies"), storage("Camera"),
                storage("Camera/d.mp4"), storage("Camera/e.mkv"), storage("WhatsApp"), Lists.a, Lists.b, Lists.c);
        // The splash's static folder list is rescanned after the delete, so it agrees with the
        // screen.
        assertEquals(1, Full_SplashActivity.sortedItems.size());
        assertEquals("Movies", Full_SplashActivity.sortedItems.get(0).getFolderName());
    }

    /** Delete a folder's videos: Cancel keeps them; OK removes their files and rows, and the rescan agrees. */
    @Test
    public void deleteFolderVideos() {
        Supplier<Menu> menu = whatsApp();
        // Selecting a and c leaves b, which brings all videos down to 4 and WhatsApp, the third
        // folder, down to 1.
        select(0, 2);
        deletes(menu, R.id.tv_title, Arrays.asList("b"), Lists.a, Lists.c);
        assertEquals(4, Full_SplashActivity.allVideos.size());
        assertEquals(1, Full_SplashActivity.sortedItems.get(2).getVideoCount());
    }

    /** Delete among all videos: Cancel keeps them; OK removes their files and rows, and the rescan agrees. */
    @Test
    public void deleteAllVideos() {
        Supplier<Menu> menu = allVideos();
        // Positions 1 and 5 are b and f. Removing f empties Movies, so two folders remain.
        select(1, 5);
        deletes(menu, R.id.tv_title, Arrays.asList("a", "c", "d", "e"), Lists.b, storage("Movies/f.mp4"));
        assertEquals(4, Full_SplashActivity.allVideos.size());
        assertEquals(2, Full_SplashActivity.sortedItems.size());
    }

    /** Details of one folder (name, path, count, size) and of several (how many, total size). */
    @Test
    public void folderDetails() {
        Supplier<Menu> menu = folders();
        select(2);
        Dialog details = act(menu, R.id.menu_details);
        assertEquals("WhatsApp", Lists.text(details.getWindow().getDecorView(), R.id.folder_name));
        assertEquals(storage("WhatsApp").getPath(), Lists.text(details.getWindow().getDecorView(), R.id.folder_path));
        assertEquals("3", Lists.text(details.getWindow().getDecorView(), R.id.total_videos));
        // WhatsApp's 12000 + 900 + 2000 = 14900 bytes, divided by 1024, gives 14.55, shown as 14.6
        // KB.
        assertEquals("14.6 KB", Lists.text(details.getWindow().getDecorView(), R.id.HDvpSize));
        Lists.click(details, R.id.btn_ok);
        assertFalse(details.isShowing());
        // Adding Camera and Movies makes 3 folders. Their 2500 + 50000 + 14900 = 67400 bytes come
        // to 65.8 KB.
        Lists.tap(main, 0, 1);
        details = act(menu, R.id.menu_details);
        assertEquals("3", Lists.text(details.getWindow().getDecorView(), R.id.total_selected));
        assertEquals("65.8 KB", Lists.text(details.getWindow().getDecorView(), R.id.video_size));
    }

    private void videoDetails(Supplier<Menu> menu) {
        select(0);
        Dialog details = act(menu, R.id.menu_details);
        View view = details.getWindow().getDecorView();
        // These are a's fields. The date is its date added shown in UTC, the resolution comes from
        // the decoder, and 12000 bytes make 11.7 KB.
        assertEquals(Arrays.asList("a", "a.mp4", Lists.a.getPath(), "10/03/2020 12:00:00", "video/mp4",
                        "1280x720", "05:00", "11.7 KB"),
                Arrays.asList(Lists.text(view, R.id.video_title), Lists.text(view, R.id.video_name),
                        Lists.text(view, R.id.video_path), Lists.text(view, R.id.video_date_added),
                        Lists.text(view, R.id.video_mime), Lists.text(view, R.id.video_resolution),
                        Lists.text(view, R.id.video_duration), Lists.text(view, R.id.video_size)));
        Lists.click(details, R.id.btn_ok);
        assertFalse(details.isShowing());
        // Tapping 1 and 2 adds b and c to a. Together they total 14900 bytes, which is 14.6 KB.
        Lists.tap(main, 1, 2);
        view = act(menu, R.id.menu_details).getWindow().getDecorView();
        assertEquals("3", Lists.text(view, R.id.total_selected));
        assertEquals("14.6 KB", Lists.text(view, R.id.video_size));
    }

    /** Details of one video of a folder (all its fields) and of several (how many, total size). */
    @Test
    public void folderVideoDetails() {
        videoDetails(whatsApp());
    }

    /** Details of one video among all videos (all its fields) and of several (how many, total size). */
    @Test
    public void allVideoDetails() {
        videoDetails(allVideos());
    }

    private void renames(Supplier<Menu> menu, String name) {
        renames(menu, name, "Rename Successfully...");
    }

    /**
     * The action mode ends whether the rename succeeds or fails, and only the toast tells the two
     * apart.
     */
    private void renames(Supplier<Menu> menu, String name, String toast) {
        Dialog rename = act(menu, R.id.rename1);
        ((EditText) rename.findViewById(R.id.input)).setText(name);
        Lists.click(rename, R.id.btn_ok);
        assertFalse(rename.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(Lists.modeTitle(main));
    }

    /** Rename a folder: the typed name renames its directory on storage. */
    @Test
    public void renameFolder() {
        select(0);
        renames(folders(), "Trips");
        assertFalse(storage("Camera").exists());
        // The file's length shows that its content moved with the directory.
        assertEquals(1500, storage("Trips/e.mkv").length());
        assertTrue(storage("Trips/d.mp4").exists());
    }

    /** Rename a folder's video: the typed name plus .mp4 renames its file on storage. */
    @Test
    public void renameFolderVideo() {
        Supplier<Menu> menu = whatsApp();
        select(1);
        renames(menu, "beach");
        assertFalse(Lists.b.exists());
        assertEquals(900, storage("WhatsApp/beach.mp4").length());
    }

    /** Rename among all videos: the typed name plus .mp4 renames its file on storage. */
    @Test
    public void renameAmongAllVideos() {
        Supplier<Menu> menu = allVideos();
        select(4);
        renames(menu, "clip");
        // The typed name gets .mp4 in place of the file's own extension, so e.mkv becomes
        // clip.mp4.
        assertFalse(storage("Camera/e.mkv").exists());
        assertEquals(1500, storage("Camera/clip.mp4").length());
    }

    /** Rename to a name another folder or video has, in each list: nothing is renamed or lost, and the toast says so. */
    @Test
    public void renameToATakenNameFails() {
        // Each case targets a name already taken: Camera to Movies, b to a, and, among all videos,
        // c at position 2 to a.
        select(0);
        renames(folders(), "Movies", "Rename failed...");
        Supplier<Menu> menu = whatsApp();
        select(1);
        renames(menu, "a", "Rename failed...");
        Lists.back(main);
        menu = allVideos();
        select(2);
        renames(menu, "a", "Rename failed...");
        // Every file keeps its length, so no rename overwrote another file.
        assertEquals(Arrays.asList(12000L, 900L, 2000L, 1000L, 50000L), Arrays.asList(Lists.a.length(), Lists.b.length(),
                Lists.c.length(), storage("Camera/d.mp4").length(), storage("Movies/f.mp4").length()));
    }

    /** A renamed video's or folder's row shows the new name at once and opens the new path. */
    @Test
    public void renamedRowsShowTheNewName() {
        Supplier<Menu> menu = allVideos();
        select(4);
        renames(menu, "clip");
        // Position 4 is e. Its row keeps that place under the new title, and the static list holds
        // the new path.
        assertEquals("clip", Lists.rows(main, R.id.tv_title).get(4));
        assertEquals(storage("Camera/clip.mp4").getPath(), VideoListFragment.videoList.get(4).getPath());
        Lists.back(main);
        menu = whatsApp();
        select(1);
        renames(menu, "beach");
        assertEquals(Arrays.asList("a", "beach", "c"), Lists.rows(main, R.id.tv_title));
        assertEquals(storage("WhatsApp/beach.mp4").getPath(), VideosListFragment.videoList.get(1).getPath());
        Lists.back(main);
        select(0);
        renames(folders(), "Trips");
        // The renamed folder stays first, because the list is not re-sorted by name after a
        // rename.
        assertEquals(Arrays.asList("Trips", "Movies", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
        Lists.tap(main, 0);
        // The renamed folder opens at its new path and lists clip, the renamed e, before d.
        assertEquals(Arrays.asList("clip", "d"), Lists.rows(main, R.id.tv_title));
    }
}
