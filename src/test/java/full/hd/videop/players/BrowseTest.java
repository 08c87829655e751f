/*
 * Drives the browsing screens under Robolectric: the splash's storage-permission flow, the main
 * screen's buttons and Back dialog, and the folder, folder-video and all-video lists with their
 * sorts, refresh and back paths. Each test starts from Lists.setUp's six videos in three folders,
 * reaches a screen through TestDevice or the splash, and reads rows through Lists. Every expected
 * order follows from the sizes, durations and dates Lists gives each file.
 */
package full.hd.videop.players;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BrowseTest {

    /**
     * Both permissions are listed in the order the splash requests them, because the request
     * arrays are compared element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The application's shadow is where permissions are granted or denied and where the rationale
     * flags are set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets the same storage, with the app's static selection and saved state reset,
        // so results do not leak from one test into the next.
        Lists.setUp();
    }

    /** Splash with storage granted: scans and opens the main screen's folder list, names and counts. */
    @Test
    public void splashScansAndOpensTheFolderList() {
        Full_MainActivity main = TestDevice.startApp();
        assertTrue(Lists.shown(main) instanceof FoldersFragment);
        // Folders are listed by name. Their counts come from storage: Camera holds d and e, Movies
        // holds f, and WhatsApp holds a, b and c.
        assertEquals(Arrays.asList("Camera", "Movies", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
        assertEquals(Arrays.asList("2 Videos", "1 Videos", "3 Videos"), Lists.rows(main, R.id.tv_total_videos));
    }

    /**
     * With askAgain true, the platform still allows another request. With false, the app behaves
     * as after "don't ask again". The splash must have asked with code 10 for both permissions
     * before the denial is handed to its callback.
     */
    private Full_SplashActivity deniedSplash(boolean askAgain) {
        shadowOf(app).denyPermissions(STORAGE);
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        Full_SplashActivity splash = Robolectric.buildActivity(Full_SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The result is delivered by calling the callback directly, as the platform would after
        // the user answers the prompt.
        splash.onRequestPermissionsResult(10, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return splash;
    }

    /** Splash denied: the permission dialog's OK asks again; granted then, it scans and opens the main screen. */
    @Test
    public void splashDeniedAsksAgainThroughTheDialog() {
        Full_SplashActivity splash = deniedSplash(true);
        // The first request is kept so the test can show that the dialog's OK issues a new request
        // rather than reusing it.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        Dialog dialog = Lists.dialog();
        Lists.click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Permissions are granted before the callback runs, so any checks the app makes at that
        // point agree with the grant.
        shadowOf(app).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(10, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Running the main looper lets the scan complete and the main screen start.
        TestDevice.idle();
        Full_MainActivity main = TestDevice.follow(splash, Full_MainActivity.class);
        // After the main screen, the splash's next started intent is the system screen for writing
        // settings.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Three rows, one for each folder in storage: Camera, Movies and WhatsApp.
        assertEquals(3, Lists.list(main).getAdapter().getItemCount());
    }

    /** Splash denied: the dialog's Cancel closes the app; denied with "don't ask again", only the toast. */
    @Test
    public void splashDeniedCancelClosesAndDontAskAgainToasts() {
        Full_SplashActivity splash = deniedSplash(true);
        Lists.click(Lists.dialog(), R.id.btn_cancel);
        assertTrue(splash.isFinishing());
        // Cancel both finishes the splash and dismisses the dialog, so no dialog is left showing.
        assertNull(Lists.dialog());
        // A second splash, this time denied without a rationale, shows no dialog. It only toasts
        // and stays open.
        splash = deniedSplash(false);
        assertNull(Lists.dialog());
        assertEquals("Sorry,You can not access videos without give permission...", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    /** Main screen: the video button shows all videos, the folder button the folders, more apps its screen. */
    @Test
    public void mainScreenButtons() {
        Full_MainActivity main = TestDevice.startApp();
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        assertTrue(Lists.shown(main) instanceof VideoListFragment);
        // All six videos from the three folders are listed.
        assertEquals(6, Lists.list(main).getAdapter().getItemCount());
        main.findViewById(R.id.folderIv).performClick();
        TestDevice.idle();
        assertTrue(Lists.shown(main) instanceof FoldersFragment);
        assertEquals(Arrays.asList("Camera", "Movies", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
        // The ad button opens MoreAppsActivity and does not replace the fragment.
        main.findViewById(R.id.ad_button).performClick();
        assertEquals(MoreAppsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Main screen Back: the rate dialog's OK opens the store page, its Cancel closes the app. */
    @Test
    public void backRatesOrCloses() {
        Full_MainActivity main = TestDevice.startApp();
        // Back on the main screen does not close the app. It opens the rate dialog first.
        Lists.back(main);
        Dialog rate = Lists.dialog();
        Lists.click(rate, R.id.btn_ok);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed through the market scheme with the app's own package name.
        assertEquals("market://details?id=full.hd.videop.players", store.getDataString());
        assertFalse(rate.isShowing());
        // After OK the app stays open, so a second Back is needed to reach the Cancel path.
        assertFalse(main.isFinishing());
        Lists.back(main);
        Lists.click(Lists.dialog(), R.id.btn_cancel);
        assertTrue(main.isFinishing());
    }

    /** Folder list: the four sorts of folder_menu reorder it. */
    @Test
    public void folderSorts() {
        Full_MainActivity main = TestDevice.startApp();
        // Descending reverses name order.
        Lists.option(main, R.id.descending);
        assertEquals(Arrays.asList("WhatsApp", "Movies", "Camera"), Lists.rows(main, R.id.tv_folder_name));
        // Number-wise orders by video count, smallest first: Movies 1, Camera 2, WhatsApp 3.
        Lists.option(main, R.id.numberwise);
        assertEquals(Arrays.asList("Movies", "Camera", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
        // Size-wise orders by total bytes: Camera 2500, WhatsApp 14900, Movies 50000.
        Lists.option(main, R.id.sizewise);
        assertEquals(Arrays.asList("Camera", "WhatsApp", "Movies"), Lists.rows(main, R.id.tv_folder_name));
        Lists.option(main, R.id.asceding);
        assertEquals(Arrays.asList("Camera", "Movies", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
    }

    /** Folder list: pull-to-refresh (its listener called as the layout does) rescans, so a new folder shows up. */
    @Test
    public void folderRefreshFindsNewVideos() throws Exception {
        Full_MainActivity main = TestDevice.startApp();
        // The 10-byte file goes into a new Clips folder after the first scan, so only a rescan can
        // find it.
        TestDevice.video("Clips", "g.mp4", 10, 1622808000L);
        ((FoldersFragment) Lists.shown(main)).onRefresh();
        // Advancing the main looper lets the rescan's result reach the list.
        Lists.idle(100);
        // Clips takes its place in name order, between Camera and Movies.
        assertEquals(Arrays.asList("Camera", "Clips", "Movies", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
    }

    /** Folder list: a tap on a folder while a pull-to-refresh scans (its result not back yet) opens that folder. */
    @Test
    public void folderTapWhileRefreshingOpensIt() {
        Full_MainActivity main = TestDevice.startApp();
        FoldersFragment folders = Lists.shown(main);
        // The third child is the WhatsApp row in name order. It is taken before the refresh can
        // change the list.
        View row = Lists.list(main).getChildAt(2);
        folders.onRefresh();
        // The main looper is not run between refresh and tap, so the tap lands on the old list
        // while the scan is pending.
        folders.onClick(row);
        TestDevice.idle();
        assertEquals(Arrays.asList("a", "b", "c"), Lists.rows(main, R.id.tv_title));
    }

    /** A tap on a row that the list has not placed yet (no adapter position) plays nothing. */
    private static void tapUnplacedRow(Full_MainActivity main) {
        RecyclerView list = Lists.list(main);
        // notifyDataSetChanged marks every child as unplaced until the next layout, so the row
        // tapped next has no adapter position.
        list.getAdapter().notifyDataSetChanged();
        ((View.OnClickListener) Lists.shown(main)).onClick(list.getChildAt(0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A folder's videos and all videos: a tap on a row not placed yet plays nothing; recent then plays the first video. */
    @Test
    public void tapOnARowNotPlacedYet() {
        // The field is static and outlives a single test, so it is reset before the app starts.
        Full_MainActivity.lastPlayMode = 0;
        Full_MainActivity main = openWhatsApp();
        tapUnplacedRow(main);
        Lists.back(main);
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        tapUnplacedRow(main);
        // The recent button starts the player activity even though the tap on the unplaced row
        // played nothing.
        main.findViewById(R.id.recentIv).performClick();
        assertEquals(Full_VideoPlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private Full_MainActivity openWhatsApp() {
        Full_MainActivity main = TestDevice.startApp();
        // Position 2 in name order is WhatsApp.
        Lists.tap(main, 2);
        assertTrue(Lists.shown(main) instanceof VideosListFragment);
        return main;
    }

    /** A folder's videos, opened by a tap: titles and durations, and the five sorts of videolist_menu. */
    @Test
    public void folderVideosAndSorts() {
        Full_MainActivity main = openWhatsApp();
        assertEquals(Arrays.asList("a", "b", "c"), Lists.rows(main, R.id.tv_title));
        // Durations are read from the decoder: a's 300000 ms shows as 05:00, b's 7200000 ms as
        // 02:00:00 and c's 30000 ms as 00:30.
        assertEquals(Arrays.asList("05:00", "02:00:00", "00:30"), Lists.rows(main, R.id.tv_duration));
        Lists.option(main, R.id.descending);
        assertEquals(Arrays.asList("c", "b", "a"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.sizewise);
        // Size-wise puts b (900 bytes) before c (2000) and a (12000).
        assertEquals(Arrays.asList("b", "c", "a"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.durationwise);
        // Duration-wise runs from c (30 s) through a (5 min) to b (2 h).
        assertEquals(Arrays.asList("c", "a", "b"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.datewise);
        // Date-wise runs from the oldest date added, which is b, then a, then c.
        assertEquals(Arrays.asList("b", "a", "c"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.asceding);
        assertEquals(Arrays.asList("a", "b", "c"), Lists.rows(main, R.id.tv_title));
    }

    /** A folder's videos: refresh shows a video added since; the back key and the back arrow return to the folders. */
    @Test
    public void folderVideosRefreshAndBack() throws Exception {
        Full_MainActivity main = openWhatsApp();
        // The new 10-byte file named g goes into the open folder, so the refresh lists it last by
        // name.
        TestDevice.video("WhatsApp", "g.mp4", 10, 1622808000L);
        ((VideosListFragment) Lists.shown(main)).onRefresh();
        Lists.idle(100);
        assertEquals(Arrays.asList("a", "b", "c", "g"), Lists.rows(main, R.id.tv_title));
        Lists.back(main);
        assertTrue(Lists.shown(main) instanceof FoldersFragment);
        // Back from a folder's videos returns to the folders without showing the rate dialog.
        assertNull(Lists.dialog());
        Lists.tap(main, 2);
        // The back arrow restarts the main activity, which is followed to its new instance before
        // the check.
        Lists.shown(main).getView().findViewById(R.id.back1).performClick();
        Full_MainActivity again = TestDevice.follow(main, Full_MainActivity.class);
        assertTrue(Lists.shown(again) instanceof FoldersFragment);
    }

    private Full_MainActivity openAllVideos() {
        Full_MainActivity main = TestDevice.startApp();
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        return main;
    }

    /** All videos: every video, the sorts of all_video, and list_selector's three-column grid and back. */
    @Test
    public void allVideosSortsAndGrid() {
        Full_MainActivity main = openAllVideos();
        // All six videos are listed by title across the three folders.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.descending);
        assertEquals(Arrays.asList("f", "e", "d", "c", "b", "a"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.sizewise);
        // Size-wise across all videos: b 900, d 1000, e 1500, c 2000, a 12000, f 50000.
        assertEquals(Arrays.asList("b", "d", "e", "c", "a", "f"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.durationwise);
        // The three videos without a duration known to the decoder, d, e and f, come first,
        // followed by c, a and b by length.
        assertEquals(Arrays.asList("d", "e", "f", "c", "a", "b"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.datewise);
        // Date-wise orders by date added, from b through f.
        assertEquals(Arrays.asList("b", "a", "c", "d", "e", "f"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.asceding);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), Lists.rows(main, R.id.tv_title));
        RecyclerView list = Lists.list(main);
        // list_selector switches to a three-column grid. Rows 0 and 2 then share a top, and row 3
        // starts the next line. A second choice returns to one column.
        Lists.option(main, R.id.list_selector);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(2).getTop());
        assertTrue(list.getChildAt(3).getTop() > list.getChildAt(0).getTop());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), Lists.rows(main, R.id.tv_title));
        Lists.option(main, R.id.list_selector);
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getTop());
    }

    /** All videos: refresh shows a video added since; back and the toolbar's arrow return to the folders. */
    @Test
    public void allVideosRefreshAndBack() throws Exception {
        Full_MainActivity main = openAllVideos();
        TestDevice.video("Clips", "g.mp4", 10, 1622808000L);
        ((VideoListFragment) Lists.shown(main)).onRefresh();
        Lists.idle(100);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), Lists.rows(main, R.id.tv_title));
        Lists.back(main);
        assertTrue(Lists.shown(main) instanceof FoldersFragment);
        assertNull(Lists.dialog());
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        ViewGroup toolbar = main.findViewById(R.id.toolbar_allvideo);
        // The toolbar's navigation arrow is an ImageButton child, and every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        TestDevice.idle();
        assertTrue(Lists.shown(main) instanceof FoldersFragment);
    }
}
