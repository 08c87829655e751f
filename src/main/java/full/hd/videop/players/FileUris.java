/*
 * Builds a file-scheme Uri straight from the file's path, and the context argument is never read.
 */
package full.hd.videop.players;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The Uri handed to MediaPlayer, VideoView and the thumbnail targets, all in this process.
 */
public class FileUris {

    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
