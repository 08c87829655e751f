/*
 * Hosts the app's main screen, where four image buttons drive all navigation. onCreate wires their
 * click listeners, asks for the overlay permission through checkOverlayPermission on API 23+, and
 * puts FoldersFragment into the flyt_show_frag container; onActivityResult puts it there again
 * when the settings page returns with request code 1234. The folder and video buttons swap
 * fragments in that same container and load interstitials through loadInterstitialAd, which shows
 * each ad once it has loaded. The recent button starts a player activity from static state kept by
 * other classes: lastPlayMode picks the list, and that class's videoList and selectedPosition
 * supply the list and start index packed into the Intent. Back opens a rating dialog instead of
 * closing the screen.
 */
package full.hd.videop.players;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support AppCompatActivity, which supplies getSupportFragmentManager for the fragment
 * swaps done by the click handlers and by onActivityResult.
 */
public class Full_MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Each view is looked up in onCreate and gets its click listener there, so none of them is
     * usable before onCreate has run.
     */
    ImageView folderImage,videoImage,recentImage,adImage;
    /**
     * Replaced on every loadInterstitialAd call. Only the newest instance is reachable from here,
     * and the anonymous listener shows whatever this field holds at the moment it fires.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Cached once in onCreate because every tab handler and onActivityResult commit their replace
     * transactions through it, always into the same flyt_show_frag container.
     */
    private android.support.v4.app.FragmentManager fragmentManager;
    public static List<VideoFolder> videoItems = new ArrayList<>();
    public static List<VideoItem> mediaItems = new ArrayList<>();
    /**
     * Assigned in onCreate, so it holds the most recently created instance of this activity; being
     * public and static it can be read without a reference to the activity.
     */
    public static Activity currentActivity;
    private long lastClickTime = 0;
    /**
     * Cycles through 1, 2, 3, 4 in the folder tap handler. Its start value of 1 makes the very
     * first folder tap load an ad.
     */
    int adCounter = 1;
    /**
     * Only read in this class, by the recent button handler. Until another class sets it to 1 or
     * 2, its initial 0 sends every tap to the dialog-free default branch.
     */
    public static int lastPlayMode = 0;
    /**
     * Only written in this class: the resume dialog's cancel button stores 1 in mode 1 and 2 in
     * mode 2. Playback itself does not depend on it here.
     */
    public static int resumeChoice = 0;
    int tapCount = 1;

    /**
     * A new ad object and request are built on every call and replace the field. The listener
     * calls show() through the field rather than a captured local, so it acts on whichever instance
     * the field holds when it fires.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit id is read from the string resource R.string.full, so a different unit means
        // editing that resource rather than this method.
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous and show() runs later from onAdLoaded. Since only onAdLoaded is
        // overridden, a failed load shows nothing and produces no message.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown straight from the load callback, so it appears over whatever
                // screen is current when loading finishes, with no check of this activity's state.
                interstitialAd.show();
            }
        });
    }
    /**
     * Returns true in every case. On API 23+ without the draw-over-apps permission it also opens
     * the system overlay settings page with request code 1234, so callers run their true branch at
     * once and onActivityResult reloads the folder list when the user comes back from settings.
     */
    public boolean checkOverlayPermission(){


        // Settings.canDrawOverlays and ACTION_MANAGE_OVERLAY_PERMISSION are API 23 additions, so
        // the request is only made behind this SDK test.
        if(Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // The package: URI opens the overlay page for this app alone rather than the list
                // of all apps; the id comes from getPackageName at run time.
                Intent myIntent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));

                // 1234 is also the code handled in onActivityResult.
                startActivityForResult(myIntent, 1234);
            }
        }
        return true;
    }


    /**
     * Does not call super.onBackPressed, so Back never closes the activity by itself. It only
     * builds and shows the rating dialog, and the app closes only through that dialog's cancel
     * button.
     */
    @Override
    public void onBackPressed() {

        // Create custom dialog
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the view becomes the dialog's content, not part of
        // this activity's own layout.
        View dialogeBox = inflater.inflate(R.layout.full_rate_dialog, null);
        Button cancel = dialogeBox.findViewById(R.id.btn_cancel);
        Button ok = dialogeBox.findViewById(R.id.btn_ok);

        Dialog dialog = new Dialog(this);
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(dialogeBox);
        // The listeners are attached after show(); clicks are delivered later on the same main
        // thread, so none can arrive before they are set.
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack once the user leaves
                    // it, and MULTIPLE_TASK with NEW_DOCUMENT open it as a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                    // Reached after either startActivity call returns, so the dialog is already
                    // gone when the user comes back to this screen.
                    dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // finishAffinity ends this activity and every activity below it in the task that
                // shares its affinity, so the whole app stack closes, not only this screen.
                dialog.dismiss();
                finishAffinity();
            }
        });
    }

    /**
     * Builds the screen and sets all four click handlers; the folder list is shown at start and
     * every later screen change comes from those handlers or from onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_activity_main);
        // Crashlytics is started through Fabric before the views are looked up, so it is already
        // running when the rest of onCreate executes.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        fragmentManager = getSupportFragmentManager();
        folderImage = (ImageView)findViewById(R.id.folderIv);
        videoImage = (ImageView)findViewById(R.id.videoIv);
        recentImage =(ImageView)findViewById(R.id.recentIv);
        adImage = (ImageView)findViewById(R.id.ad_button);

        // Set before any listener can fire, so code reached from the handlers already sees this
        // instance.
        currentActivity = this;


        // Any exception from the permission check or the first fragment transaction is swallowed,
        // so onCreate continues and the listeners below are still set; the container then stays
        // empty until a tab is tapped.
        try
        {
            if((checkOverlayPermission()))
            {
                // AdConfig.impressionCount is set to 1 each time a FoldersFragment is put in
                // place: here, in the folder tap handler and in onActivityResult.
                AdConfig.impressionCount=1;
                // commit only schedules the replace; the fragment is attached after onCreate
                // returns, not on this line.
                fragmentManager.beginTransaction().replace(R.id.flyt_show_frag, new FoldersFragment()).commit();
            }
        }catch (Exception ex){


        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                // checkOverlayPermission returns true, so this tap always opens MoreAppsActivity;
                // on API 23+ without the overlay permission the overlay settings page is started
                // first, and both activities are launched.
                if((checkOverlayPermission()))
                {
                    startActivity(new Intent(Full_MainActivity.this, MoreAppsActivity.class));
                }
                else {
                    Toast.makeText(Full_MainActivity.this, "Please connect with internet..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        folderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The folder path sets impressionCount to 1 before creating its fragment, while
                // the video path sets both counters to 0, so the two fragments start from
                // different AdConfig values.
                AdConfig.impressionCount=1;
                // A new FoldersFragment is built on every tap and replaces the current one, even
                // when the folder list is already on screen.
                fragmentManager.beginTransaction().replace(R.id.flyt_show_frag, new FoldersFragment()).commit();

                // Load an interstitial on every other tap
                if ((adCounter == 1) || (adCounter == 3) || (adCounter == 5)) {
                    loadInterstitialAd();
                }
                adCounter = adCounter + 1;
                // The reset runs after the increment, so the value kept between taps always stays
                // in the range 1 to 4.
                if (adCounter == 5) {
                    adCounter = 1;
                }
            }
        });

        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both AdConfig counters go to 0 before the VideoListFragment is created, unlike
                // the folder path, which sets impressionCount to 1.
                AdConfig.clickCount=0;
                AdConfig.impressionCount=0;
                fragmentManager.beginTransaction().replace(R.id.flyt_show_frag, new VideoListFragment()).commit();
                    // Unlike the folder tap, every video tap loads and then shows an interstitial,
                    // with no counter to space them out.
                    loadInterstitialAd();
            }
        });

        // Every path needs its list populated: index 0 of Full_SplashActivity.allVideos, or
        // selectedPosition of the fragment list, must exist, or get() throws
        // IndexOutOfBoundsException.
        recentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only assigned in the default branch; each dialog button handler declares its own
                // local of the same name instead.
                Intent playIntent = null;
                // Shared by both dialog branches; each branch assigns them from the layout it has
                // just inflated.
                Button okay, cancel;
                // 1: resume from VideosListFragment, 2: resume from VideoListFragment,
                // otherwise play the first video of the splash list
                if(lastPlayMode == 1 ){

                    // Create custom dialog
                    LayoutInflater inflater = LayoutInflater.from(Full_MainActivity.this);
                    // The resume dialog is inflated again on every tap, so a second tap builds a
                    // second dialog instead of reusing the first.
                    View dialogeBox = inflater.inflate(R.layout.full_resume_play_dialog, null);
                    okay = dialogeBox.findViewById(R.id.btn_ok);
                    cancel = dialogeBox.findViewById(R.id.btn_cancel);

                    TextView title =(TextView) dialogeBox.findViewById(R.id.title_text);
                    // The title is whatever Full_VideoPlayerActivity.lastVideoTitle holds at tap
                    // time; it is not refreshed while the dialog stays open.
                    title.setText(Full_VideoPlayerActivity.lastVideoTitle);


                    // Declared final so that both anonymous button listeners below can capture it
                    // and dismiss it.
                    final Dialog dialog = new Dialog(Full_MainActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(dialogeBox);
                    dialog.show();

                    // The okay and cancel handlers run the same playback steps, and cancel only
                    // adds the resumeChoice write. Each handler splits first on selectedPosition
                    // being 0 or not, then on SDK level.
                    okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Dismissed first, so the dialog is gone even when a later early
                            // return stops playback.
                            dialog.dismiss();
                            Intent playIntent = null;

                            // When selectedPosition is 0 the other branch plays index 0, which is
                            // the same value, so both branches start at selectedPosition; the
                            // split only changes which expression is read.
                            if(VideosListFragment.selectedPosition !=0)
                            {
                                // Settings.System.canWrite exists from API 23, so below it the
                                // player is started without any write-settings check.
                                if (Build.VERSION.SDK_INT < 23)
                                {
                                    // Inside this branch SDK_INT is already below 23, so this test
                                    // holds and Full_VideoPlayerActivitylessOreo is the class
                                    // chosen.
                                    if(Build.VERSION.SDK_INT < 26)
                                    {
                                        playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivitylessOreo.class);

                                    }
                                    else if(Build.VERSION.SDK_INT >=26)
                                    {
                                        playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivity.class);
                                    }

                                    // A null path ends the handler before any Intent is sent, and
                                    // since the dialog is already dismissed the tap ends with no
                                    // message. An index at or past the list's size throws here,
                                    // before the null test is reached.
                                    if(VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getPath()==null){
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index",VideosListFragment.selectedPosition);
                                    // The whole list goes into the Bundle so the player receives
                                    // every entry along with the start index; the cast succeeds
                                    // only if the list object at run time implements Serializable.
                                    playInfo.putSerializable("video_list",(Serializable) VideosListFragment.videoList);
                                    // Both values travel nested in one Bundle under the extra key
                                    // video_info, so the receiving activity has to unpack that
                                    // Bundle to read video_index and video_list.
                                    playIntent.putExtra("video_info",playInfo);
                                    startActivity(playIntent);
                                }
                                else if(Build.VERSION.SDK_INT>=23)
                                {
                                    // On API 23+ playback goes ahead only once the app may modify
                                    // system settings; without that permission the else branch
                                    // opens the grant screen instead of a player.
                                    if(Settings.System.canWrite(Full_MainActivity.this))
                                    {
                                        // The click sound plays on v, the recent button captured
                                        // from the outer handler, not on the dialog's okay button
                                        // that was tapped.
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        // SDK_INT is 23 or more here, so API 23 to 25 gets
                                        // Full_VideoPlayerActivitylessOreo and API 26 and later
                                        // gets Full_VideoPlayerActivity.
                                        if(Build.VERSION.SDK_INT < 26)
                                        {
                                            playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivitylessOreo.class);

                                        }
                                        else if(Build.VERSION.SDK_INT >=26)
                                        {
                                            playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivity.class);
                                        }

                                        if(VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getPath()==null){
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index",VideosListFragment.selectedPosition);
                                        playInfo.putSerializable("video_list",(Serializable) VideosListFragment.videoList);
                                        playIntent.putExtra("video_info",playInfo);
                                        startActivity(playIntent);
                                        // Only the API 23+ paths call MessageHelper.putFlag, after
                                        // the player has started. The value passed is
                                        // getDateAdded() as a string; below 23 nothing is shown.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getDateAdded());

                                    }
                                    else

                                    {
                                        // ACTION_MANAGE_WRITE_SETTINGS with a package: URI opens
                                        // the write-settings grant page for the id given. The
                                        // literal id matches this file's package name, while the
                                        // overlay request builds its id from getPackageName.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:"+"full.hd.videop.players"));
                                        startActivity(intent);
                                        // No video starts on this path; after granting, the user
                                        // has to tap the recent button again and go through the
                                        // dialog once more.
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }
                                }
                            }
                            else if(VideosListFragment.selectedPosition ==0) {
                                // Same steps as the non-zero branch, with the literal index 0 in
                                // place of selectedPosition.
                                if (Build.VERSION.SDK_INT < 23) {

                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    // videoList.get(0) throws IndexOutOfBoundsException when
                                    // VideosListFragment.videoList is empty, before the null path
                                    // test can return.
                                    if (VideosListFragment.videoList.get(0).getPath() == null) {
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index", 0);
                                    playInfo.putSerializable("video_list", (Serializable) VideosListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);


                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    // Same permission gate as the non-zero branch: playback needs
                                    // canWrite to be true, otherwise the grant page opens.
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if (VideosListFragment.videoList.get(0).getPath() == null) {
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index", 0);
                                        playInfo.putSerializable("video_list", (Serializable) VideosListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // The flag call mirrors the non-zero branch, using the
                                        // date of the entry at index 0, which is the entry just
                                        // started.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideosListFragment.videoList.get(0).getDateAdded());

                                    }
                                    else
                                        {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        // Same grant page as in the other branches, built from the
                                        // same literal package id.
                                        intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }

                                }

                            }

                        }

                    });

                    // Cancel does not stop playback: it starts the same list at the same index as
                    // okay, after first storing resumeChoice.
                    cancel.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view){
                            // Written before dismiss and before any early return, so it is stored
                            // even when the path test below stops playback.
                            resumeChoice = 1;
                            dialog.dismiss();

                            Intent playIntent = null;

                            // Mirrors the okay handler's tree step for step: the position test,
                            // then the SDK test, then canWrite on API 23+.
                            if(VideosListFragment.selectedPosition !=0) {
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    // Throws IndexOutOfBoundsException when selectedPosition is
                                    // not a valid index of VideosListFragment.videoList; a null
                                    // path returns silently.
                                    if(VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getPath()==null){
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index",VideosListFragment.selectedPosition);
                                    playInfo.putSerializable("video_list",(Serializable) VideosListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    // Without the write-settings permission, cancel also sends the
                                    // user to the grant page and starts nothing.
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if(VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getPath()==null){
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index",VideosListFragment.selectedPosition);
                                        playInfo.putSerializable("video_list",(Serializable) VideosListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // putFlag runs after startActivity has returned;
                                        // startActivity only queues the launch, so this call
                                        // finishes before the player's own lifecycle starts.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideosListFragment.videoList.get(VideosListFragment.selectedPosition).getDateAdded());
                                    }
                                    else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }

                                }
                            }
                            else if(VideosListFragment.selectedPosition ==0) {
                                // Index 0 branch of the cancel handler; it needs
                                // VideosListFragment.videoList to hold at least one entry.
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);
                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    if (VideosListFragment.videoList.get(0).getPath() == null) {
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index", 0);
                                    playInfo.putSerializable("video_list", (Serializable) VideosListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    // Same canWrite gate as every other API 23+ path in this
                                    // handler.
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);
                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if (VideosListFragment.videoList.get(0).getPath() == null) {
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index", 0);
                                        playInfo.putSerializable("video_list", (Serializable) VideosListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // Stores the flag for the first entry, matching the index
                                        // 0 put into the Bundle just above.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideosListFragment.videoList.get(0).getDateAdded());
                                    }
                                    else {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                            startActivity(intent);
                                            Toast.makeText(

                                                    getApplicationContext(),

                                                    "Please allow this permission after access video player",

                                                    Toast.LENGTH_SHORT)

                                                    .show();

                                    }

                                }

                            }

                        }
                    });

                }

                else if(lastPlayMode == 2){
                    // Create custom dialog
                    LayoutInflater inflater = LayoutInflater.from(Full_MainActivity.this);
                    // Mode 2 builds the same resume dialog layout as mode 1, but its buttons read
                    // VideoListFragment's list and position instead.
                    View dialogeBox = inflater.inflate(R.layout.full_resume_play_dialog, null);
                    okay = dialogeBox.findViewById(R.id.btn_ok);
                    cancel = dialogeBox.findViewById(R.id.btn_cancel);

                    TextView title =(TextView) dialogeBox.findViewById(R.id.title_text);
                    // The title again comes from Full_VideoPlayerActivity.lastVideoTitle, not from
                    // the list this mode plays, so it shows whichever title that field last held.
                    title.setText(Full_VideoPlayerActivity.lastVideoTitle);

                    final Dialog dialog = new Dialog(Full_MainActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(dialogeBox);
                    dialog.show();

                    // Okay for mode 2 follows the same steps as okay for mode 1, with
                    // VideoListFragment's static fields throughout.
                    okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Dismissed before any checks, as in mode 1, so an early return leaves
                            // no dialog on screen.
                            dialog.dismiss();
                            Intent playIntent = null;

                            // A position of 0 too plays from VideoListFragment.videoList, the list
                            // it was played from.
                            if(VideoListFragment.selectedPosition !=0)
                            {
                                if (Build.VERSION.SDK_INT < 23)
                                {
                                    if(Build.VERSION.SDK_INT < 26)
                                    {
                                        playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivitylessOreo.class);

                                    }
                                    else if(Build.VERSION.SDK_INT >=26)
                                    {
                                        playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivity.class);
                                    }

                                    // Uses VideoListFragment's own selectedPosition and videoList
                                    // pair, which is separate from the VideosListFragment pair
                                    // read in mode 1.
                                    if(VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getPath()==null){
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index",VideoListFragment.selectedPosition);
                                    playInfo.putSerializable("video_list",(Serializable) VideoListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if(Build.VERSION.SDK_INT>=23)
                                {
                                    // On API 23+ the same write-settings permission gates playback
                                    // in this mode.
                                    if(Settings.System.canWrite(Full_MainActivity.this))
                                    {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if(Build.VERSION.SDK_INT < 26)
                                        {
                                            playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivitylessOreo.class);

                                        }
                                        else if(Build.VERSION.SDK_INT >=26)
                                        {
                                            playIntent = new Intent(Full_MainActivity.this,Full_VideoPlayerActivity.class);
                                        }

                                        if(VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getPath()==null){
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index",VideoListFragment.selectedPosition);
                                        playInfo.putSerializable("video_list",(Serializable) VideoListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // The flag records the date of the entry at
                                        // selectedPosition in VideoListFragment.videoList, the
                                        // entry just started.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getDateAdded());

                                    }
                                    else

                                    {
                                        // The grant page opens and no player is started; the user
                                        // must return and tap the recent button again.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:"+"full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }
                                }
                            }
                            else if(VideoListFragment.selectedPosition ==0) {
                                if (Build.VERSION.SDK_INT < 23) {

                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    // Throws when VideoListFragment.videoList is empty; a null
                                    // path at index 0 ends the tap silently.
                                    if (VideoListFragment.videoList.get(0).getPath() == null) {
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index", 0);
                                    playInfo.putSerializable("video_list", (Serializable) VideoListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if (VideoListFragment.videoList.get(0).getPath() == null) {
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index", 0);
                                        playInfo.putSerializable("video_list", (Serializable) VideoListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // Same flag call as the non-zero branch, for index 0 of
                                        // VideoListFragment.videoList.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideoListFragment.videoList.get(0).getDateAdded());

                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }

                                }
                            }
                        }
                    });

                    // Cancel in mode 2 starts playback exactly like okay; it differs only by first
                    // writing resumeChoice.
                    cancel.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view){
                            // Stores 2 here, against 1 from the mode 1 dialog, so the stored value
                            // shows which mode's dialog was cancelled.
                            resumeChoice = 2;
                            dialog.dismiss();

                            Intent playIntent = null;

                            // Same position split as the okay handler; both branches end up at
                            // selectedPosition, since 0 and the literal 0 are equal.
                            if(VideoListFragment.selectedPosition !=0) {
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    // An invalid selectedPosition throws before this null test; a
                                    // null path ends the handler with nothing shown.
                                    if(VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getPath()==null){
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index",VideoListFragment.selectedPosition);
                                    playInfo.putSerializable("video_list",(Serializable) VideoListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    // Without canWrite, the else branch opens the grant page and
                                    // playback is not attempted.
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null)
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if(VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getPath()==null){
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index",VideoListFragment.selectedPosition);
                                        playInfo.putSerializable("video_list",(Serializable) VideoListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // The flag is stored after the player launch, for the same
                                        // entry that was started.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideoListFragment.videoList.get(VideoListFragment.selectedPosition).getDateAdded());
                                    }
                                    else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }

                                }
                            }
                            else if(VideoListFragment.selectedPosition ==0) {
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (Build.VERSION.SDK_INT < 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);
                                    } else if (Build.VERSION.SDK_INT >= 26) {
                                        playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                    }

                                    // Requires at least one entry in VideoListFragment.videoList,
                                    // or get(0) throws.
                                    if (VideoListFragment.videoList.get(0).getPath() == null) {
                                        return;
                                    }
                                    Bundle playInfo = new Bundle();
                                    playInfo.putInt("video_index", 0);
                                    playInfo.putSerializable("video_list", (Serializable) VideoListFragment.videoList);
                                    playIntent.putExtra("video_info", playInfo);
                                    startActivity(playIntent);
                                }
                                else if (Build.VERSION.SDK_INT >= 23) {
                                    if (Settings.System.canWrite(Full_MainActivity.this)) {
                                        if (v != null) {
                                            v.playSoundEffect(AudioManager.FX_KEY_CLICK);
                                        }

                                        if (Build.VERSION.SDK_INT < 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);
                                        } else if (Build.VERSION.SDK_INT >= 26) {
                                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                                        }

                                        if (VideoListFragment.videoList.get(0).getPath() == null) {
                                            return;
                                        }
                                        Bundle playInfo = new Bundle();
                                        playInfo.putInt("video_index", 0);
                                        playInfo.putSerializable("video_list", (Serializable) VideoListFragment.videoList);
                                        playIntent.putExtra("video_info", playInfo);
                                        startActivity(playIntent);
                                        // Records the date of index 0, the entry passed as
                                        // video_index just above.
                                        MessageHelper.putFlag(Full_MainActivity.this,true,""+VideoListFragment.videoList.get(0).getDateAdded());
                                    }
                                    else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                        startActivity(intent);
                                        Toast.makeText(

                                                getApplicationContext(),

                                                "Please allow this permission after access video player",

                                                Toast.LENGTH_SHORT)

                                                .show();

                                    }

                                }

                            }

                        }
                    });

                }

                else{

                    // Other modes show no dialog. Index 0 of Full_SplashActivity.allVideos plays
                    // directly, so that list must not be empty.
                    if (Build.VERSION.SDK_INT < 23) {

                        // This default path runs straight from the tap with no dialog, so the
                        // click sound, the player launch or the grant page all follow from the
                        // first tap.
                        if (Build.VERSION.SDK_INT < 26) {
                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                        } else if (Build.VERSION.SDK_INT >= 26) {
                            playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                        }

                        // allVideos is always read at index 0; which video plays here never
                        // depends on any selected position.
                        if (Full_SplashActivity.allVideos.get(0).getPath() == null) {
                            return;
                        }
                        Bundle playInfo = new Bundle();
                        playInfo.putInt("video_index", 0);
                        // The whole Full_SplashActivity.allVideos list is sent, with the same
                        // Serializable cast condition as in the dialog paths.
                        playInfo.putSerializable("video_list", (Serializable) Full_SplashActivity.allVideos);
                        playIntent.putExtra("video_info", playInfo);
                        startActivity(playIntent);
                    }
                    else if (Build.VERSION.SDK_INT >= 23) {
                        // On API 23+ the default path needs canWrite just like the dialog paths;
                        // below API 23 it plays without that check.
                        if (Settings.System.canWrite(Full_MainActivity.this)) {
                            if (v != null)
                                v.playSoundEffect(AudioManager.FX_KEY_CLICK);

                            if (Build.VERSION.SDK_INT < 26) {
                                playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivitylessOreo.class);

                            } else if (Build.VERSION.SDK_INT >= 26) {
                                playIntent = new Intent(Full_MainActivity.this, Full_VideoPlayerActivity.class);
                            }

                            if (Full_SplashActivity.allVideos.get(0).getPath() == null) {
                                return;
                            }
                            Bundle playInfo = new Bundle();
                            playInfo.putInt("video_index", 0);
                            playInfo.putSerializable("video_list", (Serializable) Full_SplashActivity.allVideos);
                            playIntent.putExtra("video_info", playInfo);
                            startActivity(playIntent);
                            // The flag is stored with the date of allVideos' first entry, which is
                            // the video just started.
                            MessageHelper.putFlag(Full_MainActivity.this,true,""+Full_SplashActivity.allVideos.get(0).getDateAdded());
                        }
                        else
                        {
                                // The grant page opens for the literal package id, and the toast
                                // asks the user to allow the permission before trying again.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                                startActivity(intent);
                                Toast.makeText(

                                        getApplicationContext(),

                                        "Please allow this permission after access video player",

                                        Toast.LENGTH_SHORT)

                                        .show();

                        }

                    }

                }


            }
        });
    }
    /**
     * Handles the return from the overlay settings page that checkOverlayPermission starts with
     * request code 1234.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234 is handled, and resultCode and data are ignored, so the folder
        // list is shown again whether or not the permission was granted.
        switch (requestCode) {

            case 1234: {
                AdConfig.impressionCount=1;
                // Repeats the swap done in onCreate, so coming back from settings builds a new
                // FoldersFragment with impressionCount reset to 1.
                fragmentManager.beginTransaction().replace(R.id.flyt_show_frag, new FoldersFragment()).commit();
            }
        }
    }

}
