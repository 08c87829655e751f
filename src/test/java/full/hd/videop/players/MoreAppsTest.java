/*
 * Checks that each screen with a more-apps grid loads the app catalogue from a local
 * CatalogueServer serving the resources folder, lays it out in the expected number of columns,
 * fetches both icons and opens a store or web link on a tap. setUp registers one video, resets
 * Glide's static instance and disk cache and clears toasts before it starts the server; tearDown
 * stops the server unless a test already did. Each test reaches its screen through TestDevice and
 * the helpers below. It then waits with await, which runs the device's loopers until a condition
 * holds.
 */
package full.hd.videop.players;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Started fresh in setUp; serverDownShowsEachScreensError stops it and sets it to null, so
     * tearDown skips it and await's failure message says nothing was served.
     */
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        TestDevice.video("Movies", "a.mp4", 2000, 1_600_000_200L);
        // Glide keeps its instance and its disk cache (of the first test's cache folder) in statics.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // The method is not public, so reflection opens it; invoking it on null works because it
        // is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Glide's clearDiskCache has to run off the main thread, so a worker thread runs it and
        // join waits until the cache is empty before any test loads icons.
        Thread clearDiskCache = new Thread(Glide.get(RuntimeEnvironment.getApplication())::clearDiskCache);
        clearDiskCache.start();
        clearDiskCache.join();
        ShadowToast.reset();
        // Started last, once the cache is empty, so every icon a test loads is requested from this
        // server and shows up in served().
        server = CatalogueServer.start(new File("src/test/resources/catalogue"));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls done every 10 ms for up to 10 seconds, idling the device between checks so network
     * callbacks and posted UI work can run. On timeout the assertion message lists what the server
     * has served, or "nothing" once it was stopped.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; served " + (server == null ? "nothing" : server.served()),
                    System.currentTimeMillis() < end);
            Thread.sleep(10);
            TestDevice.idle();
        }
    }

    private static void handle(String scheme, String name) {
        ComponentName app = new ComponentName("com.example." + name, name);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The grid fills with both served apps in the given columns, and Glide fetches both icons. */
    private void assertServed(RecyclerView grid, int columns, String base) throws Exception {
        // Waits for both rows and for both icon requests, whose paths are the base URL plus each
        // app's package name, so the check cannot pass before Glide has fetched the icons.
        await(() -> grid.getChildCount() == 2 && server.served().containsAll(Arrays.asList(
                base + "/icons/Full_Dark/com.example.alpha.png", base + "/icons/Full_Dark/com.example.beta.png")));
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only the horizontal bounds are checked: each icon's left and right edges must fall
        // inside its cell's padding.
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i), icon = cell.findViewById(R.id.appicon);
            assertTrue("icon cut off", icon.getLeft() >= cell.getPaddingLeft()
                    && icon.getRight() <= cell.getWidth() - cell.getPaddingRight());
        }
    }

    private static void assertStorePage(Activity activity, RecyclerView grid, String url) {
        // Taps the second app, beta; the next started activity is the VIEW intent the grid fired,
        // and its data string shows which link was chosen.
        grid.getChildAt(1).findViewById(R.id.ll_morelay).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(url, store.getDataString());
    }

    private static RecyclerView openSideDialog(Full_MainActivity main) {
        // The more-apps button on the main screen opens the side dialog, which must already be
        // showing when this returns its grid.
        main.findViewById(R.id.ll_moreapps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.recyclerView);
    }

    private static void tapFirstFolder(Full_MainActivity main) {
        RecyclerView folders = main.findViewById(R.id.rv_folders);
        View row = folders.getChildAt(0);
        // Down and up at the row's centre 50 ms apart, then 500 ms of idling so the list's gesture
        // handling confirms the tap and the folder's video list is shown.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        folders.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        folders.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Lists.idle(500);
    }

    /** Main screen's ad button: the more-apps screen lists the catalogue in three columns; a tap opens the store. */
    @Test
    public void moreAppsScreenShowsTheCatalogue() throws Exception {
        handle("market", "store");
        Full_MainActivity main = TestDevice.startApp();
        main.findViewById(R.id.ad_button).performClick();
        MoreAppsActivity more = TestDevice.follow(main, MoreAppsActivity.class);
        RecyclerView grid = more.findViewById(R.id.moreappsRecyclerview);
        // This screen uses three columns; the side dialogs below use two.
        assertServed(grid, 3, "http://www.moreapps.example");
        assertStorePage(more, grid, "market://details?id=com.example.beta");
    }

    /** The more-apps screen's close and done buttons both go back. */
    @Test
    public void closeAndDoneGoBack() {
        Full_MainActivity main = TestDevice.startApp();
        // Each pass reopens the more-apps screen from the main screen, because the pass before
        // finished it.
        for (int id : new int[] {R.id.closeImg, R.id.doneImg}) {
            main.findViewById(R.id.ad_button).performClick();
            MoreAppsActivity more = TestDevice.follow(main, MoreAppsActivity.class);
            more.findViewById(id).performClick();
            assertTrue(more.isFinishing());
        }
    }

    /** Folder list (OkHttp over https): its side dialog shows the catalogue; with no store app a tap opens the web page. */
    @Test
    public void folderListSideDialogShowsTheCatalogue() throws Exception {
        handle("http", "browser");
        Full_MainActivity main = TestDevice.startApp();
        RecyclerView grid = openSideDialog(main);
        assertServed(grid, 2, "https://apps.example");
        assertStorePage(main, grid, "http://play.google.com/store/apps/details?id=com.example.beta");
    }

    /** All-videos list (Volley), from the main screen's video button: its side dialog shows the catalogue. */
    @Test
    public void allVideosSideDialogShowsTheCatalogue() throws Exception {
        Full_MainActivity main = TestDevice.startApp();
        // The video button switches the main screen to all videos; idling lets that list attach
        // before the dialog opens.
        main.findViewById(R.id.videoIv).performClick();
        TestDevice.idle();
        RecyclerView grid = openSideDialog(main);
        assertServed(grid, 2, "http://www.moreapps.example");
        assertStorePage(main, grid, "market://details?id=com.example.beta");
    }

    /** A folder's videos (OkHttp over http), from a tap on a folder: its side dialog shows the catalogue. */
    @Test
    public void folderVideosSideDialogShowsTheCatalogue() throws Exception {
        Full_MainActivity main = TestDevice.startApp();
        tapFirstFolder(main);
        // Confirms the tap reached the folder's video list before the dialog is opened from it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag) instanceof VideosListFragment);
        RecyclerView grid = openSideDialog(main);
        assertServed(grid, 2, "http://apps-catalog.example");
        assertStorePage(main, grid, "market://details?id=com.example.beta");
    }

    /** Server down: each screen shows its own error toast, and the side dialog stays empty. */
    @Test
    public void serverDownShowsEachScreensError() throws Exception {
        // Stopped before the app starts, so every catalogue request fails; setting server to null
        // keeps tearDown from stopping it a second time.
        server.stop();
        server = null;
        Full_MainActivity main = TestDevice.startApp();
        // The folder list reports the failure with a fixed message; the reset clears it so the
        // next await waits for the folder video list's own toast.
        await(() -> "Internet is so slow".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        tapFirstFolder(main);
        await(() -> "Internet is so slow".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.videoIv).performClick();
        // The all-videos screen shows the exception's text instead, so only its prefix is matched.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        // With no catalogue loaded, the side dialog's grid never gets an adapter.
        assertNull(openSideDialog(main).getAdapter());
        // Cleared again so the last await cannot match the all-videos toast shown before it.
        ShadowToast.reset();
        main.findViewById(R.id.ad_button).performClick();
        TestDevice.follow(main, MoreAppsActivity.class);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
    }
}
