/*
 * Shows a list of other apps as icon tiles in a RecyclerView and opens each app's store page when
 * its tile is tapped. Glide loads each icon from the item's icon URL, and a flag passed to the
 * constructor picks one of two row layouts for every row.
 */
package full.hd.videop.players;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so later changes to that list only show after a
     * notify call.
     */
    public ArrayList<MoreAppItem> items;
    Context context;
    int layoutStyle;


    public MoreAppsAdapter(ArrayList<MoreAppItem> items, Context context, int layoutStyle) {
        this.items = items;
        this.context = context;
        this.layoutStyle = layoutStyle;
    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {

        // Style 1 picks the first layout; any other value, including 0, gets the second.
        if (layoutStyle == 1) {
            return new MoreAppsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.full_moreapps_item, parent, false));
        } else {
            return new MoreAppsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.full_moreapps_item2, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(final MoreAppsViewHolder holder,
                               final int position) {

        final MoreAppItem item = items.get(position);
        Glide.with(context)
                .load(item.iconUrl)
                .into(holder.icon);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market URI is tried first. If no activity handles it, the web URL is opened
                // instead, and if that also fails the exception is not caught.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + item.packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + item.packageName)));
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class MoreAppsViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        LinearLayout container;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            // Both layouts must contain these two ids, since either one can be inflated into this
            // holder.
            icon = itemView.findViewById(R.id.appicon);
            container = itemView.findViewById(R.id.ll_morelay);
        }


    }
}
