/*
 * Runs full-screen playback over a list of videos or a single intent URI, with one shared static
 * MediaPlayer that each instance drops and rebuilds. onCreate resolves the URI, surfaceCreated
 * starts playback, startPlayback builds and prepares the player, and onPrepared sizes, orients,
 * starts and optionally seeks before showing a resume prompt. The PlayerControlsView calls back
 * through the PlayerControl methods, and completion, next and previous all route through
 * playCurrent. Positions are saved per video, keyed by its date-added value turned into a string,
 * and static fields carry the list, index, URI and last position between instances.
 */
package full.hd.videop.players;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Full_VideoPlayerActivitylessOreo extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, PlayerControlsView.PlayerControl {
    /**
     * Points at the most recently created instance and is set in onCreate.
     */
    public static Full_VideoPlayerActivitylessOreo instance=null;
    /**
     * Static and shared between instances. Every path that releases it also nulls it, so the null
     * checks below mean that no player currently exists.
     */
    public static MediaPlayer mediaPlayer;

    PlayerControlsView controls;
    private View loadingView;
    /**
     * Set true by onCompletion and cleared when the player is prepared or started, and reported to
     * the controls through isCompleted.
     */
    private boolean completed;
    /**
     * Zero until onPrepared reads the real size. Both dimensions must be positive before
     * onVideoSizeChanged or onConfigurationChanged re-lay out the surface.
     */
    private int videoHeight;
    private int videoWidth;

    private String videoTitle;
    private String videoPath;
    public static Uri videoUri;
    Full_ResizeSurfaceView surfaceView;
    private View videoContainer;
    /**
     * When the activity is opened with only an intent URI, this keeps whatever list an earlier
     * instance left here.
     */
    public static List<VideoItem> videoList = new ArrayList<>();
    public static int currentIndex;
    ArrayList<AudioTrack> audioTracks = new ArrayList<>();
    /**
     * Remembered so onConfigurationChanged can re-apply the last scale chosen through setScale.
     */
    private String scaleMode = "Fit Screen";

    /**
     * Held so TrackSelectListener can dismiss the dialog it belongs to.
     */
    AlertDialog trackDialog;
    /**
     * Filled in onBackPressed and read by onPrepared when Full_MainActivity.resumeChoice is 1 or
     * 2.
     */
    public static int lastPosition;

    /**
     * Maps a row in the audio track dialog back to the player's track numbering.
     */
    class AudioTrack {
        /**
         * Position in the player's getTrackInfo array, not the position among audio tracks only;
         * -1 means unset.
         */
        int index = -1;
        String label = "";

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Loads the entry at currentIndex and restarts playback on it. The index must already be
     * inside the list.
     */
    private void playCurrent() {
        MessageHelper.putFlag(this, true, videoList.get(currentIndex).getDateAdded() + "");
        videoPath = videoList.get(currentIndex).getPath();
        videoTitle = videoList.get(currentIndex).getTitle();
        File videoFile = new File(videoPath);
        videoUri = FileUris.getUri(this, videoFile);
        controls.setVideoTitle(videoTitle);
        startPlayback();
    }

    /**
     * Resets before releasing, then nulls the shared field so later null checks see that no player
     * exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Replaces any existing player with a fresh one and prepares it synchronously on the calling
     * thread. The loading view stays visible until onPrepared hides it.
     */
    private void startPlayback() {
        releasePlayer();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The controls are built only once per activity, over the surface container; later calls
        // just reset the seek bar for the new video.
        if (controls == null) {
            controls = new PlayerControlsView.VideoBuilder(this, this).withTitle(videoTitle).withSurface(surfaceView).withAudio(true).withBrightness(true).build(findViewById(R.id.videoSurfaceContainer));
        } else {
            controls.resetSeekBar();
        }

        loadingView.setVisibility(View.VISIBLE);
        try {
            // Failure to open or prepare the URI lands in the catch, which shows a toast and
            // finishes the activity.
            mediaPlayer.setDataSource(this, videoUri);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);
        } catch (Throwable e) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());

    }

    /**
     * Releases the player before finishing so that surfaceDestroyed finds nothing left to pause.
     */
    @Override
    public void exit() {
        releasePlayer();
        finish();
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * Offers to resume a long video at its saved position. The checkbox writes the default-resume
     * setting as soon as it changes, whichever button is pressed afterwards.
     */
    public void showResumeDialog(final long position) {
        final CheckBox cb = new CheckBox(this);
        cb.setText("Use by default");
        cb.setTextColor(Color.WHITE);
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Color.parseColor("#cccccc"),
                Color.parseColor("#cccccc")
        };
        // Both states get the same tint, so the box keeps one colour whether checked or not.
        CompoundButtonCompat.setButtonTintList(cb, new ColorStateList(states, colors));
        cb.setOnCheckedChangeListener(new DefaultResumeListener());

        LinearLayout view = new LinearLayout(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.START;
        cb.setLayoutParams(layoutParams);
        view.setPadding(55, 10, 10, 10);
        view.addView(cb);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setView(view);
        builder.setTitle(videoList.get(currentIndex).getTitle());
        builder.setMessage("Do you wish to resume from where you stopped?");
        // Seeks through the controls to the saved position passed in by onPrepared.
        builder.setPositiveButton("RESUME", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                controls.seekTo(position);
            }
        });

        // Start over and cancel both only call togglePlaybackAndShow. Playback stays at the current
        // position.
        builder.setNegativeButton("START OVER", new StartOverListener());
        builder.setOnCancelListener(new CancelListener());
        builder.show();
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class StartOverListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controls.togglePlaybackAndShow();
        }
    }

    class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            controls.togglePlaybackAndShow();
        }
    }

    /**
     * Unlike CancelListener, this toggles playback only when the player exists and is not playing,
     * so a cancel never pauses a running video.
     */
    class ResumeCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                controls.togglePlaybackAndShow();
            }
        }
    }

    /**
     * The which value is a row in the dialog, which is turned back into the player's own track
     * number through audioTracks.
     */
    class TrackSelectListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mediaPlayer.selectTrack(audioTracks.get(which).getIndex());
            controls.seekForward();
            trackDialog.dismiss();
        }
    }

    /**
     * Persists the checkbox state straight away, so later onPrepared calls skip the resume dialog
     * while it is set.
     */
    class DefaultResumeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MessageHelper.setDefaultResume(Full_VideoPlayerActivitylessOreo.this, isChecked);
        }
    }

    /**
     * Each case passes the screen size plus a target size that is the screen reduced by 0, 50, 20
     * or 100 pixels. For example, "Fit Screen" on a 1080x1920 screen targets 1030x1870. A string
     * that matches no case only updates scaleMode.
     */
    @Override
    public void setScale(String scaleString) {
        this.scaleMode = scaleString;
        switch (scaleMode) {
            case "100%":
                surfaceView.applyLayout(ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), "100%");
                break;
            case "Fit Screen":
                surfaceView.applyLayout(ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 50, ViewGestureListener.getScreenHeight(this) - 50, "Fit Screen");
                break;
            case "Crop":
                surfaceView.applyLayout(ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 20, ViewGestureListener.getScreenHeight(this) - 20, "Fit Screen");
                break;
            case "Stretch":
                surfaceView.applyLayout(ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 100, ViewGestureListener.getScreenHeight(this) - 100, "Fit Screen");
                break;
        }
    }


    /**
     * Always reports 0 buffered.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            completed = false;
        }
    }

    /**
     * Flips between portrait and landscape depending on what isLandscape reports.
     */
    @Override
    public void switchOrientation() {
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    void onPermissionGranted() {

    }

    /**
     * Compares only against SCREEN_ORIENTATION_LANDSCAPE. After onPrepared requests
     * SENSOR_LANDSCAPE this returns false, so the first switchOrientation asks for LANDSCAPE.
     */
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Only request code 101 with RESULT_OK is handled; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            onPermissionGranted();
        }
    }

    /**
     * Saves the current position before moving on. At the end of the list the index wraps to the
     * first entry.
     */
    public void playNext() {
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            MessageHelper.savePosition(this, mediaPlayer.getCurrentPosition(), videoList.get(currentIndex).getDateAdded() + "");
        }
        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            playCurrent();
        } else {
            // Setting -1 makes the recursive call skip saving and move to index 0. For example,
            // with 3 items, index 2 becomes -1 and then 0.
            currentIndex = -1;
            // wrap around to the first video
            if (!videoList.isEmpty()) {
                playNext();
            }
        }
    }

    /**
     * Saves the current position first, using the same date-added key as playNext.
     */
    public void playPrevious() {
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            MessageHelper.savePosition(this, mediaPlayer.getCurrentPosition(), videoList.get(currentIndex).getDateAdded() + "");

        }
        // Wraps to the end. With 5 items, index 0 becomes 5, then 4 after the decrement. With an
        // empty list nothing plays.
        if (currentIndex - 1 < 0)
            currentIndex = videoList.size();
        currentIndex--;
        if (!videoList.isEmpty())
            playCurrent();
    }

    /**
     * Lists only the audio tracks, pre-selecting the one currently in use. Playback is paused
     * while the dialog is open.
     */
    public void showAudioTrackDialog() {
        int selectedTrack;
        // getSelectedTrack needs API 21; below that, track 1 is assumed to be the selected one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        } else {
            selectedTrack = 1;
        }
        audioTracks.clear();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            controls.togglePlaybackAndShow();
        MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
        int checkedItem = -1;
        int audioCount = 0;
        // For tracks [video, audio, text, audio] with 3 selected, the entries keep track indexes 1
        // and 3, are labelled Track 1 and Track 2, and checkedItem is 1.
        for (int trackIndex = 0; trackIndex < info.length; trackIndex++) {
            if (info[trackIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                if (selectedTrack == trackIndex) {
                    checkedItem = audioCount;
                }
                audioCount++;
                AudioTrack audioTrack = new AudioTrack();
                audioTrack.setIndex(trackIndex);
                audioTrack.setLabel("Track " + audioCount);
                audioTracks.add(audioTrack);
            }
        }

        CharSequence[] trackList = new CharSequence[audioTracks.size()];
        for (int i = 0; i < audioTracks.size(); i++) {
            trackList[i] = audioTracks.get(i).getLabel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Select audio track");
        // A checkedItem of -1 shows the list with no row selected.
        builder.setSingleChoiceItems(trackList, checkedItem, new TrackSelectListener());
        builder.setOnCancelListener(new ResumeCancelListener());
        trackDialog = builder.create();
        trackDialog.show();
    }


    /**
     * Does nothing while the controls are locked or absent, so back cannot leave a locked player.
     */
    @Override
    public void onBackPressed() {
        if (controls != null && !controls.isLocked()) {
            if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
                MessageHelper.savePosition(this, mediaPlayer.getCurrentPosition(), videoList.get(currentIndex).getDateAdded() + "");
            }
            Log.i("uuuuuuuu", String.valueOf(mediaPlayer.getCurrentPosition()));
            // Stored statically, together with the title, for whichever screen is shown next.
            lastPosition = mediaPlayer.getCurrentPosition();
            Full_VideoPlayerActivity.lastVideoTitle = videoTitle;

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // With controls nulled, surfaceDestroyed takes the release branch, which finds no
            // player left to release.
            controls = null;
            super.onBackPressed();
        }

    }

    /**
     * Advances automatically; at the last video, playNext wraps around to the first.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        completed = true;
        controls.resetSeekBar();
        playNext();
    }

    /**
     * Re-applies the layout only once the video size is known, using the current surface size and
     * the last scale mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            surfaceView.applyLayout(ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), surfaceView.getWidth(), surfaceView.getHeight(), scaleMode);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_activity_video_player);
        instance=this;
        Fabric.with(this, new Crashlytics());
        // With the "video_info" bundle the list and index come from the extras; otherwise the
        // intent's data URI plays on its own.
        Bundle extras = getIntent().getBundleExtra("video_info");
        if (extras != null) {
            videoList = (List<VideoItem>) extras.getSerializable("video_list");
            currentIndex = extras.getInt("video_index");
            videoPath = videoList.get(currentIndex).getPath();
            videoTitle = videoList.get(currentIndex).getTitle();

            // An empty or missing path ends the activity and no URI is built.
            if (videoPath == null || videoPath.isEmpty()) {
                finish();
            } else {
                File videoFile = new File(videoPath);
                videoUri = FileUris.getUri(this, videoFile);
            }
        } else {
            videoUri = getIntent().getData();
        }
        surfaceView = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        // Playback is not started here; it begins when surfaceCreated fires.
        surfaceView.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new ControlsClickListener());

    }

    class ControlsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            controls.toggleControls();
        }
    }

    /**
     * Pauses only when the screen has gone off; any other pause, such as switching apps, keeps the
     * player running.
     */
    @Override
    protected void onPause() {
        super.onPause();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        // isInteractive exists from API 20 on; older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // we can use isInteractive()
            isScreenOn = pm.isInteractive();
        } else {
            // we have to use isScreenOn()
            isScreenOn = pm.isScreenOn();
        }
        if (!isScreenOn) {
            mediaPlayer.pause();
        }
    }

    /**
     * Runs once the video is ready. It hides the loader, picks the orientation from the frame
     * shape, starts playback and applies any pending seek requests before maybe pausing for the
     * resume dialog.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        int audioCount;
        this.loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        // A wider-than-tall frame, such as 1920x1080, allows either landscape; square or taller
        // frames are locked to portrait.
        if (videoWidth > videoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mediaPlayer.start();
        // Choices 1 and 2 both seek to lastPosition and are then reset to 0, so each applies to
        // one preparation only.
        if (Full_MainActivity.resumeChoice == 1) {
            Log.i("nnnnnnn", "enterrecent" + String.valueOf(PlayerControlsView.savedPosition));
            PlayerControlsView.playerControl.seekTo(lastPosition);
            Full_MainActivity.resumeChoice = 0;
       }

        if (Full_MainActivity.resumeChoice == 2) {

            PlayerControlsView.playerControl.seekTo(lastPosition);
            Full_MainActivity.resumeChoice = 0;
       }

        // A separate one-shot restore request that seeks to a position stored in
        // CheckServicesForApps.
        if(CheckServicesForApps.restoreRequested==1) {
            PlayerControlsView.playerControl.seekTo(CheckServicesForApps.savedPosition);
            CheckServicesForApps.restoreRequested = 0;
        }


        controls.updatePlayIcon();
        mediaPlayer.setOnCompletionListener(this);


        if (videoList != null & videoList.size() > 0) {

            long position = MessageHelper.getSavedPosition(this, videoList.get(currentIndex).getDateAdded() + "");
            Log.i("playerlog", String.valueOf(position));
            // Prompts only when a position other than -1 or 0 is saved, the video runs at least
            // 30*60*1000 = 1,800,000 ms (30 minutes), and default resume is off. The just-started
            // playback is toggled first.
            if (position != -1 && position != 0 && mediaPlayer.getDuration() >= 30 * 60 * 1000 && !MessageHelper.isResumeDefault(this)) {
                controls.togglePlaybackAndShow();
                showResumeDialog(position);
            }
        }

        // The number of audio tracks is passed to the controls, which decide whether to hide the
        // language option.
        audioCount = 0;
        MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
        for (MediaPlayer.TrackInfo track : trackInfo) {
            if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audioCount++;
            }
        }

        controls.hideLanguageTrack(audioCount);
        Log.i("playerlog", String.valueOf(trackInfo.length));
    }

    /**
     * Request code 101 is the phone-state request. On denial, a non-cancelable dialog explains why
     * the permission is needed and lets the user ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permisssion Denied");
            builder.setMessage("We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls.").setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Re-requests only if the permission is still missing, again with code 101, so
                    // the answer comes back here.
                    if (ContextCompat.checkSelfPermission(Full_VideoPlayerActivitylessOreo.this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Full_VideoPlayerActivitylessOreo.this, new String[]{"android.permission.READ_PHONE_STATE"}, 101);
                    }
                }
            }).setNegativeButton("Cancel", new DismissListener());
            builder.create().show();
        } else {
            onPermissionGranted();
        }
    }

    /**
     * Any running video is paused when the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Fits the video into the container's current size, but only after onPrepared has recorded
     * both dimensions.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (this.videoHeight > 0 && this.videoWidth > 0) {
            surfaceView.applyLayout(videoContainer.getWidth(), videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");
            surfaceView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On the first surface the player is created, replacing any player an earlier instance left
        // behind. Later surfaces reattach the display and resume playback.
        if (mediaPlayer == null || controls == null) {
            startPlayback();
            return;
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.start();
    }

    /**
     * A null controls field means the activity is leaving, so the player is released; otherwise it
     * is only paused, and surfaceCreated restarts it later.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (controls == null) {
            releasePlayer();
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

}
