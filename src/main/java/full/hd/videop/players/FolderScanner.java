/*
 * Queries the external video table of the media store and turns each row into a VideoItem with its
 * display texts already formatted. Every other method starts from a fresh getVideos scan: folder
 * listing groups that scan by parent directory, and the folder and video deletes go back through
 * the same resolver. No results are cached, so each call reflects the store as it is at that
 * moment.
 */
package full.hd.videop.players;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos from the media store and groups them by the folder that holds them.
 * The date added, size and duration texts of each VideoItem are formatted the way the screens
 * show them.
 */
public class FolderScanner {

    /**
     * The cursor reads in getVideos use these positions, 0 for DATA through 7 for RESOLUTION, so
     * reordering or inserting a column breaks every index there.
     */
    private static final String[] COLUMNS = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION
    };

    private ContentResolver resolver;

    public FolderScanner(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Rows come back ordered by display name, so the list and every grouping built from it keep
     * that order. When the query yields no cursor, the result is an empty list.
     */
    public List<VideoItem> getVideos() {
        List<VideoItem> videos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            VideoItem video = new VideoItem();
            long dateAdded = cursor.getLong(3);
            long size = cursor.getLong(5);
            video.setPath(cursor.getString(0));
            video.setTitle(cursor.getString(1));
            video.setFileName(cursor.getString(2));
            video.setDateAdded(dateAdded);
            // DATE_ADDED is kept in seconds, so it is multiplied by 1000 to give the milliseconds
            // the formatter takes. For example, 1583841600 becomes 1583841600000.
            video.setDateAddedText(FormatUtils.formatTimestamp(dateAdded * 1000));
            video.setMimeType(cursor.getString(4));
            video.setSize(size);
            video.setSizeText(FormatUtils.formatFileSize(size, false));
            // A missing duration gives an empty text rather than a formatted zero, so such videos
            // show no time at all.
            video.setDuration(cursor.isNull(6) ? "" : FormatUtils.formatDuration(cursor.getString(6)));
            video.setResolution(cursor.getString(7));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    public List<VideoItem> getVideosInFolder(String folderPath) {
        List<VideoItem> videos = new ArrayList<>();
        for (VideoItem video : getVideos()) {
            // The parent path must equal folderPath exactly as a string, so a path given with a
            // trailing separator or in another form matches nothing. Each call rescans the whole
            // store.
            if (new File(video.getPath()).getParent().equals(folderPath)) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * One folder per directory that holds videos, named after the directory itself.
     */
    public List<VideoFolder> getFolders() {
        // A LinkedHashMap keeps folders in the order their first video appears in the name-ordered
        // scan. Folders are keyed by full path, so two directories with the same name in different
        // places stay separate.
        Map<String, VideoFolder> folders = new LinkedHashMap<>();
        for (VideoItem video : getVideos()) {
            File parent = new File(video.getPath()).getParentFile();
            VideoFolder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new VideoFolder();
                folder.setFolderName(parent.getName());
                folder.setPath(parent.getPath());
                folders.put(parent.getPath(), folder);
            }
            // Count and size build up over every video in the directory. For example, Camera with
            // files of 1000 and 1500 bytes ends with a count of 2 and 2500 bytes.
            folder.incrementVideoCount();
            folder.addSize(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Deletes the videos of each folder, then the folder itself once nothing is left in it.
     */
    public void deleteFolders(List<String> folderPaths) {
        for (String folderPath : folderPaths) {
            for (VideoItem video : getVideosInFolder(folderPath)) {
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{video.getPath()});
            }
            // File.delete removes a directory only when it is empty, and its result is ignored, so
            // a folder that still holds other files stays on disk.
            new File(folderPath).delete();
        }
    }

    /**
     * The media store deletes each matching file together with its row.
     */
    public void deleteVideos(List<Long> datesAdded) {
        for (Long dateAdded : datesAdded) {
            // Rows are matched on DATE_ADDED alone, so every video added in that same second is
            // deleted with it.
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATE_ADDED + "=?", new String[]{"" + dateAdded});
        }
    }
}
