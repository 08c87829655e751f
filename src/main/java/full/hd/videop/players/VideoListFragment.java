/*
 * Lists the device's videos in a one-column list or a three-column grid, and lets the user sort,
 * refresh, open, rename, delete or inspect them, with a banner ad and a side dialog of other apps
 * loaded from a JSON feed. videoList is static and starts out as the same object as
 * Full_SplashActivity.allVideos, so sorting and removals here reach that shared list too. Touches
 * on the recycler go to a gesture detector, whose listener calls onClick for taps and starts a
 * contextual action mode on long press; in that mode taps change the selection instead of opening
 * a video. Deleting runs DeleteVideosTask, whose onPostExecute starts LoadVideosTask to rebuild
 * the static video and folder lists. The back key and the toolbar navigation icon both replace
 * this fragment with FoldersFragment.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    private Context context;
    /**
     * Static, and replaced by a new adapter each time the list/grid layout is toggled, so code
     * reading it later gets whichever adapter is currently attached.
     */
    public static VideoAdapter videoAdapter;
    /**
     * Rebound to Full_SplashActivity.allVideos in onCreateView; the adapter, the sorts and the
     * dialogs all index into this list by adapter position.
     */
    public static List<VideoItem> videoList = new ArrayList<>();
    private View rootView;
    private Bundle savedArguments;
    private Full_MyRecyclerView videoRecycler;
    private android.support.v4.view.GestureDetectorCompat gestureDetector;
    private ActionMode actionMode;
    /**
     * Written from the argument of the latest LoadVideosTask run, on that task's background
     * thread.
     */
    public static boolean forceRefresh;
    /**
     * Position of the last video passed to openVideo.
     */
    public static int selectedPosition;
    /**
     * Static so that RefreshStopper and onRefresh reach the layout of the current view.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The action mode's menu, saved in onCreateActionMode; updateSelection needs it set before it
     * runs.
     */
    Menu  menu;
    Toolbar toolbar;
    /**
     * 0 means a single-column list and 1 means a three-column grid; the value is given to
     * VideoAdapter at construction, so changing it requires a new adapter.
     */
    int layoutMode =0;
    /**
     * Filled by loadMoreApps from the JSON response; recreated in each onCreateView, so a rebuilt
     * view does not append to the old entries.
     */
    ArrayList<MoreAppItem> moreAppsList;
    MoreAppsAdapter moreAppsAdapter;
    RecyclerView moreAppsRecyclerView;
    Dialog moreAppsDialog;
    okhttp3.OkHttpClient mHttpClient;
    okhttp3.MediaType mJsonMediaType;
    /**
     * Created and loaded in onCreateView and destroyed in onDestroyView, so each view gets its own
     * banner.
     */
    private AdView adView;




    /**
     * Toggles one adapter position, puts the new selection count into the action mode title, and
     * shows the rename item only at exactly one selection. For example, with one row selected,
     * tapping a second one gives a count of 2 and hides rename. Needs actionMode and menu to be
     * non-null, which holds only while an action mode is active.
     */
    private void updateSelection(int i) {
        videoAdapter.toggleSelection(i);
        actionMode.setTitle(getString(R.string.selected_count, VideoAdapter.getSelectedCount()));
        Log.i("nora",String.valueOf(videoAdapter.getSelectedCount()));
        if (videoAdapter.getSelectedCount()==1){
            menu.findItem(R.id.rename1).setVisible(true);
        }
        else {
            menu.findItem(R.id.rename1).setVisible(false);
        }
    }

    /**
     * Records the position as selectedPosition and sets Full_MainActivity.lastPlayMode to 2 before
     * the other checks, even if nothing is opened. Negative positions (a row with no adapter
     * position yet) record and open nothing.
     */
    private void openVideo(int i) {
        // getChildAdapterPosition returns a negative position for a view that is not bound to an
        // adapter item, so such taps stop here.
        if (i < 0) return;
        selectedPosition = i;
        Full_MainActivity.lastPlayMode = 2 ;
        if (isAdded() && i >= 0) {
            Intent intent;
            // Below API 23 no write-settings grant is checked and the player starts directly; from
            // API 23 on, the player starts only once Settings.System.canWrite is true.
            if (Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivitylessOreo.class);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivity.class);
                }
                else
                    intent = null;

                // A video with a null path opens nothing. Otherwise the player gets the whole list
                // plus the index, so it can move to other videos in the list.
                if (videoList.get(i).getPath() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", i);
                    // The cast succeeds only if the list object behind videoList implements
                    // Serializable.
                    bundle.putSerializable("video_list", (Serializable) videoList);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                }

            } else if (Settings.System.canWrite(getActivity())) {
                if (rootView !=null) {
                    rootView.playSoundEffect(SoundEffectConstants.CLICK);
                }
                // The player activity is chosen by whether the device runs Android O (API 26) or
                // later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivitylessOreo.class);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(getActivity(), Full_VideoPlayerActivity.class);
                }
                else
                    intent = null;

                if (videoList.get(i).getPath() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("video_index", i);
                        bundle.putSerializable("video_list", (Serializable) videoList);
                        intent.putExtra("video_info", bundle);
                        startActivity(intent);;
                        // Stores a true flag keyed by the video's getDateAdded() as text;
                        // showFoldersFragment reads flags under the same key. Only this API 23+ path
                        // sets the flag.
                        MessageHelper.putFlag(getActivity(), true, "" + videoList.get(i).getDateAdded());

                }
            } else {
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent2.setData(Uri.parse("package:full.hd.videop.players"));
                startActivity(intent2);
                Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The hosting activity is also cast to Activity for display metrics and to
        // Full_MainActivity for the toolbar, so this fragment must be hosted by Full_MainActivity.
        this.context = getActivity();
        this.rootView = layoutInflater.inflate(R.layout.full_fragment_all_video_list, viewGroup, false);
        this.savedArguments = getArguments();
        // videoList and Full_SplashActivity.allVideos now refer to the same list object. Changes
        // through either are seen by both until one of them is reassigned.
        videoList = Full_SplashActivity.allVideos;
        // Each new view starts in list mode, matching the LinearLayoutManager set on the recycler
        // below.
        layoutMode = 0 ;
        videoAdapter = new VideoAdapter(this.context, videoList, layoutMode);
        this.videoRecycler = (Full_MyRecyclerView) this.rootView.findViewById(R.id.rv_videos);


        mHttpClient = new okhttp3.OkHttpClient();
        mJsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");

        moreAppsList= new ArrayList<>();

        adView = new AdView(context, AdConfig.placementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar_allvideo);
        toolbar.setTitle("Full HD Video Player");
        toolbar.setTitleTextColor(Color.WHITE);

        // The more-apps dialog uses the full screen height, its content's width, and sits against
        // the right edge; tapping outside it or pressing back closes it.
        View moreappview = LayoutInflater.from(context).inflate(R.layout.full_moreapps_dialog,null);
        moreAppsDialog = new Dialog(context);
        moreAppsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moreAppsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.MATCH_PARENT);
        moreAppsDialog.getWindow().getAttributes().gravity = Gravity.RIGHT;
        moreAppsDialog.setContentView(moreappview);
        moreAppsDialog.setCanceledOnTouchOutside(true);
        moreAppsDialog.setCancelable(true);

        moreAppsRecyclerView = (RecyclerView)moreAppsDialog.findViewById(R.id.recyclerView);



        // The screen height measured here is given to the dialog's recycler so its list fills the
        // dialog's full height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        moreAppsRecyclerView.getLayoutParams().height = screenHeight;
        moreAppsRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        moreAppsRecyclerView.setLayoutManager(layoutManager);


        // The feed is requested only when the active network is connected or connecting; offline,
        // the dialog opens with an empty list.
        if(isOnline(getContext())) {
            loadMoreApps();
        }

        ImageView iv = (ImageView)toolbar.findViewById(R.id.moreapps);
        LinearLayout ll = (LinearLayout)toolbar.findViewById(R.id.ll_moreapps);
        // The whole ll_moreapps container in the toolbar opens the dialog, not only the image
        // inside it.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moreAppsDialog.show();

            }
        });

        ((Full_MainActivity) getActivity()).setSupportActionBar(this.toolbar);
        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);

        this.videoRecycler.setAdapter(videoAdapter);
        this.videoRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        // Row clicks are detected through the gesture detector fed by onInterceptTouchEvent, not
        // through click listeners on the item views.
        this.videoRecycler.addOnItemTouchListener(this);
        this.gestureDetector = new android.support.v4.view.GestureDetectorCompat(this.context, new VideoGestureListener());
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.my_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the refresh indicator is cleared after the layout is attached and laid out.
        swipeRefreshLayout.post(new RefreshStopper());

        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
       menuInflater.inflate(R.menu.all_video,menu);
        super.onCreateOptionsMenu(menu, menuInflater);


    }




    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Every touch goes to the detector, and returning false leaves scrolling to the recycler;
        // taps and long presses come back through VideoGestureListener.
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public boolean isOnline(Context context){
        //returns true if network available
        return isNetworkAvailable(false,context);
    }

    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * connected or connecting.
     */
    public boolean isNetworkAvailable(boolean flag,Context context) {

        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        } else {
            return activeNetwork.isConnectedOrConnecting();
        }
    }
    /**
     * Runs the scan in the background; the result replaces the static Full_SplashActivity lists,
     * not videoList or the adapter.
     */
    public void scanVideos(boolean forceRefresh) {
        new LoadVideosTask().execute(forceRefresh);
    }

    @Override
    public void onRefresh() {
        // Cleared first because videoList may be the same object as allVideos; it is then refilled
        // from the fresh scan so the adapter keeps holding the same list object.
        videoList.clear();
        FolderScanner folderScanner = new FolderScanner(getActivity());
        Full_SplashActivity.allVideos = folderScanner.getVideos();
        Full_SplashActivity.sortedItems = folderScanner.getFolders();
        swipeRefreshLayout.setRefreshing(false);
        videoList.addAll(Full_SplashActivity.allVideos);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        // Read once, when the menu item is chosen; the dialog buttons below use this captured list
        // of adapter positions.
        final List<Integer> selectedItems = videoAdapter.getSelectedItems();
        final Dialog dialog;
        switch (menuItem.getItemId()) {
            // Rename is shown only when exactly one row is selected. This case returns true, like
            // delete; the details case falls through to return false.
            case R.id.rename1:
                View renameview = LayoutInflater.from(this.getActivity()).inflate(R.layout.full_rename_dialog, null);
                Button renameOk = (Button) renameview.findViewById(R.id.btn_ok);
                Button renameCancel = (Button) renameview.findViewById(R.id.btn_cancel);
                dialog = new Dialog(this.getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(renameview);
                dialog.show();
                final EditText input = (EditText) dialog.findViewById(R.id.input);
                renameOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List arrayList = new ArrayList();
                        // Paths are collected from the last selected position to the first, so the
                        // first entry is the last selected row; with a single selection it is that
                        // row, the same one that is updated below.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int intValue = selectedItems.get(i);
                            arrayList.add(videoList.get(intValue).getPath());
                        }
                        Log.i("mmm555", String.valueOf(arrayList.get(0)));
                        File oldFile = new File(String.valueOf(arrayList.get(0)));
                        String parent = oldFile.getParent();
                        Log.i("tessa555", parent.toString());
                        // the new name always gets the .mp4 extension
                        File newFile = new File(parent + "/" + input.getText().toString() + ".mp4");
                        Log.i("tessa555", newFile.toString());
                        // renameTo would replace a video already at the new name, so a taken name
                        // (the video's own included) renames nothing, and the old path is deleted
                        // only after a rename.
                        boolean renamed = !newFile.exists() && oldFile.renameTo(newFile);
                        Log.i("tessa111", newFile.toString());
                        File staleFile = new File(String.valueOf(arrayList.get(0)));
                        if (renamed) {
                            staleFile.delete();
                            // The row shows the new name and opens the new path.
                            VideoItem item = videoList.get(selectedItems.get(0));
                            item.setPath(newFile.getPath());
                            item.setTitle(input.getText().toString());
                            item.setFileName(newFile.getName());
                        }
                        // Tells the media scanner to recheck the old path so its media-store entry
                        // can be dropped.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(staleFile)));
                        if (renamed && oldFile.exists()) {
                            Log.i("mmdelete", oldFile.delete() ? "deleted.............." : "not deleted..............");
                        }
                        // Indexes the new path in the media store; the callback only logs the
                        // result.
                        MediaScannerConnection.scanFile(context, new String[]{newFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                        videoAdapter.notifyDataSetChanged();
                        Toast.makeText(context, renamed ? "Rename Successfully..." : "Rename failed...", Toast.LENGTH_LONG).show();
                        if (!newFile.exists()) {
                            oldFile.renameTo(newFile);
                        }
                        dialog.dismiss();
                        // Finishing the action mode runs onDestroyActionMode, which clears the
                        // selection.
                        actionMode.finish();
                    }
                });
                renameCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                return true;
            case R.id.menu_delete:
                View deleteview  = LayoutInflater.from(this.getActivity()).inflate(R.layout.full_dialog_box_delete, null);
                TextView message = (TextView) deleteview.findViewById(R.id.message);
                TextView title = (TextView) deleteview.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                Button ok = (Button) deleteview.findViewById(R.id.btn_ok);
                Button cancel = (Button) deleteview.findViewById(R.id.btn_cancel);
                dialog = new Dialog(this.getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(deleteview);
                dialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List arrayList = new ArrayList();
                        // Removing from the end keeps the remaining indices valid when the
                        // positions are in ascending order. For selected positions [2, 5], 5 is
                        // removed and then 2; removing 2 first would have shifted the old row 5 to
                        // index 4.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int intValue = selectedItems.get(i);
                            // Each video's getDateAdded value is what FolderScanner.deleteVideos
                            // receives to identify the files to delete.
                            arrayList.add(Long.valueOf(videoList.get(intValue).getDateAdded()));
                            videoAdapter.removeItem(intValue);
                        }
                        // Only the first list passed to execute is used. When it finishes,
                        // onPostExecute calls scanVideos(true) to rebuild the shared folder
                        // data.
                        new DeleteVideosTask().execute(new List[]{arrayList});
                        dialog.dismiss();
                        actionMode.finish();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                return true;
            case R.id.menu_details:
                // With exactly one selection the loop runs once and fills the single-video layout;
                // any other count, zero included, uses the multi-video layout with the count and
                // total size.
                if (videoAdapter.getSelectedCount() ==1) {
                    View detailsDialog = null;
                    Button ok2 ;
                    detailsDialog = LayoutInflater.from(this.getActivity()).inflate(R.layout.full_dialog_box_details_video, null);
                    TextView video_title = (TextView) detailsDialog.findViewById(R.id.video_title);
                    TextView video_name = (TextView) detailsDialog.findViewById(R.id.video_name);
                    TextView video_path = (TextView) detailsDialog.findViewById(R.id.video_path);
                    TextView video_added_date = (TextView) detailsDialog.findViewById(R.id.video_date_added);
                    TextView video_mime = (TextView) detailsDialog.findViewById(R.id.video_mime);
                    TextView video_resolution = (TextView) detailsDialog.findViewById(R.id.video_resolution);
                    TextView video_duration = (TextView) detailsDialog.findViewById(R.id.video_duration);
                    TextView video_size = (TextView)detailsDialog.findViewById(R.id.video_size);
                    ok2 = (Button) detailsDialog.findViewById(R.id.btn_ok);
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        int intValue = selectedItems.get(i);

                        video_title.setText(videoList.get(intValue).getTitle());
                        video_name.setText(videoList.get(intValue).getFileName());
                        video_path.setText(videoList.get(intValue).getPath());
                        video_added_date.setText(videoList.get(intValue).getDateAddedText());
                        video_mime.setText(videoList.get(intValue).getMimeType());
                        video_resolution.setText(videoList.get(intValue).getResolution());
                        video_duration.setText(videoList.get(intValue).getDuration());
                        video_size.setText(videoList.get(intValue).getSizeText());
                    }
                    dialog = new Dialog(this.getActivity());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(detailsDialog);
                    dialog.show();
                    ok2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                }


                else {
                    View detailsDialog = null;
                    Button ok2 ;
                    detailsDialog = LayoutInflater.from(this.getActivity()).inflate(R.layout.full_dialog_box_details_multiple_video, null);
                    TextView video_duration = (TextView) detailsDialog.findViewById(R.id.video_size);
                    ok2 = (Button) detailsDialog.findViewById(R.id.btn_ok);
                    TextView total_selected = (TextView)detailsDialog.findViewById(R.id.total_selected);
                    total_selected.setText(""+videoAdapter.getSelectedCount());




                    // Sums the raw sizes of all selected videos; for example, 1,000,000 and
                    // 2,500,000 give 3,500,000 before FormatUtils formats it.
                    long size = 0 ;
                    for (int i2 = selectedItems.size() - 1; i2 >= 0; i2--) {
                        int intValue = selectedItems.get(i2);
                        size+= videoList.get(intValue).getSize();
                    }
                    video_duration.setText(FormatUtils.formatFileSize(size,false));
                    dialog = new Dialog(this.getActivity());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(detailsDialog);
                    dialog.show();
                    ok2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                }


        }
        return false;
    }


    @Override
    public void onClick(View view) {
        // Called by VideoGestureListener with the child view under the tap, which is null when the
        // tap misses every row.
        if (view != null && view.getId() == R.id.video_item) {
            int position = this.videoRecycler.getChildAdapterPosition(view);
            if (actionMode != null) {
                // In selection mode a tap toggles that row, invalidate reruns onPrepareActionMode,
                // and a selection emptied to zero ends the mode.
                updateSelection(position);
                actionMode.invalidate();
                if (videoAdapter.getSelectedCount() == 0) {
                    actionMode.finish();
                    return;
                }
                return;
            }
            this.openVideo(position);
        }
    }

    @Override
    @TargetApi(21)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The saved menu lets updateSelection show or hide rename; returning true lets the action
        // mode start.
        actionMode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        this.menu = menu;


        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the reference lets the next long press start a new action mode, and the
        // adapter's selection is cleared with it.
        this.actionMode = null;
        videoAdapter.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // At zero selections the first item's visibility is left as it was.
        if (videoAdapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);

        } else if (videoAdapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }

        return true;

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Names are compared with String.compareTo, which is case-sensitive, so "Zoo.mp4"
            // sorts before "apple.mp4" because uppercase letters have lower char values.
            case R.id.asceding:
                Log.i("ggggglist",String.valueOf(videoList));
                // Each sort reorders videoList in place, so the shared list and the adapter both
                // see the new order after the notify.
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem o1, VideoItem o2) {
                        return o1.getFileName().compareTo(o2.getFileName());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                menuItem.setChecked(true);
                break;
            case R.id.descending:
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem o1, VideoItem o2) {
                        return o2.getFileName().compareTo(o1.getFileName());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                menuItem.setChecked(true);
                break;
            case R.id.list_selector:
                 GridLayoutManager gridLayoutManager;
                // Toggles between the single-column list and the three-column grid. A new adapter
                // is built because the layout mode is fixed at construction, so the old adapter's
                // selection state is not carried over.
                if (layoutMode == 0) {
                    layoutMode = 1;
                    videoAdapter = new VideoAdapter(context, videoList, layoutMode);
                    videoRecycler.setAdapter(videoAdapter);
                      gridLayoutManager = new GridLayoutManager(getActivity(), 3);

                } else {
                    layoutMode = 0;
                    videoAdapter = new VideoAdapter(context, videoList, layoutMode);
                    videoRecycler.setAdapter(videoAdapter);
                     gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                }
                videoRecycler.setLayoutManager(gridLayoutManager);
                menuItem.setChecked(true);
                break;

            case R.id.sizewise:
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem o1, VideoItem o2) {
                        return Long.compare(o1.getSize(), o2.getSize());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                menuItem.setChecked(true);
                break;
            case R.id.durationwise:
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem o1, VideoItem o2) {
                        // A text with an hour part is longer, e.g. "01:00:00" against "59:59".
                        int byLength = o1.getDuration().length() - o2.getDuration().length();
                        // With equal lengths the text comparison matches time order for
                        // zero-padded fields, e.g. "03:10" sorts before "12:00".
                        return byLength != 0 ? byLength : o1.getDuration().compareTo(o2.getDuration());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                menuItem.setChecked(true);
                break;
            case R.id.datewise:
                Collections.sort(videoList, new Comparator<VideoItem>() {
                    public int compare(VideoItem o1, VideoItem o2) {
                        // Ascending by date added, so the oldest video comes first.
                        return Long.compare(o1.getDateAdded(), o2.getDateAdded());
                    }
                });
                videoAdapter.notifyDataSetChanged();
                menuItem.setChecked(true);
                break;


        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus in touch mode for BackKeyListener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener());

        // Redraws the rows so changes made to videoList while this fragment was paused appear on
        // return.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Ends selection mode when the fragment leaves the screen, so a selection does not carry
        // over to the next visit.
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
     * Acts only on the key-up of back, so one press triggers a single switch to the folders
     * screen; returning true consumes it, and other keys pass on.
     */
    class BackKeyListener implements View.OnKeyListener {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
               showFoldersFragment();
                return true;
            }
            return false;
        }
    }
    void showFoldersFragment() {
        boolean isAllChecked = true;
        // isAllChecked stays true only when every video has its flag set. An empty list leaves it true.
        for (int i = 0; i < videoList.size(); i++) {
            if (MessageHelper.getFlag(getActivity(), "" + videoList.get(i).getDateAdded())==false) {
                isAllChecked= false;
                break;
            }

        }
        // Replaces whatever is in flyt_show_frag with a new FoldersFragment; commit schedules the
        // transaction rather than running it immediately.
        FoldersFragment foldersFragment = new FoldersFragment();
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.flyt_show_frag, foldersFragment);
        transaction.commit();

    }

    /**
     * Sends a Volley GET for a JSON object holding an array of entries, each with a package name
     * and an image URL, and turns each entry into a MoreAppItem.
     */
    public void loadMoreApps() {
        String url = "http://www.moreapps.example/More_Apps/apps_json.php?dirpath=Full_Dark";
        final String TAG_JSON_ARRAY="Sky";
        final String TAG_APP_PACKAGE = "App_Package";
        final String TAG_IMG_URL = "IMG_URL";

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray apps = jsonObject.getJSONArray(TAG_JSON_ARRAY);
                    for (int i = 0; i < apps.length(); i++){
                        JSONObject jsonObject1 = apps.getJSONObject(i);
                        String app_package = jsonObject1.getString(TAG_APP_PACKAGE);
                        String IMG_URL = jsonObject1.getString(TAG_IMG_URL);
                        MoreAppItem moreAppItem = new MoreAppItem(app_package,IMG_URL);
                        moreAppsList.add(moreAppItem);
                    }
                    // The adapter and a two-column grid are set only after a successful parse,
                    // replacing the linear manager set in onCreateView; a JSONException leaves the
                    // entries parsed so far without an adapter.
                    moreAppsAdapter = new MoreAppsAdapter(moreAppsList, getContext(),1);
                    RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
                    moreAppsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
                    moreAppsRecyclerView.setAdapter(moreAppsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Network or server errors only show the error message in a toast.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // A new request queue is created for each call.
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(stringRequest);

    }


    /**
     * Deletes on a background thread; onPostExecute runs on the UI thread and then starts a rescan
     * with forceRefresh true.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... listArr) {
            // Only the first list passed to execute is read.
            new FolderScanner(VideoListFragment.this.getActivity()).deleteVideos(listArr[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            VideoListFragment.this.scanVideos(true);
        }
    }
    /**
     * Scans on a background thread and hands the results to the UI thread through these two
     * fields, which onPostExecute copies into the static Full_SplashActivity lists.
     */
    class LoadVideosTask extends AsyncTask<Boolean, Void, Void> {
        private List<VideoItem> videos;
        private List<VideoFolder> folders;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Boolean... boolArr) {
            VideoListFragment.forceRefresh = boolArr[0];
            FolderScanner folderScanner = new FolderScanner(VideoListFragment.this.context);
            // Results go only into the static Full_SplashActivity fields, which onPostExecute sets on
            // the UI thread. Folders are first ordered by case-sensitive name comparison.
            videos = folderScanner.getVideos();
            folders = folderScanner.getFolders();
            Collections.sort(folders, new NameComparator());

            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            Full_SplashActivity.allVideos = videos;
            Full_SplashActivity.sortedItems = folders;
        }

        class NameComparator implements Comparator<VideoFolder> {
            public int compare(VideoFolder folder, VideoFolder folder2) {
                return folder.getFolderName().compareTo(folder2.getFolderName());
            }
        }
    }


    /**
     * The toolbar's navigation icon leads to the folders screen, the same as the back key.
     */
    class NavigationClickListener implements View.OnClickListener {

        public void onClick(View view) {
            showFoldersFragment();
        }
    }
    /**
     * Stops the refresh indicator on the static swipeRefreshLayout; posted once from onCreateView.
     */
    class RefreshStopper implements Runnable {
        RefreshStopper() {
        }

        public void run() {

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        private VideoGestureListener() {
        }

        /**
         * Fires only after the detector has ruled out a double tap, then passes the row under the
         * finger, or null, to onClick.
         */
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            onClick(videoRecycler.findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
            return super.onSingleTapConfirmed(motionEvent);
        }

        /**
         * Starts selection mode only when none is active and a row is under the finger; later long
         * presses while in the mode do nothing.
         */
        public void onLongPress(MotionEvent motionEvent) {
            View child = videoRecycler.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (actionMode == null && child != null) {
                // startActionMode runs onCreateActionMode before returning, so menu is set by the
                // time updateSelection selects the pressed row.
                actionMode = VideoListFragment.this.getActivity().startActionMode(VideoListFragment.this);
                updateSelection(videoRecycler.getChildAdapterPosition(child));
                super.onLongPress(motionEvent);
            }
        }
    }



}
