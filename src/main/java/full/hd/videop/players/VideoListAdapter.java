/*
 * Binds a list of VideoItem rows into a RecyclerView and tracks a multi-selection over them. Each
 * row shows title, duration, resolution and a thumbnail that Glide loads from the file path.
 * Selection is a SparseBooleanArray keyed by adapter position: toggleSelection flips one entry and
 * rebinds that row, onBindViewHolder shows the overlay for selected positions, and
 * getSelectedCount and getSelectedPositions read the array back. The constructor also builds a
 * Picasso instance that can decode "video" URIs through VideoThumbnailHandler.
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

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    private List<VideoItem> videos;
    /**
     * Only selected positions are stored, as true. Deselecting deletes the key, so size() equals
     * the selected count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    VideoThumbnailHandler thumbnailHandler;

    private Context context;
    Picasso picasso;


    public VideoListAdapter(Context context, List<VideoItem> videos) {

        this.context = context;
        this.videos = videos;

        thumbnailHandler = new VideoThumbnailHandler();
        // Picasso is built from the application context rather than from the context passed in.
        picasso = new Picasso.Builder(context.getApplicationContext())
                .addRequestHandler(thumbnailHandler)
                .build();

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.full_video_item_folder, parent, false));
    }

    public void clearSelection() {
        selectedItems.clear();
        // A full refresh rebinds every row, so all overlays are hidden again.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // List.remove throws for a position outside the list. notifyItemRemoved lets the view
        // animate just this removal instead of doing a full refresh.
        videos.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onViewRecycled(VideoViewHolder holder) {

        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder,
                               final int position) {
        final VideoItem item = videos.get(position);
        // The typeface is loaded from assets again on every bind, once for each of the two text
        // views.
        holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf"));
        holder.duration.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf"));
        holder.title.setText(item.getTitle());
        holder.duration.setText(item.getDuration());
        holder.resolution.setText(item.getResolution());
        Uri uri = FileUris.getUri(context, new File(item.getPath()));
        ThumbnailTarget target = new ThumbnailTarget();
        target.uri = uri;
        target.imageView = holder.thumb;

        Glide.with(context)
                .load(item.getPath())
                .into(holder.thumb);

        // Both branches are needed because rows are reused: a recycled view could still show the
        // overlay from a previous row.
        if (selectedItems.get(position, false)) {
            holder.selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectionOverlay.setVisibility(View.GONE);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public void toggleSelection(int pos) {
        // Toggling position 3 twice adds its key and then deletes it; notifyItemChanged rebinds
        // just that row so its overlay follows.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }

        notifyItemChanged(pos);
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so positions come back ascending: toggling 5
        // and then 2 yields [2, 5].
        List<Integer> result = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++)
            result.add(selectedItems.keyAt(i));
        return result;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ThumbnailTarget {
        public Uri uri;
        public ImageView imageView;


    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {


        LinearLayout container;

        TextView title, duration;
        TextView resolution;


        ImageView thumb;
        ImageView newBadge;
        LinearLayout bottomBar;
        LinearLayout selectionOverlay;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.video_item);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            resolution = (TextView) itemView.findViewById(R.id.tv_resolution);
            thumb = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            newBadge = (ImageView) itemView.findViewById(R.id.tv_title_new);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.video_item_bottom);
            selectionOverlay = (LinearLayout) itemView.findViewById(R.id.selection_lay);
        }


    }
}
