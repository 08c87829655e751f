/*
 * Starts the app as a real launch would, with the device prepared by TestDevice before any files
 * are added. Each file in the folder given by -Dvideos is copied into emulated storage and
 * registered with the media store. The catalogue server runs only while startApp brings the app
 * up. The window then reached is drawn into a PNG, and its visible text is walked and printed.
 */
package full.hd.videop.players;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import catalogue.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The README's start: Robolectric is the app's host here. It does the host's part only: it
 * grants what a user grants at the prompts, copies the video files of the folder named by
 * -Dvideos into the emulated external storage, registers the media store, runs the catalogue
 * stand-in on the test catalogue, launches Full_SplashActivity and lets the app go on by itself
 * to Full_MainActivity. It then saves a screenshot of the screen reached to
 * target/start-screenshot.png and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The "videos" system property must name a readable directory, because listFiles is
        // iterated without a null check.
        File folder = new File(System.getProperty("videos"));
        // Device setup must come first, so that the copies below land in storage that has already
        // been prepared.
        TestDevice.setUp();
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                // Dividing the file's modification time by 1000 gives the seconds the media store
                // keeps as date added. The entry is made empty, and the bytes are written by the
                // copy that follows.
                File copy = TestDevice.video(folder.getName(), file.getName(), 0, file.lastModified() / 1000);
                Files.copy(file.toPath(), new FileOutputStream(copy));
                // Copying resets the modification time, so it is set back to the source file's
                // value.
                copy.setLastModified(file.lastModified());
            }
        }
        CatalogueServer catalogue = CatalogueServer.start(new File("src/test/resources/catalogue"));
        View screen;
        try {
            screen = TestDevice.startApp().getWindow().getDecorView();
        } finally {
            // Stopping the catalogue in finally also stops it when startApp throws, so the port is
            // not left held.
            catalogue.stop();
        }
        // The bitmap matches the laid-out decor view's size, and drawing it captures the whole
        // window, status area included.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File shot = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        printText(screen);
    }

    /**
     * Walks the view tree depth first in child order. An invisible view cuts off its whole
     * subtree, and TextViews with empty text print nothing.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
