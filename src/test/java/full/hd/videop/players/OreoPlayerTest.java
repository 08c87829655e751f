/*
 * Runs the pre-Oreo player Full_VideoPlayerActivitylessOreo and its floating-window service
 * CheckServicesForApps. setUp forces Build.VERSION.SDK_INT to 25 by reflection and restoreSdk puts
 * it back. Setup and interactions go through PlayerTest's static helpers, which reset the shared
 * statics, register three one-minute videos a, b and c in Movies, build intents the way a folder
 * list does and fire the surface callbacks. The player keeps its MediaPlayer, list, index and
 * positions in statics, so assertions read Full_VideoPlayerActivitylessOreo.mediaPlayer directly,
 * and the floating window continues from positions left in PlayerControlsView.
 */
package full.hd.videop.players;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static full.hd.videop.players.PlayerTest.click;
import static full.hd.videop.players.PlayerTest.context;
import static full.hd.videop.players.PlayerTest.drag;
import static full.hd.videop.players.PlayerTest.listIntent;
import static full.hd.videop.players.PlayerTest.open;
import static full.hd.videop.players.PlayerTest.playing;
import static full.hd.videop.players.PlayerTest.surfaceCreated;
import static full.hd.videop.players.PlayerTest.swipe;
import static full.hd.videop.players.PlayerTest.tap;
import static full.hd.videop.players.PlayerTest.tapRow;
import static full.hd.videop.players.PlayerTest.text;
import static full.hd.videop.players.PlayerTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pair routed below SDK 26, on a device that reports SDK 25 for the length of each test. */
@RunWith(RobolectricTestRunner.class)
public class OreoPlayerTest {
    /**
     * Shorthand for the player class under test, passed to open, listIntent and TestDevice.follow.
     */
    static final Class<Full_VideoPlayerActivitylessOreo> OLD = Full_VideoPlayerActivitylessOreo.class;
    /**
     * The files PlayerTest.movies adds, in order, so list index 0, 1 and 2 select a, b and c.
     */
    File a, b, c;
    /**
     * The real SDK level, read before the override and written back after each test.
     */
    int sdk;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        PlayerTest.resetStatics();
        File[] movies = PlayerTest.movies();
        a = movies[0];
        b = movies[1];
        c = movies[2];
        sdk = Build.VERSION.SDK_INT;
        // Set after the videos are registered, so only the code the test runs sees level 25.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    }

