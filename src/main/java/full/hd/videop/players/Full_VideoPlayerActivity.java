/*
 * Plays local video files through one static MediaPlayer drawn on a resizable surface, with the
 * on-screen controls calling back into this activity through PlaybackControl. onCreate resolves
 * the video either from a serialized playlist plus index in the "video_info" bundle or from the
 * intent's data URI, then waits for the surface. surfaceCreated starts playback, startPlayback
 * builds a fresh player, and onPrepared picks the orientation, starts the video and may offer to
 * resume. Completion advances the playlist, and positions are saved per item through
 * MessageHelper, keyed by the item's dateAdded value. The static player, lastPosition and
 * lastVideoTitle are shared across instances and survive this one.
 */
package full.hd.videop.players;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PictureInPictureParams;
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
import android.util.Rational;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;

/**
 * The same object is both the MediaPlayer and surface listener and the target of the controls, so
 * every control action lands on the fields below.
 */
public class Full_VideoPlayerActivity extends Activity implements
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnVideoSizeChangedListener,
    SurfaceHolder.Callback, PlayerControls.PlaybackControl {

    private View container, loadingView;
    Full_ResizeSurfaceView surfaceView;
    PlayerControls controls;
    /**
     * Static, so a player left by an earlier instance is still here; surfaceCreated reuses it only
     * when controls also exist, and releasePlayer and onBackPressed null it.
     */
    public static MediaPlayer player;

    private Uri videoUri;
    /**
     * Keeps the last mode passed to setScale so onConfigurationChanged can reapply it after
     * rotation.
     */
    private String videoPath, videoTitle, scaleMode = "Fit Screen";

    /**
     * Both statics are filled on back press; onPrepared seeks to lastPosition when
     * Full_MainActivity.resumeChoice is 1 or 2.
     */
    public static String lastVideoTitle;
    public static int lastPosition;
    /**
     * The video sizes stay 0 until onPrepared, and both layout callbacks skip their work while
     * either is 0.
     */
    private int videoWidth, videoHeight, currentIndex;
    /**
     * Set by onCompletion and cleared by start and onPrepared; playNext then saves position 0 for
     * a finished item.
     */
    private boolean completed;

    /**
     * Stays empty when launched with a plain data URI, so playNext, playPrevious and the resume
     * check in onPrepared do nothing.
     */
    private List<VideoItem> playlist = new ArrayList<VideoItem>();
    AlertDialog trackDialog;

    /**
     * Maps a row in the track dialog to the MediaPlayer's overall track index; rebuilt each time
     * the dialog opens.
     */
    ArrayList<TrackItem> audioTracks = new ArrayList<TrackItem>();
    /**
     * Null below API 26; enterPipMode and onUserLeaveHint check the version before touching it.
     */
    PictureInPictureParams.Builder pipParamsBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new PictureInPictureParams.Builder() : null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this order
        // is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_activity_video_player);

        // Starts crash reporting before any playback code can throw.
        Fabric.with(this, new Crashlytics());

        Bundle extraBundle = getIntent().getBundleExtra("video_info");
        if (extraBundle != null) {
            playlist = (List<VideoItem>) extraBundle.getSerializable("video_list");
            currentIndex = extraBundle.getInt("video_index");
            videoPath = playlist.get(currentIndex).getPath();
            videoTitle = playlist.get(currentIndex).getTitle();
            // finish() does not return early, so the view setup below still runs for an empty
            // path.
            if (videoPath == null || videoPath.isEmpty())
                finish();
            else
                videoUri = FileUris.getUri(this, new File(videoPath));
        } else {
            videoUri = getIntent().getData();
        }

        surfaceView = (Full_ResizeSurfaceView) findViewById(R.id.videoSurface);
        container = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        // Playback waits for the surface: surfaceCreated is what first calls startPlayback.
        surfaceView.getHolder().addCallback(this);

        container.setOnClickListener(new ControlsClickListener());

    }

    /**
     * Callers set currentIndex to a valid position first. It flags the item under its dateAdded
     * key, then refreshes path, title and URI before replaying.
     */
    private void loadCurrentVideo() {
        MessageHelper.putFlag(this, true, "" + playlist.get(currentIndex).getDateAdded());
        videoPath = playlist.get(currentIndex).getPath();
        videoTitle = playlist.get(currentIndex).getTitle();
        videoUri = FileUris.getUri(this, new File(videoPath));
        controls.setVideoTitle(videoTitle);
        startPlayback();
    }

    /**
     * reset then release frees the native player; nulling the static lets every null check treat
     * playback as gone.
     */
    private void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Always replaces the player, so each item gets a new MediaPlayer. The screen is kept on while
     * this activity shows video.
     */
    private void startPlayback() {
        releasePlayer();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player = new MediaPlayer();
        player.setOnVideoSizeChangedListener(this);
        // Controls are built once per activity and attached to the surface container; later items
        // only reset the progress.
        if (controls == null)
            controls = new PlayerControls.Builder(this, this).setTitle(videoTitle).setSurfaceView(surfaceView).setAudioFocusEnabled(true).attachTo((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        else
            controls.resetProgress();

        // The loading view stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            player.setDataSource(this, videoUri);
            // prepare() is synchronous and blocks until the source is ready or throws, which lands
            // in the catch below.
            player.prepare();
            player.setOnPreparedListener(this);
        } catch (Throwable e) {
            player.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
        player.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void exit() {
        releasePlayer();
        finish();
    }

    @Override
    public void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    /**
     * Asks whether to resume at position (milliseconds). RESUME only seeks through the controls,
     * while START OVER and cancel call togglePlaybackAndShow without seeking; onPrepared has
     * already toggled playback before calling this. The checkbox state is stored at once by
     * DefaultCheckListener.
     */
    public void showResumeDialog(final long position) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText("Use by default");
        checkBox.setTextColor(Color.WHITE);

        // First row matches unchecked (negated attribute), second matches checked; both map to the
        // same grey, so the tint does not change with state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},

        };

        int[] colors = new int[]{
                Color.parseColor("#cccccc"),
                Color.parseColor("#cccccc")
        };
        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
        checkBox.setOnCheckedChangeListener(new DefaultCheckListener());

        LinearLayout.LayoutParams params = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        params.gravity = Gravity.START;
        checkBox.setLayoutParams(params);

        // Padding is in raw pixels, 55 on the left so the checkbox lines up under the message.
        layout.setPadding(5 * 11, 10, 10, 10);
        layout.addView(checkBox);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setView(layout);
        builder.setTitle(playlist.get(currentIndex).getTitle());
        builder.setMessage("Do you wish to resume from where you stopped?");

        builder.setPositiveButton("RESUME", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                controls.seekTo(position);
            }
        });

        builder.setNegativeButton("START OVER", new Full_VideoPlayerActivity.StartOverListener());
        builder.setOnCancelListener(new Full_VideoPlayerActivity.CancelListener());
        builder.show();
    }

    /**
     * Switches the scale mode. The string must
     * match one of the four literals exactly. Any other value is stored but changes no layout.
     */
    @Override
    public void setScale(String scale) {
        // For a 1080 by 1920 screen, the target sizes passed are 1060 by 1900 for Crop, 1030 by
        // 1870 for Fit Screen, 980 by 1820 for Stretch and the full 1080 by 1920 for 100%. Only
        // 100% passes its own name to applyLayout; the other three pass "Fit Screen".
        scaleMode = scale;
        if (scaleMode.equals("Crop")) {
            surfaceView.applyLayout((float) ViewGestureListener.getScreenWidth(this), (float) ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 20, ViewGestureListener.getScreenHeight(this) - 20, "Fit Screen");
        } else if (scaleMode.equals("Fit Screen")) {
            surfaceView.applyLayout((float) ViewGestureListener.getScreenWidth(this), (float) ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 50, ViewGestureListener.getScreenHeight(this) - 50, "Fit Screen");
        } else if (scaleMode.equals("100%")) {
            surfaceView.applyLayout((float) ViewGestureListener.getScreenWidth(this), (float) ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this), ViewGestureListener.getScreenHeight(this), "100%");
        } else if (scaleMode.equals("Stretch")) {
            surfaceView.applyLayout((float) ViewGestureListener.getScreenWidth(this), (float) ViewGestureListener.getScreenHeight(this), ViewGestureListener.getScreenWidth(this) - 100, ViewGestureListener.getScreenHeight(this) - 100, "Fit Screen");
        }
    }

    /**
     * Returns 0 for every source; no buffering level is tracked here.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * With no player, 0 is returned so the controls can poll position and duration at any time.
     */
    @Override
    public int getCurrentPosition() {
        if (player != null)
            return player.getCurrentPosition();
        else
            return 0;
    }

    @Override
    public int getDuration() {
        if (player != null)
            return player.getDuration();
        else
            return 0;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        else
            return false;
    }

    /**
     * Pauses only when actually playing, so repeated calls are harmless.
     */
    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Clearing completed here means a replayed item is later saved with its real position, not 0.
     */
    @Override
    public void start() {
        if (player != null) {
            player.start();
            completed = false;
        }
    }

    /**
     * Uses the requested orientation from isLandscape, so it flips between LANDSCAPE and PORTRAIT
     * requests.
     */
    @Override
    public void switchOrientation() {
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void restartAfterPermission() {
        // Nothing to do once the phone-state permission is granted.
    }

    /**
     * This compares against the requested orientation, not the current one. The SENSOR_LANDSCAPE
     * that onPrepared requests counts as landscape, so switchOrientation then requests PORTRAIT.
     */
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Save the position of the item being left (0 once it has completed), then advance. Past the last item the index is set
     * to -1 and the method recurses. The range guard skips saving for -1, and the recursion lands
     * on index 0, so the playlist loops.
     */
    public void playNext() {
        // The range guard also skips saving when the index is -1 during playNext's wrap-around.
        if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
            MessageHelper.savePosition(this, completed ? 0 : player.getCurrentPosition(), "" + playlist.get(currentIndex).getDateAdded());
        }
        // With 3 items at index 2, the else branch sets -1 and recurses; -1 + 1 = 0 < 3, so item 0
        // loads.
        if (currentIndex + 1 < playlist.size()) {
            currentIndex++;
            loadCurrentVideo();
        } else if (playlist.size() > 0) {
            currentIndex = -1; //restart play list
            playNext();
        }
    }

    /**
     * Saves the live position even after completion, then wraps: at index 0 of 3 items it moves to
     * index 2. With an empty playlist the index becomes -1 and nothing loads.
     */
    public void playPrevious() {
        if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
            MessageHelper.savePosition(this, player.getCurrentPosition(), "" + playlist.get(currentIndex).getDateAdded());
        }
        currentIndex = currentIndex - 1 < 0 ? playlist.size() - 1 : currentIndex - 1;
        if (playlist.size() > 0)
            loadCurrentVideo();
    }

    /**
     * getSelectedTrack gives an index over all tracks, while the dialog needs a position among
     * audio tracks only; below API 21 the index 1 is assumed. Example: tracks [video, audio,
     * audio] with 2 selected give rows "Track 1" (index 1) and "Track 2" (index 2), with
     * selectedIndex 1. If nothing matches, selectedIndex stays -1 and no row is checked.
     */
    public void showAudioTrackDialog() {
        int selectedTrackIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                : 1;

        audioTracks.clear();
        // Playback is paused for the dialog; TrackCancelListener resumes it if it is still paused.
        if (player != null && player.isPlaying())
            controls.togglePlaybackAndShow();

        MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
        int selectedIndex = -1;
        int count = 0;

        for (int index = 0; index < trackInfo.length; index++) {
            if (trackInfo[index].getTrackType() == (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)) {
                if (selectedTrackIndex == index)
                    selectedIndex = count;
                count++;
                TrackItem track = new TrackItem();
                track.setIndex(index);
                track.setLabel("Track " + count);
                audioTracks.add(track);
            }
        }

        CharSequence[] choiseItems = new CharSequence[audioTracks.size()];
        for (int index = 0; index < audioTracks.size(); index++)
            choiseItems[index] = audioTracks.get(index).getLabel();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Select audio track");
        builder.setSingleChoiceItems(choiseItems, selectedIndex, new TrackSelectListener());
        builder.setOnCancelListener(new TrackCancelListener());
        trackDialog = builder.create();
        trackDialog.show();
    }

    /**
     * The PiP window takes the aspect ratio of the surface's current width and height.
     */
    public void enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational aspectRatio = new Rational(surfaceView.getWidth(), surfaceView.getHeight());
            pipParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(pipParamsBuilder.build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent result) {
        // 101 is the same request code PermissionAllowListener uses for the phone-state
        // permission.
        if (responseCode == RESULT_OK && requestCode == 101) {
            restartAfterPermission();
        }
    }

    /**
     * While the controls are locked, back does nothing. Otherwise the position is read and saved
     * before stop and release, since the player can't report it afterwards.
     */
    @Override
    public void onBackPressed() {
        if (controls != null && !controls.isLocked()) {
            if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
                MessageHelper.savePosition(this, player.getCurrentPosition(), "" + playlist.get(currentIndex).getDateAdded());
            }
            Log.i("uuuuuuuu", String.valueOf(player.getCurrentPosition()));
            // These statics let a later launch seek back here when Full_MainActivity.resumeChoice
            // asks for it.
            lastPosition = player.getCurrentPosition();
            lastVideoTitle = videoTitle;
            player.stop();
            player.release();
            player = null;
            // With controls null, surfaceDestroyed releases the player and a later surfaceCreated
            // starts from scratch.
            controls = null;
            super.onBackPressed();
        }
    }

    /**
     * completed is set before playNext so the finished item's saved position is 0.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        completed = true;
        controls.resetProgress();
        playNext();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Skipped until onPrepared has recorded a video size; then the stored scaleMode is
        // reapplied against the new screen size.
        if (videoWidth > 0 && videoHeight > 0)
            surfaceView.applyLayout((float) ViewGestureListener.getScreenWidth(this), (float) ViewGestureListener.getScreenHeight(this), surfaceView.getWidth(), surfaceView.getHeight(), scaleMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Pauses only when the screen is off (isInteractive on API 20 and up, isScreenOn before),
        // so other pauses such as picture-in-picture leave the video running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? !powerManager.isInteractive() : !powerManager.isScreenOn()) {
            player.pause();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {

    }

    /**
     * Orientation follows the video: 1920 by 1080 requests sensor landscape, while portrait or
     * square video (equal sides) requests portrait.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        if (videoWidth > videoHeight)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.start();

        // Choices 1 and 2 both seek to lastPosition and reset the choice to 0, so it applies to
        // one preparation only.
        if (Full_MainActivity.resumeChoice == 1) {
            Log.i("nnnnnnn", "enterrecent" + String.valueOf(PlayerControls.currentPosition));
            PlayerControls.playerControl.seekTo(lastPosition);
            Full_MainActivity.resumeChoice = 0;
        }
        if (Full_MainActivity.resumeChoice == 2) {
            PlayerControls.playerControl.seekTo(lastPosition);
            Full_MainActivity.resumeChoice = 0;
        }

        controls.updatePlayIcon();
        player.setOnCompletionListener(this);
        if (playlist != null && playlist.size() > 0) {
            long end = MessageHelper.getSavedPosition(this, "" + playlist.get(currentIndex).getDateAdded());
            Log.i("VideoPlayerLog", String.valueOf(end));
            // The dialog is offered only for a saved position other than -1 or 0, a duration of at
            // least 1,800,000 ms (30 minutes), and no "use by default" setting.
            if (end != -1 && end != 0 && player.getDuration() >= 1800000 && !MessageHelper.isResumeDefault(this)) {
                controls.togglePlaybackAndShow();
                showResumeDialog(end);
            }
        }
        int audioCount = 0;
        for (MediaPlayer.TrackInfo track : player.getTrackInfo()) {
            if (track.getTrackType() == (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO))
                audioCount++;
        }
        // The audio-track count goes to the controls, which decide whether to show the language
        // option.
        controls.hideLanguage(audioCount);
        Log.i("VideoPlayerLog", String.valueOf(player.getTrackInfo().length));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial a dialog that cannot be cancelled offers Allow, which asks for the permission
        // again, or Cancel, which dismisses it.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                restartAfterPermission();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permisssion Denied");
                builder.setMessage("We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls.")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new Full_VideoPlayerActivity.PermissionAllowListener())
                        .setNegativeButton("Cancel", new Full_VideoPlayerActivity.DismissListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A video still playing is paused whenever the activity resumes.
        if (player != null && player.isPlaying())
            player.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves taps unconsumed here; taps on the container go to
        // ControlsClickListener.
        return false;
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving through the home button moves into PiP (API 26 and up) unless already there,
        // using the surface's current aspect ratio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
            Rational aspectRatio = new Rational(surfaceView.getWidth(), surfaceView.getHeight());
            pipParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(pipParamsBuilder.build());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The width and height arguments are ignored; sizes come from the player and are fitted to
        // the container in "Fit Screen" mode whatever scaleMode holds. Nothing happens until
        // onPrepared has set the sizes.
        if (videoHeight > 0 && videoWidth > 0) {
            surfaceView.applyLayout((float) container.getWidth(), (float) container.getHeight(), player.getVideoWidth(), player.getVideoHeight(), "Fit Screen");
            surfaceView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On first creation, start playback, releasing any player an earlier instance left behind.
        // On a later creation, reattach the surviving player to the new surface and resume.
        if (player == null || controls == null)
            startPlayback();
        else {
            player.setDisplay(surfaceView.getHolder());
            player.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After back press (controls null) the player is released; otherwise it is only paused and
        // kept for surfaceCreated to reattach.
        if (controls == null)
            releasePlayer();
        else if (player != null)
            player.pause();
    }

    /**
     * Resumes playback from where the player already is, with no seek.
     */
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
     * Requests READ_PHONE_STATE with code 101, and only if it is not already granted.
     */
    class PermissionAllowListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (ContextCompat.checkSelfPermission(Full_VideoPlayerActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(Full_VideoPlayerActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Resumes only a paused player, undoing the pause made when the dialog opened.
     */
    class TrackCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (player != null && !player.isPlaying())
                controls.togglePlaybackAndShow();
        }
    }

    /**
     * The dialog row is turned into the player's track index through audioTracks before selecting
     * it; the controls are then told to skip forward and the dialog is closed.
     */
    class TrackSelectListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int selectedPosition) {
            player.selectTrack(audioTracks.get(selectedPosition).getIndex());
            controls.skipForward();
            trackDialog.dismiss();
        }
    }

    /**
     * Pairs a MediaPlayer track index (-1 until set) with its dialog label.
     */
    class TrackItem {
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

    class ControlsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the container only shows or hides the controls. It does not toggle
            // playback.
            controls.toggleControls();
        }
    }

    /**
     * Stores the checkbox state each time it changes; onPrepared reads it through isResumeDefault
     * to skip the resume dialog.
     */
    class DefaultCheckListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MessageHelper.setDefaultResume(Full_VideoPlayerActivity.this, isChecked);
        }
    }

}
