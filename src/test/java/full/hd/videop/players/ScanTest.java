/*
 * Checks the video scan that runs while the app starts, using files placed in emulated storage by
 * TestDevice and read back from the splash screen's static lists and the main screen's rows. Each
 * test pins the default time zone to UTC, so the date-added text is the same on every machine, and
 * restores it afterwards. Videos added inside a test must be created before TestDevice.startApp,
 * because the scan runs only once, during the launch.
 */
package full.hd.videop.players;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScanTest {

    /**
     * Read when the instance is built, before setUp changes the default, so tearDown can put back
     * the zone the JVM started with and later tests do not run in UTC.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Lists.setUp();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** FolderScanner through the splash scan: every video with the fields the screens read. */
    @Test
    public void splashScanFillsEachVideo() {
        TestDevice.startApp();
        List<String> names = new ArrayList<>();
        for (VideoItem video : Full_SplashActivity.allVideos) {
            names.add(video.getFileName());
        }
        // The seventh video, added in a test, lands at index 6 after these six.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.mkv", "f.mp4"), names);
        VideoItem a = Full_SplashActivity.allVideos.get(0);
        assertEquals(Arrays.asList("a", Lists.a.getPath(), "10/03/2020 12:00:00", "video/mp4", "11.7 KB", "05:00", "1280x720"),
                Arrays.asList(a.getTitle(), a.getPath(), a.getDateAddedText(), a.getMimeType(), a.getSizeText(), a.getDuration(), a.getResolution()));
        // The size is in bytes and the text is in KB: 12000 / 1024 gives about 11.72, which shows
        // as "11.7 KB".
        assertEquals(1583841600L, a.getDateAdded());
        assertEquals(12000, a.getSize());
        VideoItem e = Full_SplashActivity.allVideos.get(4);
        assertEquals(Arrays.asList("e", "video/x-matroska", "1.5 KB", ""),
                Arrays.asList(e.getTitle(), e.getMimeType(), e.getSizeText(), e.getDuration()));
        // For this .mkv file the scan leaves the resolution null and the duration empty, unlike
        // the .mp4 files.
        assertNull(e.getResolution());
    }

    /** FolderScanner: a date added in the afternoon reads on the 24-hour clock. */
    @Test
    public void splashScanDateAddedInTheAfternoon() throws Exception {
        // 12600 seconds is three and a half hours, so the expected text reads 15:30 where the base
        // second alone would read 12:00, which shows that hours after noon are not wrapped to a
        // 12-hour clock.
        TestDevice.video("Clips", "g.mp4", 10, 1622808000L + 12600);
        TestDevice.startApp();
        assertEquals("04/06/2021 15:30:00", Full_SplashActivity.allVideos.get(6).getDateAddedText());
    }

    /** FolderScanner grouping: one folder per directory holding videos, a nested one apart, "0" shown as Internal Storage. */
    @Test
    public void splashScanGroupsByDirectory() throws Exception {
        TestDevice.video("Movies/Old", "g.mp4", 700, 1622808000L);
        TestDevice.video("0", "h.mp4", 300, 1622894400L);
        Full_MainActivity main = TestDevice.startApp();
        List<String> folders = new ArrayList<>();
        for (VideoFolder folder : Full_SplashActivity.sortedItems) {
            // Cutting off the storage root leaves a path such as "/Movies/Old", so the expected
            // strings do not depend on where Robolectric puts external storage.
            folders.add(folder.getFolderName() + " " + folder.getPath().substring(Environment.getExternalStorageDirectory().getPath().length())
                    + " " + folder.getVideoCount() + " " + folder.getTotalSize());
        }
        // The folders are sorted by name. Movies counts only its own file and not the one in
        // Movies/Old, so nested folders are not added into their parent's count or size.
        assertEquals(Arrays.asList("0 /0 1 300", "Camera /Camera 2 2500", "Movies /Movies 1 50000",
                "Old /Movies/Old 1 700", "WhatsApp /WhatsApp 3 14900"), folders);
        assertEquals(Arrays.asList("Internal Storage", "Camera", "Movies", "Old", "WhatsApp"), Lists.rows(main, R.id.tv_folder_name));
        // The count text always adds " Videos", even for a count of 1.
        assertEquals(Arrays.asList("1 Videos", "2 Videos", "1 Videos", "1 Videos", "3 Videos"), Lists.rows(main, R.id.tv_total_videos));
    }
}