    @After
    public void restoreSdk() {
        // Without this the forced value would stay in Build.VERSION's static field after the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Pre-Oreo player: a folder's video plays with title and times at the user's volume, and next and previous wrap. */
    @Test
    public void olderDevicePlayerPlaysAndWraps() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Volume 9 is set first, so the check after opening shows that the player leaves the
        // user's volume alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // Index 2 of Movies is c, the last video; next from c wraps to a, and previous from a
        // wraps back to c.
        Full_VideoPlayerActivitylessOreo player = open(OLD, listIntent(OLD, "Movies", 2));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        // Two seconds of clock make the current time read 00:02 against the one-minute length
        // registered for each file.
        Lists.idle(2000);
        assertEquals("c", text(player, R.id.top_title));
        assertEquals("00:02", text(player, R.id.bottom_time_current));
        assertEquals("01:00", text(player, R.id.bottom_time));
        click(player, R.id.bottom_next);
        assertEquals(Uri.fromFile(a), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        click(player, R.id.bottom_previous);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        assertTrue(Full_VideoPlayerActivitylessOreo.mediaPlayer.isPlaying());
    }

    /** Pre-Oreo controls: a left vertical swipe sets and saves the brightness, the dialog sets value/255, lock hides the side buttons, a tap hides the controls, the audio-track button stays hidden, the top-bar back exits. */
    @Test
    public void olderDeviceControlsSwipeTapAndBack() {
        Full_VideoPlayerActivitylessOreo player = open(OLD, listIntent(OLD, "Movies", 0));
        assertEquals(View.GONE, visibility(player, R.id.top_languageTrack));
        // Upward swipe on the left side from y 300 to y 159 in three moves, 141 px in all; the
        // expected brightness adds 141/470 to 0.01.
        swipe(player, 60, 300, 60, 159, 3);
        float brightness = player.getWindow().getAttributes().screenBrightness;
        assertEquals(0.01f + 141f / 470, brightness, 0.001f);
        // BrightnessPrefs must store exactly the value the window got.
        assertEquals(brightness, BrightnessPrefs.getBrightness(player), 0f);
        click(player, R.id.ll_multipleoption);
        click(player, R.id.ll_brightness);
        SeekBar level = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // Drags to 80% of the dialog's seek bar; whatever progress that gives, the window
        // brightness must be exactly progress/255.
        drag(level, 0.8f);
        assertEquals(level.getProgress() / 255f, player.getWindow().getAttributes().screenBrightness, 0f);
        ShadowDialog.getLatestDialog().dismiss();
        // Lock hides the pip and sound buttons; unlock1 then lifts the lock so the tap below acts
        // on the controls.
        click(player, R.id.bottom_lock);
        assertEquals(View.GONE, visibility(player, R.id.ll_pip));
        assertEquals(View.GONE, visibility(player, R.id.ll_soundonoff));
        click(player, R.id.unlock1);
        // A tap on the video area hides the shown controls, and 500 ms lets the hide finish.
        tap(player, 160, 200);
        Lists.idle(500);
        assertEquals(View.GONE, visibility(player, R.id.ll_pip));
        click(player, R.id.top_back);
        assertTrue(player.isFinishing());
        // Leaving through the top bar also clears the static player, so nothing is left playing
        // after the activity finishes.
        assertNull(Full_VideoPlayerActivitylessOreo.mediaPlayer);
    }

    /** Pre-Oreo player opened by another app's VIEW intent: Previous has no list to move in. */
    @Test
    public void olderDeviceViewIntentPreviousKeepsTheFile() {
        // Only a Uri and a type, with no video_info bundle, so the player has a single file and no
        // list.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(c), "video/mp4");
        Full_VideoPlayerActivitylessOreo player = open(OLD, view);
        click(player, R.id.bottom_previous);
        assertEquals(Uri.fromFile(c), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
    }

    /** Pre-Oreo player: a player left open by an instance that ended without Back gives way to the next video opened. */
    @Test
    public void olderDeviceNextOpenedVideoReplacesAPlayerLeftByAnEndedInstance() {
        // The first instance runs through destroy without Back; the second open must still switch
        // playback to b.
        surfaceCreated(Robolectric.buildActivity(OLD, listIntent(OLD, "Movies", 0)).setup().pause().stop().destroy().get());
        Full_VideoPlayerActivitylessOreo player = open(OLD, listIntent(OLD, "Movies", 1));
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        assertEquals("b", text(player, R.id.top_title));
    }

    /** Pre-Oreo audio tracks: the button shows for several audio tracks. */
    @Test
    @Config(shadows = PlayerTest.MediaEngine.class)
    public void olderDeviceShowsAudioTrackButtonForSeveralTracks() {
        // With MediaEngine as the MediaPlayer shadow, two audio tracks besides the video track
        // make the button visible; the controls test above sees it hidden with none.
        PlayerTest.MediaEngine.audioTracks = 2;
        Full_VideoPlayerActivitylessOreo player = open(OLD, listIntent(OLD, "Movies", 0));
        assertEquals(View.VISIBLE, visibility(player, R.id.top_languageTrack));
    }

    /** Pre-Oreo resume: Back leaves the title for the main screen's recent dialog, whose Cancel reopens the old player where it stopped. */
    @Test
    public void olderDeviceRecentDialogResumesWhereBackLeft() {
        Full_MainActivity main = TestDevice.startApp();
        // Folder row 0, then video row 1, which is b; follow picks up the player the main screen
        // started.
        tapRow((RecyclerView) main.findViewById(R.id.rv_folders), 0);
        tapRow((RecyclerView) main.findViewById(R.id.rv_videos), 1);
        Full_VideoPlayerActivitylessOreo player = surfaceCreated(TestDevice.follow(main, OLD));
        // Three seconds of play, then Back, leave b and its position for the recent dialog.
        Lists.idle(3000);
        player.onBackPressed();

        click(main, R.id.recentIv);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("b", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // Cancel reopens the player instead of starting over, so it must come back to b at 00:03.
        click(dialog, R.id.btn_cancel);
        player = surfaceCreated(TestDevice.follow(main, OLD));
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        assertEquals("00:03", text(player, R.id.bottom_time_current));
    }

    /** Floating window: the pip button closes the player and starts the window, which plays on; its full-screen button reopens the player there. */
    @Test
    public void pipStartsFloatingWindowWhoseFullScreenReopensThePlayer() {
        Full_VideoPlayerActivitylessOreo player = open(OLD, listIntent(OLD, "Movies", 1));
        // Plays b for three seconds, so the window is handed a position other than 0.
        Lists.idle(3000);
        click(player, R.id.ll_pip);
        assertTrue(player.isFinishing());
        // On this player the pip button starts the window as a service; the recorded start intent
        // is used to build that service by hand.
        Intent started = shadowOf(context()).getNextStartedService();
        assertEquals(CheckServicesForApps.class.getName(), started.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, bring the service up with its
        // overlay view.
        CheckServicesForApps window = Robolectric.buildService(CheckServicesForApps.class, started).create().startCommand(0, 1).get();
        VideoView video = CheckServicesForApps.overlayView.findViewById(R.id.videoview1);
        assertEquals(Uri.fromFile(b).toString(), shadowOf(video).getVideoURIString());
        // The window's VideoView must continue from the position the player saved, which is at
        // least the three seconds played.
        assertEquals(PlayerControlsView.lastPosition, video.getCurrentPosition());
        assertTrue(PlayerControlsView.lastPosition >= 3000);
        assertTrue(video.isPlaying());

        click(CheckServicesForApps.overlayView, R.id.ll_fullscreenlay);
        // Full screen stops the service and starts the player again with an intent sent from the
        // window's context.
        assertEquals(CheckServicesForApps.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
        Intent reopen = shadowOf(window).getNextStartedActivity();
        assertEquals(OLD.getName(), reopen.getComponent().getClassName());
        // The reopened player is given its surface by hand and must be back on b at 00:03.
        player = surfaceCreated(Robolectric.buildActivity(OLD, reopen).setup().get());
        assertEquals(Uri.fromFile(b), playing(Full_VideoPlayerActivitylessOreo.mediaPlayer));
        assertEquals("00:03", text(player, R.id.bottom_time_current));
    }

    /** Floating window: its close button stops it, and its end announces itself. */
    @Test
    public void floatingWindowCloseStopsIt() {
        // Opens a, starts the window from the pip button, then builds the service from the
        // recorded start intent.
        click(open(OLD, listIntent(OLD, "Movies", 0)), R.id.ll_pip);
        ServiceController<CheckServicesForApps> window = Robolectric.buildService(CheckServicesForApps.class,
                shadowOf(context()).getNextStartedService()).create().startCommand(0, 1);
        click(CheckServicesForApps.overlayView, R.id.ll_closelay);
        assertEquals(CheckServicesForApps.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
        // After destroy, the first broadcast recorded in the test must carry the app's package
        // name as its action.
        window.destroy();
        assertEquals("full.hd.videop.players", shadowOf(context()).getBroadcastIntents().get(0).getAction());
    }
}
