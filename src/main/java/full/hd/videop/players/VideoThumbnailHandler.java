/*
 * Picasso handler for URIs with the "video" scheme. It builds a small video thumbnail from the
 * URI's path with ThumbnailUtils and reports it as loaded from disk.
 */
package full.hd.videop.players;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class VideoThumbnailHandler extends RequestHandler {

    public static String videoScheme = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        return videoScheme.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) {
        // createVideoThumbnail returns null when the file cannot be decoded.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
