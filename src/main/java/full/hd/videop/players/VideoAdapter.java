/*
 * Binds VideoItem entries to RecyclerView rows in either a grid or a list layout, chosen once at
 * construction. Each row shows the title, duration and resolution, plus a thumbnail that Glide
 * loads from the file path. Selection lives in a static SparseBooleanArray keyed by position, so
 * every VideoAdapter instance shares it and the static getSelectedCount can read it without an
 * adapter. Grid rows mark selection by swapping the item background, and list rows by showing an
 * overlay. Each adapter also builds its own Picasso instance with a VideoThumbnailHandler request
 * handler.
 */
package full.hd.videop.players;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Pairs an image view with a content URI; onBindViewHolder fills a new one on each bind.
     */
    public class ImageTarget {
        public ImageView target;
        public Uri uri;
    }
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout,selectionLayout,bottomLayout;
        TextView titleView, durationView, resolutionView;
        ImageView thumbView,newBadge;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.video_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            resolutionView = (TextView) itemView.findViewById(R.id.tv_resolution);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            newBadge = (ImageView) itemView.findViewById(R.id.tv_title_new);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.video_item_bottom);
            selectionLayout = (LinearLayout) itemView.findViewById(R.id.selection_lay);
        }

        /**
         * Marks selection in grid mode by swapping the row background; clearHighlight restores the
         * plain background color.
         */
        public void highlight() {
            itemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void clearHighlight() {
            itemLayout.setBackgroundResource(R.color.back);
        }
    }
    private Context context;
    private List<VideoItem> videos;
    // 1 = grid layout, 0 = list layout
    private int layoutType;
    /**
     * Because the map is static, a selection survives when the adapter is recreated and is visible
     * to every other instance. Keys are positions, and an entry exists only while its row is
     * selected.
     */
    public static SparseBooleanArray selectedItems = new SparseBooleanArray();
    Picasso picasso;
    VideoThumbnailHandler thumbnailHandler;
    public VideoAdapter(Context context, List<VideoItem> videos, int layoutType) {
        this.context = context;
        this.videos = videos;
        this.layoutType = layoutType;
        thumbnailHandler = new VideoThumbnailHandler();
        // Built from the application context, with thumbnailHandler registered as an extra request
        // handler.
        picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(thumbnailHandler).build();
    }
    public static int getSelectedCount() {
        return selectedItems.size();
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from layoutType alone; the viewType argument is not consulted.
        if(layoutType == 1) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_grid_item, parent, false));
        } else if(layoutType == 0) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_item, parent, false));
        }
        return null;
    }
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
    /**
     * Removes the entry from the same list object the caller passed in, then animates only that
     * row's removal.
     */
    public void removeItem(int position){

        videos.remove(position);

        notifyItemRemoved(position);

    }
    @Override
    public void onViewRecycled(VideoViewHolder holder) {

        super.onViewRecycled(holder);
    }
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Grid rows get custom typefaces and mark selection by highlighting. List rows instead
        // alternate the bottom gradient and mark selection with the overlay.
        if(layoutType == 1) {

            final VideoItem video = videos.get(position);
            holder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf"));
            holder.durationView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf"));
            holder.titleView.setText(video.getTitle());
            holder.durationView.setText(video.getDuration());
            holder.resolutionView.setText(video.getResolution());
            Uri uri = null;
            File file = new File(video.getPath());
            uri =  FileUris.getUri(context,file);

            ImageTarget imageTarget = new ImageTarget();
            imageTarget.uri = uri;
            imageTarget.target = holder.thumbView;
            // Glide loads a frame from the video file path into the thumbnail view. A later load
            // into the same view replaces the earlier request, which keeps a reused holder from
            // showing an older row's image.
            Glide.with(context).load(video.getPath()).into(holder.thumbView);
            // Both branches are needed because a reused holder keeps the background from the row
            // it last showed.
            if (selectedItems.get(position, false)) {
                holder.highlight();
            } else {
                holder.clearHighlight();
            }
        }else {
            VideoItem video = videos.get(position);
            // Even positions get video_list_gradient and odd ones video_list_gradient2; for
            // example, position 3 gets the second.
            if(position%2==0){
                holder.bottomLayout.setBackgroundResource(R.drawable.video_list_gradient);

            }else{
                holder.bottomLayout.setBackgroundResource(R.drawable.video_list_gradient2);
            }
            holder.titleView.setText(video.getTitle());
            holder.durationView.setText(video.getDuration());
            holder.resolutionView.setText(video.getResolution());
            Uri uri = null;
            File file = new File(video.getPath());
            uri =  FileUris.getUri(context,file);

            ImageTarget imageTarget = new ImageTarget();
            imageTarget.uri = uri;
            imageTarget.target = holder.thumbView;
            Glide.with(context).load(video.getPath()).into(holder.thumbView);
            // The overlay is set in both branches so a reused holder does not keep a stale
            // selection mark.
            if (selectedItems.get(position, false)) {
                holder.selectionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectionLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * A selected position is deleted rather than set to false, so the static getSelectedCount
     * stays equal to the number of selected rows. Only that row is then rebound.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Positions come back in ascending order, because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
