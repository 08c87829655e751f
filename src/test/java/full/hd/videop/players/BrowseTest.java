package full.hd.videop.players;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        TestDevice.video("Movies", "b.mp4", 3000, 1_600_000_100L);
        TestDevice.video("Movies", "a.mp4", 2000, 1_600_000_200L);
        TestDevice.video("Camera", "c.mkv", 1000, 1_600_000_300L);
    }

    @Test
    public void splashScansAndOpensTheFolderList() {
        Full_MainActivity main = TestDevice.startApp();
        RecyclerView list = main.findViewById(R.id.rv_folders);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(1).findViewById(R.id.tv_folder_name);
        TextView count = list.getChildAt(1).findViewById(R.id.tv_total_videos);
        assertEquals("Movies", name.getText().toString());
        assertEquals("2 Videos", count.getText().toString());
    }
}
