/*
 * Shows the videos of one folder as a list, with a banner ad on top and a right-side dialog of
 * other apps loaded from a JSON catalog over HTTP. onCreateView scans the folder named in the
 * fragment arguments into the static videoList, and the adapter is built on that same list object.
 * Sorting, refreshing and deleting all change that list and then notify the adapter. Row touches
 * pass through a gesture detector: a tap goes to onClick, which either plays the video or toggles
 * its selection. A long press starts a contextual action mode whose callbacks run delete, details
 * and rename on the selected positions, and the back key swaps in FoldersFragment.
 */
package full.hd.videop.players;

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
import android.provider.Settings;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Request;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for pull-to-refresh, RecyclerView item touches, the contextual
 * action mode and row clicks. Taps therefore reach onClick through the gesture detector rather
 * than through click listeners on the rows.
 */
public class VideosListFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * The position last handed to playVideo. playVideo writes it before it checks whether playback
     * can start.
     */
    public static int selectedPosition;
    /**
     * Copied from the argument of each VideoLoadTask run.
     */
    public static boolean forceReload;
    /**
     * The list on screen. onCreateView replaces it together with the adapter, and the sort cases
     * and onRefresh change this same object in place, so the adapter holding it sees each change
     * after a notify.
     */
    public static List<VideoItem> videoList = new ArrayList<>();
    /**
     * Static so that RefreshStopper and other code can reach the refresh layout of the most
     * recently created view.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private AdView adView;
    private View rootView;
    private Full_MyRecyclerView videoRecyclerView;
    /**
     * Built in onCreateView over videoList. onResume notifies it, and onDestroyView shuts down its
     * picasso.
     */
    public static VideoListAdapter videoAdapter;
    /**
     * Null while no selection mode is running. onLongPress sets it, and onDestroyActionMode clears
     * it. onClick uses it to choose between toggling a selection and playing.
     */
    private ActionMode actionMode;
    private android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Kept so that onRefresh can read "folder_path" again after onCreateView has finished.
     */
    private Bundle folderArgs;
    okhttp3.OkHttpClient httpClient;
    okhttp3.MediaType jsonMediaType;
    /**
     * Filled by populateMoreApps from the parsed catalog and shown in the side dialog.
     */
    ArrayList<MoreAppItem> moreAppsItems;
    MoreAppsAdapter moreAppsAdapter;
    RecyclerView moreAppsRecyclerView;
    /**
     * The contextual menu stored by onCreateActionMode. selectItem reads it, so the action mode
     * must have been created before any selection is toggled.
     */
    Menu menu;
    Dialog moreAppsDialog;
    Toolbar toolbar;
    ImageView backButton;
    TextView titleView;

    /**
     * Builds the screen in this order: banner ad, HTTP client, toolbar and back button, the side
     * dialog of other apps, the folder scan and list, then pull-to-refresh. The fragment arguments
     * must exist before the scan step runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.full_fragment_videos_list, container, false);



        // A 50 dp banner using the placement ID from AdConfig. It is added to banner_container and
        // loaded immediately, and onDestroyView destroys it.
        adView = new AdView(context, AdConfig.placementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // One client and one JSON media type are kept for the MoreAppsTask calls.
        httpClient = new okhttp3.OkHttpClient();
        jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
        moreAppsItems = new ArrayList<>();

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_allvideo);
        toolbar.setTitleTextColor(Color.WHITE);

        titleView = (TextView)rootView.findViewById(R.id.title1);
        titleView.setText("Full HD Video Player");

        backButton = (ImageView)rootView.findViewById(R.id.back1);
        // The back arrow starts Full_MainActivity as a new activity. The hardware back key is
        // handled separately by BackKeyListener.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Full_MainActivity.class);
                startActivity(intent);

            }
        });
        ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The catalog dialog is built once here and reused. A transparent background, wrap-content
        // width, full height and right gravity make it a panel along the right edge.
        View moreAppsView = LayoutInflater.from(context).inflate(R.layout.full_moreapps_dialog,null);
        moreAppsDialog = new Dialog(context);
        moreAppsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moreAppsDialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        moreAppsDialog.getWindow().getAttributes().gravity = Gravity.RIGHT;
        moreAppsDialog.setContentView(moreAppsView);
        moreAppsDialog.setCanceledOnTouchOutside(true);
        moreAppsDialog.setCancelable(true);
        moreAppsRecyclerView = (RecyclerView) moreAppsDialog.findViewById(R.id.recyclerView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        // The list height is set to the screen height in pixels, taken from the default display
        // metrics.
        moreAppsRecyclerView.getLayoutParams().height = screenHeight;
        moreAppsRecyclerView.setHasFixedSize(true);
        moreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The catalog is fetched only when there is an active or connecting network. Otherwise the
        // dialog opens with no entries.
        if(isConnected(getContext())){
            new MoreAppsTask("Full_Dark").execute();
        }

        ImageView moreApps = (ImageView)rootView.findViewById(R.id.moreapps);

        LinearLayout moreAppsll = (LinearLayout)rootView.findViewById(R.id.ll_moreapps);
        moreAppsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreAppsDialog.show();
            }
        });




        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not run, so the
        // sort menu would not appear.
        setHasOptionsMenu(true);

        // The bundle from FoldersFragment.onClick must be non-null and carry "folder_path", or the
        // scan below cannot run.
        folderArgs = getArguments();
        videoList = new FolderScanner(getActivity()).getVideosInFolder(folderArgs.getString("folder_path"));

        // The adapter receives the list object that was just assigned. Because of that, later
        // in-place changes to videoList show up after notifyDataSetChanged.
        videoAdapter = new VideoListAdapter(context, videoList);
        videoRecyclerView = (Full_MyRecyclerView) rootView.findViewById(R.id.rv_videos);
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every touch on the list also goes to gestureDetector, which turns it into a long press
        // or a confirmed single tap for VideoGestureListener.
        videoRecyclerView.addOnItemTouchListener(this);
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, new VideoGestureListener());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mm_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to run after layout, so the refresh spinner is switched off once the view is
        // attached.
        swipeRefreshLayout.post(new RefreshStopper());



        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the sort choices from videolist_menu to the toolbar menu.
        inflater.inflate(R.menu.videolist_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes the events. Returning false lets the RecyclerView keep
        // handling scrolling and flings itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each sort case reorders videoList in place, notifies the adapter and checks the chosen
        // item. All of them then go on to the super call.
        switch (item.getItemId()){

            case R.id.sizewise:
                File[] arrayFile = new File[videoList.size()];
                ArrayList<File> file = new ArrayList<>();
                for(int i=0;i<videoList.size();i++){
                    arrayFile[i] = new File(videoList.get(i).getPath());
                    file.add(arrayFile[i]);
                }

                for(int i=0;i<arrayFile.length;i++){
                }
                ArrayList<Long> videoSize = new ArrayList<>();
                for (int i=0;i<videoList.size();i++)
                {
                videoSize.add(videoList.get(i).getSize());
                    Log.i("robinnnnn",String.valueOf(videoList.get(i).getSize()));
                }
                Log.i("jordannnnn",String.valueOf(file));
                ArrayList<File> filenamesall = new ArrayList<>();
                Arrays.sort(arrayFile, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        Long f1 = Long.valueOf(o1.length());
                        Long f2 = Long.valueOf(o2.length());
                        return f1.compareTo(f2);
                    }
                });
                for(int x=0;x<arrayFile.length;x++){
                    if(!arrayFile[x].getName().endsWith(".nomedia")){
                        filenamesall.add(arrayFile[x]);
                    }

                }
                for (int i=0;i<arrayFile.length;i++){
                    Log.i("jordan987", String.valueOf(arrayFile[i]));
                }

                // The shown order comes from this sort, by the size stored on each VideoItem,
                // smallest first. For example, 2,000 bytes comes before 9,000.
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem v1, VideoItem v2) {
                        return Long.compare(v1.getSize(), v2.getSize());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                item.setChecked(true);
                break;

            case R.id.asceding:
                // Name order uses String.compareTo, so it is case-sensitive. "Zoo" sorts before
                // "apple" because uppercase letters compare lower.
                Log.i("ggggglist",String.valueOf(videoList));
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem v1, VideoItem v2) {
                        return v1.getFileName().compareTo(v2.getFileName());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                item.setChecked(true);
                break;

            case R.id.datewise:

                  // Oldest first: a smaller date-added value sorts earlier.
                  Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem v1, VideoItem v2) {
                        return Long.compare(v1.getDateAdded(), v2.getDateAdded());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                item.setChecked(true);
                break;

            case R.id.descending:

                Collections.sort(videoList, new Comparator<VideoItem>() {
                    // The parameter names are swapped relative to the comparison, which reverses
                    // the name order. "b" then sorts before "a".
                    public int compare(VideoItem v2, VideoItem v1) {
                        return v1.getFileName().compareTo(v2.getFileName());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                item.setChecked(true);

                break;

            case R.id.durationwise:
                // Durations are compared as text. Among texts of equal length the ordinary string
                // order applies, so "03:10" sorts before "12:00".
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem v1, VideoItem v2) {
                        // A text with an hour part is longer, e.g. "01:00:00" against "59:59".
                        int byLength = v1.getDuration().length() - v2.getDuration().length();
                        return byLength != 0 ? byLength : v1.getDuration().compareTo(v2.getDuration());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                item.setChecked(true);
                break;
        }

        // The super call returns false for every item, including the sort items handled above, so
        // other menu handlers still get the event.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting. It
     * returns false when there is no active network at all.
     */
    public boolean checkConnection(boolean mustConnect,Context context){
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) return false;
        return (activeNetwork.isConnectedOrConnecting());

    }



    /**
     * Used in onCreateView to decide whether to fetch the catalog.
     */
    public boolean isConnected(final Context context) {
        return checkConnection(false, context);
    }

    /**
     * Starts a background rebuild of Full_SplashActivity's video and folder lists. This fragment's
     * own videoList is not reloaded by it.
     */
    public void refreshVideos(boolean forceRefresh){
        new VideoLoadTask().execute(forceRefresh);
    }

    @Override
    public void onRefresh() {
        videoList.clear();
        FolderScanner folderScanner = new FolderScanner(getActivity());

        List<VideoItem> videoListall = new ArrayList<>();
        List<VideoItem> folderVideos = new FolderScanner(getActivity()).getVideosInFolder(folderArgs.getString("folder_path"));
        Log.i("jordan5000",folderArgs.getString("folder_path"));
        Log.i("jordan5000",folderVideos.toString());

        swipeRefreshLayout.setRefreshing(false);
        videoList.addAll(folderVideos);

        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // The selected positions are read once, when the menu item is clicked. The dialog
        // listeners below use this snapshot later, and the selection itself is cleared when the
        // mode finishes.
        final List<Integer> selectedItemsPositions = videoAdapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_delete:

                // Delete first asks for confirmation in a custom dialog. Nothing is removed until
                // btnDelete is pressed.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.full_dialog_box_delete, null);
                TextView message = (TextView) v.findViewById(R.id.message);
                TextView title = (TextView) v.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                // Declare a button.
                Button btnDelete = (Button) v.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Set a layout for dialog.
                deleteDialog.setContentView(v);
                // show dialog.
                deleteDialog.show();

                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        List<Long> videoDateIdList = new ArrayList<>();
                        // Removal starts from the end of the position list. Removing a higher
                        // index first leaves the lower indexes still to be removed pointing at the
                        // same videos, as long as later entries hold the higher positions.
                        for (int i = selectedItemsPositions.size() - 1; i >= 0; i--) {
                            int currPos = selectedItemsPositions.get(i);
                            // The date-added value is the identifier handed to deleteVideos. It is
                            // read before removeItem, while currPos still points at this video.
                            long videoId = videoList.get(currPos).getDateAdded();
                            videoDateIdList.add(videoId);
                            videoAdapter.removeItem(currPos);
                        }
                        // The files are deleted off the UI thread. When that finishes,
                        // DeleteVideosTask starts refreshVideos(true).
                        new DeleteVideosTask().execute(videoDateIdList);

                        deleteDialog.dismiss();
                        // Finishing the mode runs onDestroyActionMode, which clears the adapter
                        // selection and sets actionMode back to null.
                        mode.finish();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();

                    }
                });
                // Returning true marks the click as handled and keeps the mode open until a dialog
                // button finishes it.
                return true;

            case R.id.menu_details:
                // Exactly one selection gets the full details dialog. Any other count gets the
                // count and total size.
                if (videoAdapter.getSelectedCount() == 1) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_dialog_box_details_video, null);
                    TextView tvVideoTitle = (TextView) view.findViewById(R.id.video_title);
                    TextView tvVideoName = (TextView) view.findViewById(R.id.video_name);
                    TextView tvVideoPath = (TextView) view.findViewById(R.id.video_path);
                    TextView tvVideoDate = (TextView) view.findViewById(R.id.video_date_added);
                    TextView tvVideoMime = (TextView) view.findViewById(R.id.video_mime);
                    TextView tvVideoResolution = (TextView) view.findViewById(R.id.video_resolution);
                    TextView tvVideoDuration = (TextView) view.findViewById(R.id.video_duration);
                    TextView tvVideoSize = (TextView) view.findViewById(R.id.video_size);
                    Button btnOk = (Button) view.findViewById(R.id.btn_ok);

                    // With a single selection this loop runs once and fills every field from that
                    // one video.
                    for (int i = selectedItemsPositions.size() - 1; i >= 0; i--) {
                        int currPos = selectedItemsPositions.get(i);
                        tvVideoTitle.setText(videoList.get(currPos).getTitle());
                        tvVideoName.setText(videoList.get(currPos).getFileName());
                        tvVideoPath.setText(videoList.get(currPos).getPath());
                        tvVideoDate.setText(videoList.get(currPos).getDateAddedText());
                        tvVideoMime.setText(videoList.get(currPos).getMimeType());
                        tvVideoResolution.setText(videoList.get(currPos).getResolution());
                        tvVideoDuration.setText(videoList.get(currPos).getDuration());
                        tvVideoSize.setText(videoList.get(currPos).getSizeText());
                    }

                    final Dialog infoDialog = new Dialog(getActivity());
                    infoDialog.setContentView(view);
                    infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    infoDialog.show();
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog.dismiss();
                        }
                    });
                } else {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_dialog_box_details_multiple_video, null);

                    TextView tvSize = (TextView) view.findViewById(R.id.video_size);
                    Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                    TextView tvTotalSelected = (TextView) view.findViewById(R.id.total_selected);
                    tvTotalSelected.setText("" + videoAdapter.getSelectedCount());
                    // The stored sizes of all selected videos are added up. For example, 1,000 and
                    // 2,500 bytes give 3,500, which FormatUtils.formatFileSize formats for
                    // display.
                    long totalSize = 0;
                    for (int i = selectedItemsPositions.size() - 1; i >= 0; i--) {
                        int currPos = selectedItemsPositions.get(i);
                        totalSize += videoList.get(currPos).getSize();
                    }
                    tvSize.setText(FormatUtils.formatFileSize(totalSize, false));
                    Dialog infoDialog = new Dialog(getActivity());
                    infoDialog.setContentView(view);
                    infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    infoDialog.show();

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog.dismiss();

                        }
                    });

                }

                // After break, the method reaches the final return false.
                break;


            case R.id.rename1:

                // Rename is offered only when exactly one video is selected, because selectItem
                // shows rename1 only then. It works on the first collected path.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_rename_dialog, null);
                Button btnRename = (Button) view.findViewById(R.id.btn_ok);
                Button btnCancelRename = (Button) view.findViewById(R.id.btn_cancel);

                final Dialog renameDialog = new Dialog(getActivity());
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                renameDialog.setContentView(view);
                renameDialog.show();
                final EditText input;
                input = (EditText) renameDialog.findViewById(R.id.input);
                btnRename.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The paths are collected for every selected position, but only the first
                        // entry is renamed below.
                        List<String> pathList = new ArrayList<>();
                        for (int i = selectedItemsPositions.size() - 1; i >= 0; i--) {
                            int currPos = selectedItemsPositions.get(i);
                            pathList.add(videoList.get(currPos).getPath());

                        }
                        Log.i("mmm555", String.valueOf(pathList.get(0)).toString());

                        File oldFile = new File(String.valueOf(pathList.get(0)).toString());
                        String parent = oldFile.getParent();
                        Log.i("jordan555", parent.toString());
                        // The new name is the typed text plus ".mp4", in the same folder, whatever
                        // the old extension was. Typing "clip" for /sdcard/Movies/a.mkv gives
                        // /sdcard/Movies/clip.mp4.
                        File newFile = new File(parent+"/"+ input.getText().toString() + ".mp4");
                        Log.i("jordan555", newFile.toString());
                        // renameTo would replace a video already at the new name, so a taken name
                        // (the video's own included) renames nothing, and the old path is deleted
                        // only after a rename.
                        boolean renamed = !newFile.exists() && oldFile.renameTo(newFile);
                        Log.i("jordan111", newFile.toString());
                        // staleFile is the old path again. After a successful rename it names a
                        // file that no longer exists, and the scan broadcast below then lets the
                        // media store drop it.
                        File staleFile = (new File(String.valueOf(pathList.get(0)).toString()));
                        if (renamed) {
                            staleFile.delete();
                            // The row shows the new name and opens the new path.
                            VideoItem item = videoList.get(selectedItemsPositions.get(0));
                            item.setPath(newFile.getPath());
                            item.setTitle(input.getText().toString());
                            item.setFileName(newFile.getName());
                        }
                        // The scan request for the old path is sent whether or not the rename
                        // succeeded.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(staleFile)));
                        if (renamed && oldFile.exists()) {
                            boolean deleted = oldFile.delete();
                            String delete = (deleted == true) ? "deleted" : "not deleted";
                            Log.i("mmdelete", delete + "..............");
                        }
                        // Requests a scan of the new path so the media store indexes the renamed
                        // file. The callback only logs the result.
                        MediaScannerConnection.scanFile(context, new String[]{newFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });


                        // The notify redraws the row with the path and name set above when the
                        // rename succeeded.
                        videoAdapter.notifyDataSetChanged();
                        Toast.makeText(context, renamed ? "Rename Successfully..." : "Rename failed...", Toast.LENGTH_LONG).show();
                        if (!newFile.exists()) {
                            oldFile.renameTo(newFile);
                        }

                        renameDialog.dismiss();
                        // Ends the selection mode, which clears the selection through
                        // onDestroyActionMode.
                        mode.finish();


                    }
                });
                btnCancelRename.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();

                    }
                });
                return true;

        }
        // Reached for unknown items and after the details case. In both cases the mode stays open.
        return false;
    }


    /**
     * Takes the list of date-added values collected in the delete listener, deletes those videos
     * in the background, then starts a folder-list rebuild on the UI thread.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... lists) {
            // A new FolderScanner is made for each deletion. Only the first list passed to execute
            // is used.
            FolderScanner folderScanner = new FolderScanner(getActivity());
            folderScanner.deleteVideos(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onDeleted(aVoid);

        }

        @SuppressWarnings("unused")
        protected void onDeleted(Void result) {

            // A forced reload rebuilds Full_SplashActivity's lists so that folder counts reflect
            // the deletion.
            refreshVideos(true);
        }
    }

    /**
     * Turns the raw touches forwarded from onInterceptTouchEvent into selection-mode starts and
     * row clicks.
     */
    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            View view = videoRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press starts the mode only when none is running and the press is over a row.
            // While the mode is running, rows are toggled by taps through onClick instead.
            if (actionMode == null && view != null) {
                actionMode = getActivity().startActionMode(VideosListFragment.this);
                // The pressed row becomes the first selection.
                selectItem(videoRecyclerView.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder gives null over empty space, and onClick ignores a null view.
            onClick(videoRecyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Toggles one row, shows the new selected count as the mode title, and shows rename only when
     * exactly one row is selected.
     */
    private void selectItem(int position) {
        videoAdapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, videoAdapter.getSelectedCount()));
        Log.i("robin", String.valueOf(videoAdapter.getSelectedCount()));
        if (videoAdapter.getSelectedCount() == 1)
            menu.findItem(R.id.rename1).setVisible(true);
        else
            menu.findItem(R.id.rename1).setVisible(false);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {

                case R.id.video_item:
                    int clickedViewPosition = videoRecyclerView.getChildAdapterPosition(view);
                    if (actionMode != null) {
                        selectItem(clickedViewPosition);
                        // invalidate runs onPrepareActionMode again so that the menu reflects the
                        // new count.
                        actionMode.invalidate();
                        if (videoAdapter.getSelectedCount() == 0)
                            actionMode.finish();
                    } else {
                        playVideo(clickedViewPosition);

                    }

                    break;

                default:

                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        // The menu is stored so that selectItem can change the visibility of rename1 later.
        menuInflater.inflate(R.menu.menu_cab_videos, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode makes later taps play videos again.
        actionMode = null;
        videoAdapter.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // The first menu item is shown for exactly one selection and hidden for more. A count of
        // zero leaves it as it was.
        if (videoAdapter.getSelectedCount() == 1)
            menu.getItem(0).setVisible(true);
        else if (videoAdapter.getSelectedCount() > 1)
            menu.getItem(0).setVisible(false);
        return true;
    }

    /**
     * Starts the player for one row. On API 23 and above it first requires the write-settings
     * grant, and without it opens the settings panel instead of playing.
     */
    private void playVideo(int position) {
        // A row with no adapter position yet, e.g. while the list animates, gives -1: no video.
        if (position < 0) return;
        // selectedPosition and lastPlayMode are updated before the other checks, so they change
        // even when playback does not start.
        selectedPosition = position;
        Full_MainActivity.lastPlayMode = 1;

        Log.i("robin999", videoList.get(position).getDuration());
        if (!isAdded()){
              return;
        }

        if (position >= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intent = null;
                // The player class depends on the API level: Full_VideoPlayerActivitylessOreo
                // below API 26, Full_VideoPlayerActivity from API 26 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivitylessOreo.class);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivity.class);
                }
                if (videoList.get(position).getPath() != null) {
                    Bundle videoInfo = new Bundle();
                    videoInfo.putInt("video_index", position);
                    // The whole folder list is sent along with the index so the player can move
                    // through the folder. The cast assumes the list object is Serializable.
                    videoInfo.putSerializable("video_list", (Serializable) videoList);
                    intent.putExtra("video_info", videoInfo);
                    startActivity(intent);
                }
            } else {
                // From API 23 on, playback goes ahead only if this app may modify system settings.
                boolean settingsCanWrite = Settings.System.canWrite(getActivity());
                if (settingsCanWrite) {
                    if (rootView != null) {
                        // Plays the standard click sound before starting the player.
                        rootView.playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        intent = new Intent(getActivity(), Full_VideoPlayerActivitylessOreo.class);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(getActivity(), Full_VideoPlayerActivity.class);
                    }
                    if (videoList.get(position).getPath() != null) {
                        Bundle videoInfo = new Bundle();
                        videoInfo.putInt("video_index", position);
                        videoInfo.putSerializable("video_list", (Serializable) videoList);
                        intent.putExtra("video_info", videoInfo);
                        startActivity(intent);
                        // The played flag is keyed by the date-added value as a string, the same
                        // key showFoldersFragment checks. It is only set on this API 23+ path.
                        MessageHelper.putFlag(getActivity(),true,videoList.get(position).getDateAdded()+"");


                    }
                } else {
                    // Without the write settings permission, open the "Can modify system settings" panel.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package URI chooses which app's entry the write-settings panel opens.
                    intent.setData(Uri.parse("package:full.hd.videop.players"));
                    startActivity(intent);
                    Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
            }

        }
    }}



    /**
     * Fetches the app catalog for one directory name on a background thread and fills the side
     * dialog on the UI thread.
     */
    public class MoreAppsTask extends AsyncTask<String,Void,String>{

        private String dirPath;

        public MoreAppsTask(String dirPath){
            this.dirPath = dirPath;
        }
        /**
         * A blocking call, run from doInBackground. It returns the whole response body as a
         * string.
         */
        private String fetchJson(String url) throws IOException{
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            return httpClient.newCall(request).execute().body().string();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The directory name is appended as the dirpath query parameter. Any failure,
                // network or otherwise, yields null, and populateMoreApps turns that into a toast.
                return fetchJson("http://apps-catalog.example/More_Apps/apps_json.php?dirpath=" + dirPath + "");

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            populateMoreApps(s);
        }

        /**
         * Runs on the UI thread. It clears the old entries and then reads each object of the "Sky"
         * array for its App_Package and IMG_URL. On malformed JSON the error is logged and the
         * list stays cleared.
         */
        protected void populateMoreApps(String jsonData){

            if(jsonData!=null){
                moreAppsItems.clear();
                try {
                    Log.i("casey1000",jsonData.toString());
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONArray data = jsonObject.getJSONArray("Sky");
                    for(int i=0;i<data.length();i++){
                        JSONObject jsonItems = data.getJSONObject(i);
                        String packageName = jsonItems.getString("App_Package");
                        String iconUrl = jsonItems.getString("IMG_URL");
                        MoreAppItem items = new MoreAppItem(packageName,iconUrl);
                        moreAppsItems.add(items);
                    }
                    moreAppsAdapter = new MoreAppsAdapter(moreAppsItems,getContext(),1);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    // The two-column grid replaces the linear layout manager set in onCreateView.
                    moreAppsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    moreAppsRecyclerView.setAdapter(moreAppsAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // Shown whenever the fetch returned null, for any reason.
                Toast.makeText(context, "Internet is so slow", Toast.LENGTH_LONG).show();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and hold focus for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener());
        if(videoAdapter != null){
            // Redraws rows in case the shared list or played flags changed while the fragment was
            // paused.
            videoAdapter.notifyDataSetChanged();
        }
    }

    class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            // Only the key-up of back is handled, so one press swaps the fragment once. Other keys
            // and key-down events are left to the system.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                   showFoldersFragment();
                    return true;
                }else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Before returning to the folder list, clears the selected mark of this folder's entry when
     * every video here has its played flag. An empty list counts as all played.
     */
    void showFoldersFragment(){
        boolean isAllChecked = true;
        for (int i = 0; i < videoList.size(); i++) {

            // The flag key is the date-added value as a string, the same key playVideo writes.
            boolean isPlayed = MessageHelper.getFlag(getActivity(), videoList.get(i).getDateAdded()+"");
            if (!isPlayed) {
                isAllChecked = false;
                break;

            }
        }
        if (isAllChecked) {
            int folderIndex = getArguments().getInt("folder_position");
            // The index check skips a folder_position outside sortedItems. For example, position 3
            // with only 3 entries is ignored.
            if (folderIndex >= 0 && folderIndex < Full_SplashActivity.sortedItems.size()) {
                VideoFolder folder = Full_SplashActivity.sortedItems.get(folderIndex);
                folder.setSelected(false);
                Full_SplashActivity.sortedItems.set(folderIndex, folder);
            }
        }
        FoldersFragment foldersFragment = new FoldersFragment();
        // A new FoldersFragment replaces this one in flyt_show_frag.
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.flyt_show_frag, foldersFragment);
        transaction.commit();

    }

    @Override
    public void onPause() {
        // Ending the mode on pause clears the selection, so it does not carry over when the user
        // comes back.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The banner and the adapter's unused Picasso (its threads) go with the view they were
        // made for.
        adView.destroy();
        videoAdapter.picasso.shutdown();
        super.onDestroyView();
    }

    /**
     * Rebuilds the shared folder list and folder entries off the UI thread. onVideosLoaded puts
     * them in the static fields on the UI thread.
     */
    class VideoLoadTask extends AsyncTask<Boolean, Void, Void> {
        /**
         * Held until onPostExecute so the static fields are only assigned on the UI thread.
         */
        private List<VideoItem> videos;
        private List<VideoFolder> folders;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Boolean... forceReload) {
            // Copies the first argument into the static field before scanning.
            VideosListFragment.forceReload = forceReload[0];
            FolderScanner scanner = new FolderScanner(getContext());
            // Both folder collections are built here, away from the static ones the screens read.
            // The sort then puts entries in folder-name order, compared by String.compareTo, so
            // uppercase names sort before lowercase.
            videos = scanner.getVideos();
            folders = scanner.getFolders();

            // Sort entries in alphabetical order.
            Collections.sort(folders, new VideoEntryComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onVideosLoaded(aVoid);
        }

        void onVideosLoaded(Void aVoid) {
            // New list objects are assigned rather than the old ones being changed, so readers
            // holding the old lists keep a consistent copy.
            Full_SplashActivity.allVideos = videos;
            Full_SplashActivity.sortedItems = folders;
        }

        class VideoEntryComparator implements Comparator<VideoFolder> {

            @Override
            public int compare(VideoFolder lhs, VideoFolder rhs) {
                return lhs.getFolderName().compareTo(rhs.getFolderName());
            }
        }
    }

    /**
     * Stops the refresh spinner. It is posted from onCreateView so that it runs after layout.
     */
    class RefreshStopper implements Runnable {

        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
