/*
 * Shows the device's video folders in a list and lets the user sort them, open one in a video list
 * screen, or long-press to select folders to delete, rename or inspect. The list object is the
 * static sortedItems list of Full_SplashActivity, shared with the adapter. Background tasks rescan
 * storage with FolderScanner and replace that shared list. Touches on the list go through a
 * gesture detector. A long press starts an action mode, and a confirmed single tap is passed to
 * onClick and also loads an interstitial ad. A side dialog lists other apps, fetched as JSON over
 * HTTP with OkHttp, and a banner ad sits below the list. onCreateView must run first, because it
 * creates the adapter, detector, refresh layout and dialog that every other handler uses.
 */
package full.hd.videop.players;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Request;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoldersFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * Static, so any code can reach the adapter of the most recently created view; each
     * onCreateView replaces it.
     */
    public static FolderAdapter adapter;
    /**
     * Adapter position of the row most recently toggled by selectItem.
     */
    public static int lastSelected;
    static Toolbar toolbar;
    okhttp3.OkHttpClient httpClient;
    RecyclerView moreAppsList;
    /**
     * Menu of the running action mode, stored by onCreateActionMode; selectItem reads it to show
     * or hide the rename item, so it must be set before any selection is made.
     */
    Menu menu;
    okhttp3.MediaType jsonMediaType;
    Dialog moreAppsDialog;
    MoreAppsAdapter moreAppsAdapter;
    ArrayList<MoreAppItem> moreApps;
    Full_MyRecyclerView folderList;
    private Context context;
    private android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Null outside selection mode. While it is non-null, a tap on a row toggles its selection
     * instead of opening the folder.
     */
    private ActionMode actionMode;
    private SwipeRefreshLayout refreshLayout;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private View rootView;
    /**
     * After onCreateView this refers to the same list object as Full_SplashActivity.sortedItems
     * and the adapter, so in-place sorts and removals here are what the rows show.
     */
    private List<VideoFolder> folders = new ArrayList<>();
    private AdView bannerAd;

    /**
     * Toggles one row, then shows the new count in the action mode title. Rename is offered only
     * when exactly one folder is selected: selecting a second row hides it, and deselecting back
     * to one shows it again.
     */
    private void selectItem(int position) {

        lastSelected = position;
        adapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
        Log.i("sam", String.valueOf(adapter.getSelectedCount()));
        if (adapter.getSelectedCount() == 1) {
            menu.findItem(R.id.rename1).setVisible(true);
        } else {
            menu.findItem(R.id.rename1).setVisible(false);
        }

    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        context = getActivity();
        rootView = layoutInflater.inflate(R.layout.full_fragment_folders, viewGroup, false);
        // No copy is made. Sorting folders and then calling notifyDataSetChanged reorders the rows
        // directly.
        folders = Full_SplashActivity.sortedItems; // get list of folders
        adapter = new FolderAdapter(context, folders);
        folderList = (Full_MyRecyclerView) rootView.findViewById(R.id.rv_folders);
        httpClient = new okhttp3.OkHttpClient();
        jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
        moreApps = new ArrayList<MoreAppItem>();
        // Banner from the Facebook Audience Network library, using the placement id held in
        // AdConfig. It is destroyed in onDestroyView.
        bannerAd = new AdView(context, AdConfig.placementId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
        // Kept final so the scroll listener below can ask it for the first fully visible row.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(linearLayoutManager);

        folderList.setHasFixedSize(true);
        folderList.setAdapter(adapter);

        /** Toolbar Display and functions **/
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_folder);
        toolbar.setTitle("Full HD Video Player");
        toolbar.setTitleTextColor(Color.WHITE);
        ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        /** More Apps Dialog Functions And Design **/
        final View moreApps_dialog = LayoutInflater.from(context)
                .inflate(R.layout.full_moreapps_dialog, null);
        // The more-apps dialog is built once per view and only shown later, when the toolbar area
        // is tapped. Its list stays empty until MoreAppsTask fills it.
        moreAppsDialog = new Dialog(context);
        moreAppsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // With gravity RIGHT, the dialog is docked to the right edge at full height.
        moreAppsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        moreAppsDialog.getWindow().
                getAttributes().gravity = Gravity.RIGHT;
        moreAppsDialog.setContentView(moreApps_dialog);
        moreAppsDialog.setCanceledOnTouchOutside(true);
        moreAppsDialog.setCancelable(true);

        /**moreAppsList Initialization**/

        moreAppsList = (RecyclerView) moreAppsDialog.findViewById(R.id.recyclerView);

        /**For Item Height**/

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The dialog's list is made as tall as the whole display in pixels. The width read above
        // is not used.
        moreAppsList.getLayoutParams().height = height;
        moreAppsList.setHasFixedSize(true);
        moreAppsList.setLayoutManager(new LinearLayoutManager(context));

        /**Data Fetched by Server About More Apps List On AsyncTask**/
        if (isNetworkAvailable(getContext())) {

            // The string becomes the dirpath query parameter of the request URL.
            new MoreAppsTask("Full_Dark").execute();
        }

        ImageView moreApps = (ImageView) toolbar.findViewById(R.id.moreapps);
        LinearLayout ll_moreApps = (LinearLayout) toolbar.findViewById(R.id.ll_moreapps);

        ll_moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAppsDialog.show();
            }
        });


        // Touches on the list reach onInterceptTouchEvent, which feeds them to the gesture
        // detector created on the next line.
        folderList.addOnItemTouchListener(this);
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, new FolderGestureListener());

      /*Swipe Refresh Layout on Top of List*/
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Posted rather than run at once, so the spinner is turned off after the layout has been
        // attached.
        refreshLayout.post(new StopRefreshRunnable());
        folderList.setNestedScrollingEnabled(true);

        folderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                           @Override
                                           public void onScrolled(RecyclerView rv, int dx, int dy) {
                                                // pull-to-refresh is only enabled while the list is at the top
                                               if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                                   refreshLayout.setEnabled(true);
                                               } else {
                                                   refreshLayout.setEnabled(false);
                                               }
                                           }
                                       }
        );
        return rootView;
    }


    /**
     * Stops the pull-to-refresh spinner; used as a posted task at view creation.
     */
    class StopRefreshRunnable implements Runnable {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.folder_menu, optionsMenu);
        super.onCreateOptionsMenu(optionsMenu, inflater);

    }

    /**
     * Returns false so the RecyclerView still scrolls and handles touches itself; the detector
     * only watches the events.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case sorts the shared list in place and then checks the chosen item. Name sorts use
        // String.compareTo, so they are case-sensitive: "Zoo" comes before "bar" in ascending
        // order.
        switch (item.getItemId()) {
            case R.id.descending: {
                /** Sort the list by folder name, descending **/

                Collections.sort(folders, new Comparator<VideoFolder>() {

                    @Override
                    public int compare(VideoFolder e1, VideoFolder e2) {
                        return e2.getFolderName().compareTo(e1.getFolderName());
                    }
                });
                /**Using Comparator Sorted list is send to adapter to show Recycler View**/
                adapter.notifyDataSetChanged();
                item.setChecked(true);
                break;
            }

            case R.id.asceding: {
                Log.i("ggggglist", String.valueOf(folders));
                Collections.sort(folders, new Comparator<VideoFolder>() {
                    @Override
                    public int compare(VideoFolder e1, VideoFolder e2) {
                        return e1.getFolderName().compareTo(e2.getFolderName());
                    }
                });
                adapter.notifyDataSetChanged();
                item.setChecked(true);
                break;
            }
            // Ascending by video count: folders with 5, 2 and 9 videos end up in the order 2, 5,
            // 9.
            case R.id.numberwise: {
                Collections.sort(folders, new Comparator<VideoFolder>() {
                    @Override
                    public int compare(VideoFolder e1, VideoFolder e2) {
                        return Long.compare(e1.getVideoCount(), e2.getVideoCount());
                    }
                });
                adapter.notifyDataSetChanged();
                item.setChecked(true);
                break;
            }
            // Ascending by total size in bytes, using the same ordering as the video-count sort.
            case R.id.sizewise: {
                Collections.sort(folders, new Comparator<VideoFolder>() {

                    @Override
                    public int compare(VideoFolder e1, VideoFolder e2) {

                        return Long.compare(e1.getTotalSize(), e2.getTotalSize());
                    }
                });
                adapter.notifyDataSetChanged();
                item.setChecked(true);
                break;
            }
        }


        // Passes the result up to the superclass instead of returning true for the items handled
        // above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * getActiveNetworkInfo returns null when there is no active network; in that case this method
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * Creates a new ad object on every call, so each confirmed single tap starts a new load. The
     * listener shows the ad as soon as it has loaded.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();

            }
        });
    }
    /**
     * Left empty: the interceptor never claims a gesture, so the list never sends the rest of one
     * here.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }


    /**
     * AsyncTask to load the folders list with videos and sort them on a background thread.
     */
    class LoadFoldersTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        protected Void loadAndSortFolders(Boolean... param) {
            // Reads only the first argument; reloadFolders always passes exactly one.
            Full_SplashActivity.forceReload = param[0];
            FolderScanner scanner = new FolderScanner(getContext());
            Full_SplashActivity.allVideos = scanner.getVideos();
            Full_SplashActivity.sortedItems = scanner.getFolders();
            Collections.sort(Full_SplashActivity.sortedItems, new NameComparator());
            return null;
        }

        @Override
        protected Void doInBackground(Boolean... param) {
            return loadAndSortFolders(param);
        }

        protected void onFoldersLoaded(Void result) {

        }

        @Override
        protected void onPostExecute(Void result) {
            onFoldersLoaded(result);
        }
    }

    /**
     * AsyncTask to delete folders on a background thread.
     */
    public class DeleteFoldersTask extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        protected final Void deleteFolders(List<String>... paths) {
            FolderScanner scanner = new FolderScanner(getContext());
            scanner.deleteFolders(paths[0]);
            return null;
        }

        @Override
        protected Void doInBackground(List<String>... paths) {
            return deleteFolders(paths);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDeleteDone(result);
        }

        protected void onFoldersDeleted(Void result) {
            reloadFolders(true);
            refreshLayout.setRefreshing(false);
        }

        protected void onDeleteDone(Void result) {
            super.onPostExecute(result);
            onFoldersDeleted(result);
        }
    }

    /**
     * Backs pull-to-refresh. The spinner starts before the scan and stops in showFolders, which
     * copies the new folder list into the shown list.
     */
    private class RefreshFoldersTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        protected Void loadFolders(Void... voids) {

            // The displayed list is left as it is while this runs off the UI thread. showFolders
            // empties and refills it from the new scan results.
            FolderScanner scanner = new FolderScanner(getActivity());
            Full_SplashActivity.allVideos = scanner.getVideos();
            Full_SplashActivity.sortedItems = scanner.getFolders();

            List<String> noPaths = new ArrayList<>();
            // Queues a DeleteFoldersTask with an empty path list. When that task finishes, it
            // starts reloadFolders(true) and turns the spinner off again.
            new DeleteFoldersTask().execute(noPaths);
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return loadFolders(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            showFolders(result);
        }

        protected void showFolders(Void result) {
            refreshLayout.setRefreshing(false);
            // Replaces the rows with the fresh scan results and then orders them by name, ascending.
            folders.clear();
            folders.addAll(Full_SplashActivity.sortedItems);
            adapter.notifyDataSetChanged();
            /**using Comparator**/
            Collections.sort(folders, new NameComparator());

        }

    }

    /**
     * Ascending, case-sensitive order by folder name; used after every rescan.
     */
    class NameComparator implements Comparator<VideoFolder> {
        @Override
        public int compare(VideoFolder e1, VideoFolder e2) {
            return e1.getFolderName().compareTo(e2.getFolderName());
        }

    }


    /**
     * Reload the folders on a background thread.
     *
     * @param forceReload stored in {@link Full_SplashActivity} before the folders are scanned.
     */
    public void reloadFolders(boolean forceReload) {

        new LoadFoldersTask().execute(forceReload);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        /*
         * This code restores the state of the Recycler View
         * So that it can start at the same position where the user left it when navigating back from down
         * the folder hierarchy
         */
        if (Full_SplashActivity.savedState != null && folderList != null) {

            folderList.getLayoutManager().onRestoreInstanceState(Full_SplashActivity.savedState);

        }

    }

    /**
     * Called by the SwipeRefreshLayout when the user pulls down; this is only possible while the
     * first row is fully visible.
     */
    @Override
    public void onRefresh() {
        new RefreshFoldersTask().execute();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Holds adapter positions. It is read once, when the action item is clicked.
        final List<Integer> selectedItems = adapter.getSelectedItems();
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                final View delete_dialog = LayoutInflater.from(getActivity())
                        .inflate(R.layout.full_dialog_box_delete, null);
                // set the title text and the message.
                TextView message = (TextView) delete_dialog.findViewById(R.id.message);
                TextView textView = (TextView) delete_dialog.findViewById(R.id.title_text);

                textView.setText(getResources().getString(R.string.delete_folder));
                message.setText(getResources().getString(R.string.this_will_delete_folder));

                final Button yes = (Button) delete_dialog.findViewById(R.id.btn_ok);
                Button no = (Button) delete_dialog.findViewById(R.id.btn_cancel);
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                dialog.setContentView(delete_dialog);
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> selectedItemsPaths = new ArrayList<String>();
                        // Walks the selection from its last entry to its first. Each path is read
                        // from folders before that row is removed from the adapter, and the
                        // collected paths are then deleted in one background task.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int position = selectedItems.get(i);
                            selectedItemsPaths.add(folders.get(position).getPath());
                            adapter.removeItem(position);
                        }
                        // Once the deletion finishes, this task starts a rescan through
                        // reloadFolders(true).
                        new DeleteFoldersTask().execute(selectedItemsPaths);
                        dialog.dismiss();
                        // Ending the mode runs onDestroyActionMode, which clears the selection and
                        // sets actionMode to null.
                        mode.finish();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                return true;
            }
            case R.id.menu_details: {

                View details_dialog;
                TextView total_size;
                TextView total_videos;
                TextView folder_path;
                TextView folder_name;
                TextView selected;
                Button yes;
                // With one folder selected, the loop runs once and fills in its name, path, video
                // count and size. With more than one, only the count and the summed size are
                // shown.
                if (adapter.getSelectedCount() == 1) {
                    details_dialog = LayoutInflater.from(getActivity())
                            .inflate(R.layout.full_dialog_box_details_folder, null);
                    // set the title text and the message.
                    folder_name = (TextView) details_dialog.findViewById(R.id.folder_name);
                    folder_path = (TextView) details_dialog.findViewById(R.id.folder_path);
                    total_videos = (TextView) details_dialog.findViewById(R.id.total_videos);
                    total_size = (TextView) details_dialog.findViewById(R.id.HDvpSize);
                    yes = (Button) details_dialog.findViewById(R.id.btn_ok);
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        int position = selectedItems.get(i);
                        folder_name.setText(folders.get(position).getFolderName());
                        folder_path.setText(folders.get(position).getPath());
                        total_videos.setText(String.format(Locale.US, "%d", folders.get(position).getVideoCount()));
                        total_size.setText(FormatUtils.formatFileSize(folders.get(position).getTotalSize(), false));

                    }

                } else {
                    details_dialog = LayoutInflater.from(getActivity())
                            .inflate(R.layout.full_dialog_box_details_multiple_folder, null);
                    total_size = (TextView) details_dialog.findViewById(R.id.video_size);
                    yes = (Button) details_dialog.findViewById(R.id.btn_ok);
                    selected = (TextView) details_dialog.findViewById(R.id.total_selected);
                    selected.setText("" + adapter.getSelectedCount());
                    long totalSize = 0;
                    // Sums the byte sizes of all selected folders: for example, 100000 and 50000
                    // give 150000, which FormatUtils then turns into text.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        int position = selectedItems.get(i);
                        totalSize = totalSize + folders.get(position).getTotalSize();

                    }
                    total_size.setText(FormatUtils.formatFileSize(totalSize, false));
                }


                final Dialog done = new Dialog(getActivity());
                done.setContentView(details_dialog);
                done.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                done.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        done.dismiss();
                    }
                });
                break;
            }
            // Rename is visible only when exactly one row is selected, so this handler works on a
            // single folder.
            case R.id.rename1: {

                final View rename_dialog = LayoutInflater.from(getActivity())
                        .inflate(R.layout.full_rename_dialog, null);

                final Button yes = (Button) rename_dialog.findViewById(R.id.btn_ok);
                Button no = (Button) rename_dialog.findViewById(R.id.btn_cancel);
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                dialog.setContentView(rename_dialog);
                dialog.show();
                final EditText input = (EditText) dialog.findViewById(R.id.input);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("mmm555", String.valueOf(selectedItems.size()));
                        List<String> selectedItemsPaths = new ArrayList<String>();
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int position = selectedItems.get(i);
                            selectedItemsPaths.add(folders.get(position).getPath());


                        }
                        Log.i("mmm555", selectedItemsPaths.toString());
                        // The first collected path is the folder that is renamed.
                        File file = new File(String.valueOf(selectedItemsPaths.get(0)));
                        String path = file.getParent();
                        Log.i("kim555", path.toString());

                        // The new folder stays in the same parent directory: renaming
                        // "/sdcard/Movies" to "Trips" targets "/sdcard/Trips". The text typed by
                        // the user is used as it is.
                        File to = new File(path + "/" + input.getText().toString());
                        Log.i("kim555", to.toString());
                        // File.renameTo reports failure by returning false, not by throwing, so
                        // the outcome is carried in this flag.
                        boolean renamed = file.renameTo(to);
                        Log.i("kim111", to.toString());
                        // The row's name and path are updated only on success; after a failed
                        // rename the row keeps its old values.
                        if (renamed) {
                            // The row shows the new name and opens the new path.
                            int position = selectedItems.get(0);
                            folders.get(position).setFolderName(to.getName());
                            folders.get(position).setPath(to.getPath());
                        }
                        List<VideoItem> finalListfile = new ArrayList<VideoItem>();
                        FolderScanner folderScanner = new FolderScanner(context);
                        // Asks FolderScanner for the videos under the old path, then sends a
                        // media-scanner broadcast for each of those file paths.
                        finalListfile = folderScanner.getVideosInFolder(String.valueOf(selectedItemsPaths.get(0)));

                        for (int i = 0; i < finalListfile.size(); i++) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(finalListfile.get(i).getPath()))));
                            Log.i("jjjjjjjjjjj", finalListfile.get(i).getPath());

                        }
                        String newPaths[] = {to.toString()};
                        // Asks the media scanner to scan the new folder path. The completion
                        // callback only writes to the log.
                        MediaScannerConnection.scanFile(context, newPaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);

                            }
                        });

                        adapter.notifyDataSetChanged();

                        // The message depends only on the result of the first renameTo call.
                        Toast.makeText(context, renamed ? "Rename Successfully..." : "Rename failed...", Toast.LENGTH_LONG).show();

                        file.renameTo(to);
                        dialog.dismiss();

                        mode.finish();

                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                return true;
            }
        }
        return false;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {

        if (v != null) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
        }

        if (v != null && v.getId() == R.id.folder_item) {
            int position = folderList.getChildAdapterPosition(v);
            if (actionMode != null) {
                selectItem(position);

                // Deselecting the last selected row ends selection mode.
                if (adapter.getSelectedCount() == 0) {
                    actionMode.finish();
                }

            } else {
                Bundle bundle = new Bundle();
                // The shared AdConfig counters are reset each time a folder is opened.
                AdConfig.clickCount = 1;
                AdConfig.impressionCount=0;
                // The keys "folder_path", "folder_name" and "folder_position" must match the keys
                // VideosListFragment reads.
                bundle.putString("folder_path", folders.get(position).getPath());
                bundle.putString("folder_name", folders.get(position).getFolderName());
                AdConfig.lastFolderPath = folders.get(position).getPath();
                bundle.putInt("folder_position", position);
                VideosListFragment videosFragment = new VideosListFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.flyt_show_frag, videosFragment);
                videosFragment.setArguments(bundle);
                // The transaction is added to the back stack only when the stack is empty. Opening
                // a folder from the top list gives one entry, and later replacements from here do
                // not add more.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.addToBackStack(null).commit();
                }
                /**
                 * Save the layout manager state in Full_SplashActivity so it can be restored
                 * when we are back to this fragment.
                 */
                Full_SplashActivity.savedState = folderList.getLayoutManager().onSaveInstanceState();
            }
        }
    }


    /**
     * Saves the menu so selectItem can show or hide rename as the selection count changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflate the menu for the CAB
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_folders, menu);
        this.menu = menu;
        return true;
    }


    /**
     * Resetting actionMode makes taps open folders again; clearing the selection removes the row
     * highlights.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearSelection();
    }


    /**
     * Returns false because the menu needs no change after it is created.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Ends any selection when the fragment is paused, so a selection does not carry over.
     */
    @Override
    public void onPause() {

        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();


    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view it was made for.
        bannerAd.destroy();
        super.onDestroyView();
    }

    /**
     * Class the handle OnClick events on the folder list when in normal mode.
     */
    private class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            View view = folderList.findChildViewUnder(event.getX(), event.getY());
            if (actionMode == null && view != null) {
                // This fragment is the callback, so onCreateActionMode stores the menu that the
                // following selectItem call uses.
                actionMode = getActivity().startActionMode(FoldersFragment.this);
                int position = folderList.getChildAdapterPosition(view);
                selectItem(position);
                super.onLongPress(event);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The view is null when the tap lands on empty space. The interstitial load below
            // still runs on every confirmed tap, whether or not a row was hit.
            View view = folderList.findChildViewUnder(event.getX(), event.getY());
            onClick(view);
            loadInterstitialAd();
            return super.onSingleTapConfirmed(event);
        }
    }

    /**
     * Downloads the more-apps JSON on a worker thread and builds the dialog's list on the UI
     * thread in onPostExecute. It uses the fragment's shared OkHttp client.
     */
    public class MoreAppsTask extends AsyncTask<String, String, String> {
        private String dirPath;

        public MoreAppsTask(String dirPath) {
            this.dirPath = dirPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private String downloadJson(String url) throws IOException {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // A blocking call: it runs on the worker thread and reads the whole response body into
            // one string.
            return httpClient.newCall(request).execute().body().string();
        }

        protected String downloadMoreApps(String... params) {
            String json = null;
            try {
                // Any exception, including IOException from downloadJson, leaves json null.
                // showMoreApps then shows the slow-connection toast.
                json = downloadJson("https://apps.example/more_apps/apps_json.php?dirpath=" + dirPath);
            } catch (Exception ex) {
                // a failed download leaves the result null
            }
            return json;
        }

        /**
         * Expects an object whose "Sky" array holds entries with "App_Package" and "IMG_URL"
         * strings. The old items are cleared first. If one entry fails to parse, the items already
         * added stay in moreApps, but no adapter is set.
         */
        protected void showMoreApps(String result) {
            moreApps.clear();
            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Sky");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        String appname = jsonData.getString("App_Package");
                        String img = jsonData.getString("IMG_URL");

                        MoreAppItem item = new MoreAppItem(appname, img);

                        moreApps.add(item);
                    }
                    moreAppsAdapter = new MoreAppsAdapter(moreApps, getContext(), 1);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    // Two columns, replacing the linear layout manager set when the view was
                    // created.
                    moreAppsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    // set the adapter object to the RecyclerView
                    moreAppsList.setAdapter(moreAppsAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached whenever the download failed, whatever the cause.
                Toast.makeText(context, "Internet is so slow", Toast.LENGTH_LONG).show();

            }

        }

        @Override
        protected String doInBackground(String... strings) {
            return downloadMoreApps(strings);
        }

        @Override
        protected void onPostExecute(String s) {

            showMoreApps(s);
        }
    }


}
