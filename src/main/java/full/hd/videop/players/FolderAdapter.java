/*
 * Binds a list of VideoFolder entries to RecyclerView rows, each showing an icon, a display name,
 * the number of video files found on disk and a selection overlay. Every bind lists the folder's
 * directory and counts files ending in .mp4, .mkv, .3gp or .avi. It then writes that count back
 * into the VideoFolder, so the model's count reflects the most recent bind. Selection is tracked
 * by adapter position in a SparseBooleanArray. toggleSelection and clearSelection change it and
 * request rebinds, and getSelectedItems reports the selected positions.
 */
package full.hd.videop.players;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Holds the holder from the most recent onBindViewHolder call and is overwritten on every
     * bind.
     */
    FolderViewHolder lastBoundHolder;
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout selectionLayout;
        TextView nameView, countView;
        ImageView newBadge,thumbView;

        FolderViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.folder_item_layout);
            nameView = (TextView) view.findViewById(R.id.tv_folder_name);
            countView = (TextView) view.findViewById(R.id.tv_total_videos);
            newBadge = (ImageView) view.findViewById(R.id.tv_folder_new);
            thumbView = (ImageView) view.findViewById(R.id.iv_folder_thumb);
            selectionLayout = (LinearLayout) view.findViewById(R.id.selection_lay);
        }
    }

    private Context context;
    private List<VideoFolder> folders;
    /**
     * Keys are adapter positions, and an entry exists only while its row is selected, so size()
     * equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    public FolderAdapter(Context context, List<VideoFolder> folders) {
        this.context = context;
        this.folders = folders;
        selectedItems = new SparseBooleanArray();
    }
    /**
     * Upper-cases only the first character, so "movies" becomes "Movies". An empty string comes
     * back unchanged, and any exception, such as one from a null input, makes it return the input
     * as given.
     */
    private String capitalize(String str)
    {
        try {
            if(str.length()>0) {
                return str.substring(0, 1).toUpperCase() + str.substring(1);
            }else {
                return str;
            }
        }catch (Exception e){
            return str;
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.full_folder_item, parent, false));
    }
    /**
     * Drops every selection and rebinds all rows so each selection overlay is hidden again.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
    /**
     * Removes the entry from the same list object the caller passed to the constructor, then
     * animates only that row's removal.
     */
    public void removeItem(int position){

        folders.remove(position);

        notifyItemRemoved(position);

    }
    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        lastBoundHolder = holder;
        final VideoFolder folder = folders.get(position);
        Log.i("don500",folder.getFolderName());
        // cycle through four folder icons by position
        int type  = position%4;
        // For example, position 5 gives 5 % 4 = 1, so that row gets foldericon2.
        if(type==0) {

            Drawable imgdrawable = context.getResources().getDrawable(R.drawable.foldericon1);
            holder.thumbView.setImageDrawable(imgdrawable);

        }
        else if(type==1) {


            Drawable imgdrawable = context.getResources().getDrawable(R.drawable.foldericon2);
            holder.thumbView.setImageDrawable(imgdrawable);

        }
        else if(type==2) {
            Drawable imgdrawable = context.getResources().getDrawable(R.drawable.foldericon3);
            holder.thumbView.setImageDrawable(imgdrawable);

        }
        else if(type==3) {
            Drawable imgdrawable = context.getResources().getDrawable(R.drawable.foldericon4);
            holder.thumbView.setImageDrawable(imgdrawable);

        }
        holder.nameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Medium.ttf"));
        holder.countView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf"));
        // A folder named "0" is shown as "Internal Storage". Every other name is shown with its
        // first letter capitalized.
        if(folder.getFolderName().equals("0")){
            holder.nameView.setText("Internal Storage");
        }else {
            holder.nameView.setText(capitalize(folder.getFolderName()));
        }
        Log.i("minall123",folder.getPath().toString());
        File folderDir = new File(folder.getPath().toString());
        int count = 0;
        // listFiles returns null when the path is not a readable directory; in that case the loop
        // is skipped and the count stays 0.
        File files[] = folderDir.listFiles();
        if(files!=null) {
            for (File file : files) {
                String fileName = file.getName();
                // The suffix match is case-sensitive, so "clip.MP4" is not counted, and
                // subdirectories are not searched.
                if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".3gp") || fileName.endsWith(".avi")) {
                    count++;
                }
                System.out.println("170 " + count);
            }
        }
        // Replaces any count built up through incrementVideoCount, so the number shown always
        // comes from this directory listing.
        folder.setVideoCount(count);
        Log.i("minall123",String.valueOf(count));
        if(folder.getVideoCount()<=1) {
            holder.countView.setText((folder.getVideoCount()) + " Videos");
        } else {
            holder.countView.setText((folder.getVideoCount()) + " Videos");
        }

        // Both branches are needed because a reused holder keeps the overlay visibility from the
        // row it last showed.
        if (selectedItems.get(position, false)) {
            holder.selectionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectionLayout.setVisibility(View.GONE);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }
    /**
     * A selected position is deleted from the map rather than set to false, which keeps size()
     * equal to the selected count. Only that one row is then rebound.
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
        return folders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
