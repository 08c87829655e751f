/*
 * Drives the Oreo-level player Full_VideoPlayerActivity through Robolectric: playback, gestures,
 * controls, the resume prompt, the main screen's recent dialog, picture-in-picture and the
 * floating window. It also holds the static helpers that OreoPlayerTest imports. movies registers
 * three videos, resetStatics clears every static the players and screens share across instances,
 * and listIntent builds a folder's intent. open and surfaceCreated bring up a player with a
 * surface. swipe, tap, drag and tapRow send touch sequences and idle between events. MediaEngine
 * is a MediaPlayer shadow that tests opt into; it reports extra audio tracks and keeps the
 * playback speed.
 */
package full.hd.videop.players;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Forty minutes in milliseconds, past the 30-minute limit under which a video gets no resume
     * prompt; media registers a file again with this length.
     */
    static final int LONG = 40 * 60_000;
    /**
     * Filled in setUp from movies(), matching indexes 0, 1 and 2 of the Movies list.
     */
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        resetStatics();
        File[] movies = movies();
        a = movies[0];
        b = movies[1];
        c = movies[2];
    }

    /** a.mp4, b.mp4 and c.mp4 in Movies, added in that order, each a minute long for the media player. */
    static File[] movies() throws Exception {
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            // Each call to TestDevice.video gets a value 100 higher than the one before; media
            // then gives the file a 60 000 ms length for ShadowMediaPlayer, which reads nothing
            // from the file itself.
            files[i] = TestDevice.video("Movies", "abc".charAt(i) + ".mp4", 2000, 1_600_000_100L + 100 * i);
            media(files[i], 60_000);
        }
        return files;
    }

    /** Resets the player side's statics; like a device's, a player without a source reports duration 0 (Robolectric's would throw). */
    static void resetStatics() {
        // Each of these fields is static and outlives the activity, fragment or service that set
        // it, so without this reset a test would start with an earlier test's player, list, index
        // or positions.
        Full_VideoPlayerActivity.player = null;
        Full_VideoPlayerActivity.lastPosition = 0;
        Full_VideoPlayerActivity.lastVideoTitle = null;
        PlayerControls.playerControl = null;
        PlayerControls.playbackSpeed = 1;
        Full_VideoPlayerActivitylessOreo.mediaPlayer = null;
        Full_VideoPlayerActivitylessOreo.videoList = new ArrayList<>();
        Full_VideoPlayerActivitylessOreo.currentIndex = 0;
        Full_VideoPlayerActivitylessOreo.videoUri = null;
        Full_VideoPlayerActivitylessOreo.instance = null;
        Full_VideoPlayerActivitylessOreo.lastPosition = 0;
        PlayerControlsView.playerControl = null;
        PlayerControlsView.lastPosition = 0;
        PlayerControlsView.savedPosition = 0;
        CheckServicesForApps.restoreRequested = 0;
        CheckServicesForApps.savedPosition = 0;
        Full_MainActivity.resumeChoice = 0;
        Full_MainActivity.lastPlayMode = 0;
        VideosListFragment.selectedPosition = 0;
        VideoListFragment.selectedPosition = 0;
        // MediaEngine goes back to no audio tracks and no selection.
        MediaEngine.audioTracks = 0;
        MediaEngine.selected = -1;
        // Registers the "idle" source with duration 0 and sets it on every MediaPlayer as it is
        // created, so a duration read before the real source is set returns 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("idle"), new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("idle")));
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Tells ShadowMediaPlayer the duration for a file's Uri; a second call for the same file
     * replaces it, as the resume tests do with LONG.
     */
    static void media(File file, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** The intent a folder's video list gives the player (VideosListFragment.playVideo). */
    static Intent listIntent(Class<?> player, String folder, int index) {
        // Builds the folder's path under external storage and lists it with FolderScanner, the
        // same list the app sends to the player.
        String path = new File(Environment.getExternalStorageDirectory(), folder).getPath();
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        // Cast for putSerializable; the bundle goes under "video_info" together with the index,
        // e.g. index 2 in Movies selects c.
        info.putSerializable("video_list", (Serializable) new FolderScanner(context()).getVideosInFolder(path));
        return new Intent(context(), player).putExtra("video_info", info);
    }

    static <T extends Activity> T open(Class<T> player, Intent intent) {
        // setup runs create, start and resume; idling then lets start-up work posted to the looper
        // run before the surface appears.
        T activity = Robolectric.buildActivity(player, intent).setup().get();
        TestDevice.idle();
        return surfaceCreated(activity);
    }

    /**
     * The fake holder only records callbacks, so this calls surfaceCreated on each of them; every
     * player a test reopens through follow needs this call too before its playback is checked.
     */
    static <T extends Activity> T surfaceCreated(T activity) {
        SurfaceView surface = activity.findViewById(R.id.videoSurface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Idles so work posted from the callbacks runs before the caller asserts.
        TestDevice.idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /**
     * performClick runs the listener at once; idling after it lets posted UI and player work
     * finish.
     */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestDevice.idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static int icon(Activity activity, int id) {
        // Compares by the resource id the drawable was created from, e.g. R.drawable.ic_pause
        // while playing.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Uri playing(MediaPlayer player) {
        // Reads the source Uri from the player's shadow, so it reflects the latest data source
        // set.
        return shadowOf(player).getSourceUri();
    }

    /** A finger's down, moves and up on the screen, as the window delivers them. */
    static void swipe(Activity activity, float x0, float y0, float x1, float y1, int moves) {
        // Example: swipe(player, 100, 200, 250, 200, 3) sends down at x 100, moves at x 150, 200
        // and 250 at t+20, t+40 and t+60, then up at x 250 at t+70. The events go to the decor
        // view and the device idles between them, so the activity's touch handling and anything it
        // posts run as for a real gesture.
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // With moves 0 the loop is skipped and up follows down at the same point, which is how tap
        // works.
        for (int i = 1; i <= moves; i++) {
            TestDevice.idle();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
        }
        TestDevice.idle();
        // Up comes 10 ms after the last move.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * moves + 10, MotionEvent.ACTION_UP, x1, y1, 0));
        TestDevice.idle();
    }

    static void tap(Activity activity, float x, float y) {
        swipe(activity, x, y, x, y, 0);
    }

    /** Touches a seek bar at the given fraction of its track, as a finger would. */
    static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings, so 0 is the track's left end, 1
        // its right end and 0.5 its middle.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, one move and up at the same point, 20 ms apart, so the seek bar takes it as a
        // touch that moves the thumb to that spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        TestDevice.idle();
    }

    /** A tap on a list row: the list's gesture detector confirms it after the double-tap timeout. */
    static void tapRow(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        // Aims at the row's centre in the list's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms covers that timeout, so the tap is confirmed and whatever it opens has started
        // before the next step.
        Lists.idle(400);
    }

    /** The device's media engine for a file with several audio tracks, and its playback speed. */
    @Implements(MediaPlayer.class)
    public static class MediaEngine extends ShadowMediaPlayer {
        static int audioTracks;
        static int selected = -1;
        /**
         * Kept per instance and starting at speed 1, so getPlaybackParams returns whatever the
         * player last set.
         */
        PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // The video track is always at index 0 and the audio tracks follow at 1, 2 and so on;
            // with audioTracks 2 the array has three entries.
            List<MediaPlayer.TrackInfo> tracks = new ArrayList<>();
            tracks.add(track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO));
            for (int i = 0; i < audioTracks; i++) tracks.add(track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
            return tracks.toArray(new MediaPlayer.TrackInfo[0]);
        }

        static MediaPlayer.TrackInfo track(int type) {
            // TrackInfo offers no public constructor, so reflection builds one from the type and
            // an empty MediaFormat.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, new MediaFormat()));
        }

        @Implementation
        protected int getSelectedTrack(int type) {
            // Always index 1, the first audio track, whatever the type asked; that is why the
            // track dialog opens with its first item checked.
            return 1;
        }

        @Implementation
        protected void selectTrack(int index) {
            // Recorded for the test; e.g. picking the dialog's second item selects track index 2.
            selected = index;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams value) {
            params = value;
        }
    }

    /** Playing: a tap in a folder's list plays that video, with title, times and a seek bar that follows. */
    @Test
    public void tappedVideoPlaysWithTitleTimesAndFollowingSeekBar() {
        Full_MainActivity main = TestDevice.startApp();
        // Folder row 0 opens Movies; video row 1 there is b.
        tapRow((RecyclerView) main.findViewById(R.id.rv_folders), 0);
        tapRow((RecyclerView) main.findViewById(R.id.rv_videos), 1);
        Full_VideoPlayerActivity player = surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivity.player));
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player, R.id.bottom_pause));
        Lists.idle(3000);
        assertEquals("b", text(player, R.id.top_title));
        assertEquals("00:03", text(player, R.id.bottom_time_current));
        assertEquals("01:00", text(player, R.id.bottom_time));
        // Progress counts in steps of 60 ms for this one-minute video, as the drag check in the
        // next test shows, so 3000 ms gives 3000 / 60 = 50.
        assertEquals(50, ((SeekBar) player.findViewById(R.id.bottom_seekbar)).getProgress());
    }

    /** Playing: play/pause, previous and next wrapping at both ends, the next video at completion, and a seek-bar drag. */
    @Test
    public void playPauseNextPreviousCompletionAndSeekBarDrag() {
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        // Pause, then play again; the button shows ic_play while paused.
        click(player, R.id.bottom_pause);
        assertFalse(Full_VideoPlayerActivity.player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(player, R.id.bottom_pause));
        click(player, R.id.bottom_pause);
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());

        // From a, previous wraps to the last video, c; next from c wraps to a, and next again
        // gives b.
        click(player, R.id.bottom_previous);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
        assertEquals("c", text(player, R.id.top_title));
        click(player, R.id.bottom_next);
        assertEquals(Uri.fromFile(a), playing(Full_VideoPlayerActivity.player));
        click(player, R.id.bottom_next);
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivity.player));
        // 61 s of clock runs past b's 60 s length, so completion starts c, which keeps playing.
        Lists.idle(61_000);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());

        click(player, R.id.bottom_pause);
        SeekBar bar = player.findViewById(R.id.bottom_seekbar);
        // Dragging to the middle sets position = progress × 60, e.g. progress 500 gives 30 000 ms,
        // shown as 00:30.
        drag(bar, 0.5f);
        assertEquals(bar.getProgress() * 60, Full_VideoPlayerActivity.player.getCurrentPosition());
        assertEquals("00:30", text(player, R.id.bottom_time_current));
    }

    /** Gestures: horizontal swipe seeks, left vertical swipe sets and saves the window brightness, right one the volume; taps show and hide. */
    @Test
    public void swipesSeekSetBrightnessAndVolumeAndTapsShowAndHide() {
        // System brightness 102 of 255 gives the window 0.4 when the player opens.
        Settings.System.putInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        assertEquals(0.4f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // Paused so that only the swipe moves the position.
        click(player, R.id.bottom_pause);
        int start = Full_VideoPlayerActivity.player.getCurrentPosition();
        // Rightward swipe of 150 px in three 50 px moves; the player is expected to seek forward
        // by 800 ms twice.
        swipe(player, 100, 200, 250, 200, 3);
        assertEquals(start + 2 * 800, Full_VideoPlayerActivity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(player, R.id.tv_info));

        swipe(player, 60, 300, 60, 159, 3);
        float brightness = player.getWindow().getAttributes().screenBrightness;
        // The same 141 px upward swipe on the left as in OreoPlayerTest, here added to the 0.4
        // start.
        assertEquals(0.4f + 141f / 470, brightness, 0.001f);
        assertEquals(brightness, BrightnessPrefs.getBrightness(player), 0f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // A swipe down on the right, from y 159 to y 300, also 141 px, lowers the volume from 9 to
        // 5.
        swipe(player, 200, 159, 200, 300, 3);
        assertEquals(9 - 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // After 5 s without a touch the controls hide, and the top bar slides up by its own
        // height.
        Lists.idle(5000);
        assertEquals(View.GONE, visibility(player, R.id.ll_pip));
        View top = player.findViewById(R.id.layout_top);
        assertEquals(-top.getHeight(), top.getTranslationY(), 0f);
        // A tap shows them again, back in place and fully opaque after 400 ms; a second tap hides
        // them again.
        tap(player, 160, 200);
        Lists.idle(400);
        assertEquals(View.VISIBLE, visibility(player, R.id.ll_pip));
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(1f, top.getAlpha(), 0f);
        tap(player, 160, 200);
        Lists.idle(500);
        assertEquals(View.GONE, visibility(player, R.id.ll_pip));
    }

    /** Controls: lock hides the controls, side buttons included, and blocks swipes and Back until unlock. */
    @Test
    public void lockBlocksSwipesAndBackUntilUnlock() {
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        click(player, R.id.bottom_pause);
        // The position while paused; the locked swipe below must leave it unchanged.
        int start = Full_VideoPlayerActivity.player.getCurrentPosition();
        click(player, R.id.bottom_lock);
        assertEquals(View.GONE, visibility(player, R.id.layout_bottom));
        assertEquals(View.VISIBLE, visibility(player, R.id.unlock1));
        assertEquals(View.GONE, visibility(player, R.id.ll_soundonoff));
        assertEquals(View.GONE, visibility(player, R.id.ll_multipleoption));
        assertEquals(View.GONE, visibility(player, R.id.ll_pip));
        swipe(player, 100, 200, 250, 200, 3);
        assertEquals(start, Full_VideoPlayerActivity.player.getCurrentPosition());
        // Back is ignored while locked; after unlock the same swipe seeks 1600 ms and Back
        // finishes the player.
        player.onBackPressed();
        assertFalse(player.isFinishing());

        click(player, R.id.unlock1);
        assertEquals(View.VISIBLE, visibility(player, R.id.layout_bottom));
        assertEquals(View.VISIBLE, visibility(player, R.id.ll_pip));
        swipe(player, 100, 200, 250, 200, 3);
        assertEquals(start + 2 * 800, Full_VideoPlayerActivity.player.getCurrentPosition());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /** Controls: the scale button cycles Crop, Stretch, 100%, Fit Screen and resizes the surface each time. */
    @Test
    public void scaleButtonCyclesModesAndResizesSurface() {
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        StringBuilder seen = new StringBuilder();
        // Four clicks, recording the info text and the surface's layout width after each; after
        // the fourth the icon is back to crop.
        for (int i = 0; i < 4; i++) {
            click(player, R.id.bottom_fullscreen);
            seen.append(text(player, R.id.tv_info)).append(' ').append(player.surfaceView.getLayoutParams().width).append(',');
        }
        assertEquals("Crop 313,Stretch 279,100% 213,Fit Screen 302,", seen.toString());
        assertEquals(R.drawable.ic_crop, icon(player, R.id.bottom_fullscreen));
    }

    /** Controls: rotate switches the orientation; opening keeps the user's volume, and mute silences the music stream and restores it. */
    @Test
    public void rotateSwitchesOrientationAndMuteToggles() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Set before opening, so the check after opening shows the player keeps 9.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Rotation toggles, landscape first, then portrait.
        click(player, R.id.ib_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(player, R.id.ib_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // Mute sets the music stream to 0; the second click brings back the 9 it had.
        click(player, R.id.ll_soundonoff);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(player, R.id.ll_soundonoff);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Controls: the options button opens night mode, the brightness dialog (value/255) and the speed dialog. */
    @Test
    @Config(shadows = MediaEngine.class)
    public void optionsOpenNightModeBrightnessAndSpeed() {
        // 51 of 255 is 0.2, the value the brightness dialog applies when it opens.
        Settings.System.putInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        click(player, R.id.ll_multipleoption);
        assertEquals(View.VISIBLE, visibility(player, R.id.ll_nightmode));
        // Night mode lowers the window to 0.01; a second click sets it to 1.
        click(player, R.id.ll_nightmode);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0f);
        click(player, R.id.ll_nightmode);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);

        click(player, R.id.ll_brightness);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0.2f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        SeekBar level = dialog.findViewById(R.id.seekbar);
        // The progress from the drag goes to the system setting, to the window as progress/255 and
        // to the dialog's text.
        drag(level, 0.8f);
        assertEquals(level.getProgress(), Settings.System.getInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(level.getProgress() / 255f, player.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("" + level.getProgress(), ((TextView) dialog.findViewById(R.id.txtbright)).getText().toString());
        click(dialog.getWindow().getDecorView(), R.id.ll_close);
        assertFalse(dialog.isShowing());

        click(player, R.id.ll_multipleoption);
        click(player, R.id.ll_speed);
        dialog = ShadowDialog.getLatestDialog();
        // Two thirds of the speed bar must set MediaEngine's params to speed 2.
        drag((SeekBar) dialog.findViewById(R.id.seekbar2), 2 / 3f);
        assertEquals(2f, Full_VideoPlayerActivity.player.getPlaybackParams().getSpeed(), 0f);
        click(dialog.getWindow().getDecorView(), R.id.ll_close2);
        assertFalse(dialog.isShowing());
    }

    /** Controls: the audio-track button shows only for several audio tracks, and its dialog selects one. */
    @Test
    @Config(shadows = MediaEngine.class)
    public void audioTrackButtonAndDialogForSeveralTracks() {
        // With no audio tracks, the default, the button is gone; Back closes that player before
        // the second open.
        Full_VideoPlayerActivity single = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        assertEquals(View.GONE, visibility(single, R.id.top_languageTrack));
        single.onBackPressed();
        MediaEngine.audioTracks = 2;
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        assertEquals(View.VISIBLE, visibility(player, R.id.top_languageTrack));
        click(player, R.id.top_languageTrack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One item per audio track, numbered from 1; item 0 is checked because getSelectedTrack
        // returns index 1, the first audio track, and playback pauses while the dialog is up.
        assertEquals("Track 1,Track 2", String.join(",", shadowOf(dialog).getItems()));
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        assertFalse(Full_VideoPlayerActivity.player.isPlaying());
        // Item 1 is the second audio track, index 2 after the video track; choosing it closes the
        // dialog and resumes playback.
        shadowOf(dialog).clickOnItem(1);
        TestDevice.idle();
        assertEquals(2, MediaEngine.selected);
        assertFalse(dialog.isShowing());
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());
        assertEquals("00:01", text(player, R.id.bottom_time_current));
    }

    /** Controls: the top-bar back button closes the player. */
    @Test
    public void topBackClosesPlayer() {
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0));
        click(player, R.id.top_back);
        assertTrue(player.isFinishing());
        assertNull(Full_VideoPlayerActivity.player);
    }

    /** Resume: Back saves the position; reopening a long video offers to resume, and RESUME seeks there. */
    @Test
    public void backSavesPositionAndResumeSeeksThere() {
        // a now reports 40 minutes, which is past the prompt's limit.
        media(a, LONG);
        Intent intent = listIntent(Full_VideoPlayerActivity.class, "Movies", 0);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, intent);
        // 5 s of play, then Back saves the position; the second open with the same intent shows
        // the prompt with playback paused.
        Lists.idle(5000);
        player.onBackPressed();
        Full_VideoPlayerActivity resumed = open(Full_VideoPlayerActivity.class, intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wish to resume from where you stopped?", shadowOf(dialog).getMessage().toString());
        assertFalse(Full_VideoPlayerActivity.player.isPlaying());
        // The positive button resumes at 00:05 and restarts playback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals("00:05", text(resumed, R.id.bottom_time_current));
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());
    }

    /** Resume: a video under 30 minutes gets no prompt; "Use by default" stops it for long ones. */
    @Test
    public void shortVideosGetNoPromptAndUseByDefaultStopsIt() {
        // a still has its 60 s length here, so the first two opens go without a prompt.
        Intent intent = listIntent(Full_VideoPlayerActivity.class, "Movies", 0);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, intent);
        Lists.idle(5000);
        player.onBackPressed();
        player = open(Full_VideoPlayerActivity.class, intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Lists.idle(5000);
        player.onBackPressed();

        // a is now long and the prompt appears; the first child of its custom view is clicked
        // before the negative button, and after that the test expects no prompt on later opens.
        media(a, LONG);
        player = open(Full_VideoPlayerActivity.class, intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle();
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());
        Lists.idle(5000);
        player.onBackPressed();
        // Clears the recorded dialog, so the null check sees only what the last open shows.
        ShadowAlertDialog.reset();
        open(Full_VideoPlayerActivity.class, intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Resume: on the main screen, the recent button plays the first video when nothing was played yet. */
    @Test
    public void recentPlaysFirstVideoWhenNothingWasPlayed() {
        Full_MainActivity main = TestDevice.startApp();
        // With nothing played yet, the recent button goes straight to the player with a, the first
        // video.
        click(main, R.id.recentIv);
        surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        assertEquals(Uri.fromFile(a), playing(Full_VideoPlayerActivity.player));
    }

    /** Resume: after a folder's video, the recent dialog names it and its Cancel resumes it where Back left it. */
    @Test
    public void recentDialogResumesTheLastVideo() {
        Full_MainActivity main = TestDevice.startApp();
        tapRow((RecyclerView) main.findViewById(R.id.rv_folders), 0);
        // Video row 2 is c; after 3 s and Back, the recent dialog names c.
        tapRow((RecyclerView) main.findViewById(R.id.rv_videos), 2);
        Full_VideoPlayerActivity player = surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        Lists.idle(3000);
        player.onBackPressed();

        click(main, R.id.recentIv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("c", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // Cancel reopens c where it stopped, at 00:03.
        click(dialog.getWindow().getDecorView(), R.id.btn_cancel);
        player = surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
        assertEquals("00:03", text(player, R.id.bottom_time_current));
    }

    /** Resume: after the first video of a folder, the recent dialog's OK replays that video, not the first of all videos. */
    @Test
    public void recentDialogReplaysTheFolderListFirstVideo() throws Exception {
        // Adds a Camera folder with its own one-minute video, so a video outside Movies exists.
        File other = TestDevice.video("Camera", "0.mp4", 2000, 1_600_000_400L);
        media(other, 60_000);
        Full_MainActivity main = TestDevice.startApp();
        // The test expects folder row 1 to start with a, and OK must replay a rather than the
        // Camera file.
        tapRow((RecyclerView) main.findViewById(R.id.rv_folders), 1);
        tapRow((RecyclerView) main.findViewById(R.id.rv_videos), 0);
        surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class)).onBackPressed();

        click(main, R.id.recentIv);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        assertEquals(Uri.fromFile(a), playing(Full_VideoPlayerActivity.player));
    }

    /** Playing: a player left open by an instance that ended without Back gives way to the next video opened. */
    @Test
    public void nextOpenedVideoReplacesAPlayerLeftByAnEndedInstance() {
        // This instance gets its surface and then runs through destroy without Back.
        ActivityController<Full_VideoPlayerActivity> first = Robolectric.buildActivity(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 0)).setup();
        surfaceCreated(first.get());
        first.pause().stop().destroy();
        // The next open must play b with b's title instead of keeping the earlier player's source.
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, listIntent(Full_VideoPlayerActivity.class, "Movies", 1));
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivity.player));
        assertEquals("b", text(player, R.id.top_title));
    }

    /** Floating window: from API 26 its full-screen button reopens the video in the player of that level. */
    @Test
    public void floatingWindowFullScreenOpensTheOreoPlayer() {
        // Opens the pre-Oreo player on b at the default SDK level, leaving index 1 in the statics
        // for the window, which is built without an intent.
        open(Full_VideoPlayerActivitylessOreo.class, listIntent(Full_VideoPlayerActivitylessOreo.class, "Movies", 1));
        // startCommand(0, 1) is enough to show the overlay.
        CheckServicesForApps window = Robolectric.buildService(CheckServicesForApps.class).create().startCommand(0, 1).get();
        click(CheckServicesForApps.overlayView, R.id.ll_fullscreenlay);
        Intent reopen = shadowOf(window).getNextStartedActivity();
        // At this SDK level the reopen intent targets Full_VideoPlayerActivity and carries
        // video_index 1 in video_info.
        assertEquals(Full_VideoPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1, reopen.getBundleExtra("video_info").getInt("video_index"));
    }

    /** Resume: after the first video of all videos, refreshed and sorted since, the recent dialog's OK replays that video. */
    @Test
    public void recentDialogReplaysTheAllVideosListFirstVideo() {
        Full_MainActivity main = TestDevice.startApp();
        click(main, R.id.videoIv);
        ((VideoListFragment) Lists.shown(main)).onRefresh();
        Lists.option(main, R.id.descending);
        tapRow((RecyclerView) main.findViewById(R.id.rv_videos), 0);
        surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class)).onBackPressed();

        click(main, R.id.recentIv);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        surfaceCreated(TestDevice.follow(main, Full_VideoPlayerActivity.class));
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
    }

    /** Picture-in-picture: the pip button enters it, and so does leaving the app. */
    @Test
    public void pipButtonAndLeavingTheAppEnterPictureInPicture() {
        Intent intent = listIntent(Full_VideoPlayerActivity.class, "Movies", 0);
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, intent);
        // The pip button puts this player into picture-in-picture; Back then closes it.
        click(player, R.id.ll_pip);
        assertTrue(player.isInPictureInPictureMode());
        player.onBackPressed();

        // A second instance enters picture-in-picture only once the user leaves the app, which
        // userLeaving simulates.
        ActivityController<Full_VideoPlayerActivity> left = Robolectric.buildActivity(Full_VideoPlayerActivity.class, intent).setup();
        surfaceCreated(left.get());
        assertFalse(left.get().isInPictureInPictureMode());
        left.userLeaving();
        assertTrue(left.get().isInPictureInPictureMode());
    }

    /** Another app's VIEW intent with a video file's Uri plays that file; Previous and Next have no list to move in. */
    @Test
    public void viewIntentFromAnotherAppPlaysTheFile() {
        // Only a Uri and a type, with no list, so Next and then Previous both keep c.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(c), "video/mp4");
        Full_VideoPlayerActivity player = open(Full_VideoPlayerActivity.class, view);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
        assertTrue(Full_VideoPlayerActivity.player.isPlaying());
        click(player, R.id.bottom_next);
        click(player, R.id.bottom_previous);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivity.player));
    }
}
