/*
 * Sets up the Robolectric device that the scan tests run on. It grants the app's permissions,
 * registers the media store, creates sized and dated video files in emulated storage, and drives
 * activity launches by hand. startApp builds the splash screen, runs the main looper until the
 * splash's work finishes, and then starts the main screen that the splash asked for. setUp must
 * run before any files are created or the app is started.
 */
package full.hd.videop.players;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests and the start example: what the user grants at the prompts, the
 * files in the emulated storage, the device's media store, and the system starting the activity
 * the app asks for.
 */
final class TestDevice {

    /**
     * Grants what a user grants at the prompts, registers the media store and runs each
     * AsyncTask's background part at once, so the main looper alone orders the results.
     */
    static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists are static, so they outlive the activities, and without clearing them a
        // second scan would add to the videos from an earlier one.
        Full_SplashActivity.sortedItems.clear();
        Full_SplashActivity.allVideos.clear();
    }

    /**
     * A video file of the given size in a folder of the emulated external storage, last modified
     * at the given second, which the media store reports as its date added.
     */
    static File video(String folder, String name, int size, long second) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // The file's contents are zeros, but its length is exact, so a 700-byte file shows up as a
        // folder total of 700.
        out.setLength(size);
        out.close();
        // setLastModified takes milliseconds, so a second of 1622808000 is stored as
        // 1622808000000.
        file.setLastModified(second * 1000);
        return file;
    }

    static void idle() {
        // Runs every task already posted to the main looper, including work that those tasks post
        // in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the given one asked the system for last, as the system would.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started, and the short-circuit `||` stops getComponent
        // from being called on it.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // The intent is passed on so the new activity receives the same extras, and setup takes it
        // through create, start and resume.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Launches the app from its start, the splash screen, and follows it to the main screen.
     */
    static Full_MainActivity startApp() {
        Full_SplashActivity splash = Robolectric.buildActivity(Full_SplashActivity.class).setup().get();
        // Without this the splash scan's results, and the startActivity call that follows them,
        // would still be waiting on the looper, and follow would find no intent.
        idle();
        return follow(splash, Full_MainActivity.class);
    }
}
