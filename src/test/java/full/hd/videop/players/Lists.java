/*
 * Holds the steps the list tests share: the video files each test starts from, input sent to the
 * main screen, and reads of what it shows. setUp must run first. The other helpers act on the
 * fragment that is currently in flyt_show_frag and on its RecyclerView. Every input step then
 * advances the main looper by a fixed time, so posted work has run before the caller asserts.
 */
package full.hd.videop.players;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's and the device's part in the list tests: the videos in storage, taps, long presses,
 * keys and menu choices, and reading what the screens show.
 */
final class Lists {

    /**
     * The three WhatsApp files are kept so tests can check that they still exist and compare their
     * paths. Each setUp assigns them again.
     */
    static File a, b, c;

    /**
     * The test device with the videos below in storage, offline: no catalogue fetch is made (the
     * more-apps side is tested elsewhere).
     */
    static void setUp() throws IOException {
        TestDevice.setUp();
        // The selection and the splash's saved state are static, so they would otherwise carry
        // over from an earlier test.
        VideoAdapter.selectedItems.clear();
        Full_SplashActivity.savedState = null;
        // With no active network the device appears offline, so the app attempts no catalogue
        // fetch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storage();
    }

    /**
     * Camera: d, e (2500 bytes); Movies: f (50000); WhatsApp: a, b, c (14900), whose orders by
     * name, size, duration and date all differ; the decoder knows their durations and a's resolution.
     */
    private static void storage() throws IOException {
        // These helpers also register a duration with the decoder. The Camera and Movies files get
        // no duration.
        a = video("WhatsApp", "a.mp4", 12000, 1583841600L, "300000");
        b = video("WhatsApp", "b.mp4", 900, 1579521600L, "7200000");
        c = video("WhatsApp", "c.mp4", 2000, 1604577600L, "30000");
        TestDevice.video("Camera", "d.mp4", 1000, 1622548800L);
        TestDevice.video("Camera", "e.mkv", 1500, 1622635200L);
        TestDevice.video("Movies", "f.mp4", 50000, 1622721600L);
        // Only a gets a width and a height, which the details dialog shows as 1280x720.
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }

    private static File video(String folder, String name, int size, long second, String ms) throws IOException {
        File file = TestDevice.video(folder, name, size, second);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        return file;
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms, running every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Full_MainActivity main) {
        // The cast is unchecked, so a caller that expects the wrong fragment type fails with
        // ClassCastException at its assignment.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    static RecyclerView list(Full_MainActivity main) {
        View root = shown(main).getView();
        View folders = root.findViewById(R.id.rv_folders);
        // The folder list is looked up first. The video lists use rv_videos.
        return (RecyclerView) (folders != null ? folders : root.findViewById(R.id.rv_videos));
    }

    /** A finger down and up on the row at that adapter position, held for a long press or not. */
    static void touch(Full_MainActivity main, int position, boolean hold) {
        RecyclerView list = list(main);
        // The row must already be laid out, or no holder is found and this fails.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is the row's centre, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1000 ms hold is longer than the platform's long-press timeout, while 50 ms stays below
        // it. This is what separates a long press from a tap.
        idle(hold ? 1000 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The pause after lifting lets the click, and any work it posts, run before the next step.
        idle(1000);
    }

    static void tap(Full_MainActivity main, int... positions) {
        for (int position : positions) {
            touch(main, position, false);
        }
    }

    static void back(Full_MainActivity main) {
        // Both key events are sent, because the platform handles Back on the key's release.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    /** Chooses an item of the screen's options menu, as a tap on it in the toolbar's overflow does. */
    static void option(Full_MainActivity main, int id) {
        // The item is dispatched through the activity's menu, reaching the same handler a tap on
        // it would.
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    /** The text of the given view in each row, in list order. */
    static List<String> rows(Full_MainActivity main, int textId) {
        RecyclerView list = list(main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row that is not laid out reads as null, so lists that do not fit the screen would
            // show nulls. This is why the tests declare a tall screen.
            texts.add(holder == null ? null : text(holder.itemView, textId));
        }
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog reads as null, so a closed dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
    }

    /** The title of the contextual action bar, or null while no action mode shows. */
    static String modeTitle(Full_MainActivity main) {
        // The bar is found by the support library's id, and a hidden bar counts as no action mode.
        View bar = main.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        return bar == null || bar.getVisibility() != View.VISIBLE ? null
                : ((ActionBarContextView) bar).getTitle().toString();
    }
}
