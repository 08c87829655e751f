/*
 * Overlay of playback controls drawn over a video, built through VideoBuilder and attached to an
 * anchor view group. The constructor applies a starting window brightness, then setAnchorView
 * inflates the controller layout, wires the buttons and sets up audio focus and a GestureDetector,
 * and finally showControls slides the bars in. ControlsHandler drives the timing: message 1 hides
 * the bars and message 2 refreshes the seek bar and time texts once per second. Playback actions
 * go through the static PlayerControl. Gestures arrive through the PlayerGestureCallback methods
 * and change brightness, volume or position, and a lock mode hides the controls behind a single
 * unlock button.
 */
package full.hd.videop.players;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * The only constructor takes a VideoBuilder rather than the usual Context and AttributeSet pair,
 * so this view cannot be inflated from XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class PlayerControlsView extends FrameLayout implements PlayerGestureCallback {

    /**
     * Static so that ControlsHandler, a static nested class, can reach it; each new view
     * overwrites it in its constructor.
     */
    public static PlayerControl playerControl;
    private View controllerView;
    private View topLayout;
    private View bottomLayout;
    /**
     * scaleLabels are passed to PlayerControl.setScale and shown as info text, and ScaleClick
     * takes scaleIcons with the same index.
     */
    private String[] scaleLabels = {"Fit Screen", "Crop", "Stretch", "100%"};
    private int[] scaleIcons = {R.drawable.ic_crop, R.drawable.ic_stretch, R.drawable.ic_100, R.drawable.ic_fit_screen};
    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private TextView currentTimeText, totalTimeText, slashText, titleText;
    private ImageView nextButton, previousButton, backButton;
    private ImageView rotationButton;
    LinearLayout soundLayout, multipleOptionLayout, nightModeLayout, brightnessLayout, speedLayout;
    ImageView soundButton, unlockButton;
    /**
     * 1 means the night mode, brightness and speed buttons are collapsed and 2 means they are
     * expanded; showControls resets it to 1.
     */
    int optionState = 1;
    /**
     * 1 means the next night-mode tap dims to the minimum, and 2 means the next tap restores full
     * brightness.
     */
    int brightnessState = 1;
    /**
     * 1 means sound is on, and 2 means muted with the prior level held in savedSoundVolume.
     */
    int soundState = 1;
    int savedSoundVolume;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * dragging is true while the user holds the seek bar thumb, and it stops progress refreshes;
     * controlsVisible is set when the show animation starts and cleared when the hide animation
     * ends.
     */
    private boolean dragging, controlsVisible, seekEnabled, audioEnabled, brightnessEnabled;
    private int fitScreenIcon, backIcon, unlockIcon, unlockedIcon, icon100, nextIcon, pauseIcon, playIcon, previousIcon;
    private ImageView languageButton, pauseButton, lockButton;
    private ViewGroup anchorView;
    public GestureDetector gestureDetector;
    private ViewConfiguration viewConfiguration;
    private int touchSlop;
    private TextView volumeBrightnessText, infoText;
    private ProgressBar volumeBrightnessBar;
    public static RelativeLayout centerLayout;
    private RelativeLayout headLayout;
    private ImageView volumeBrightnessIcon;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Last speed chosen in the speed dialog, in the 0..3 range of that dialog's seek bar.
     */
    public static int playbackSpeed = 1;
    private View.OnClickListener backClickListener = new BackClick();
    private SurfaceView surfaceView;
    private View.OnClickListener fullscreenClickListener = new ScaleClick();
    private Full_VideoPlayerActivitylessOreo activity;
    /**
     * -1 marks that no gesture is in progress: the first scroll step captures the current window
     * brightness, and onTouchEvent resets it to -1 on finger up.
     */
    private float startBrightness = -1;
    /**
     * The same -1 sentinel, here for the music volume at the start of a vertical scroll gesture.
     */
    private int startVolume = -1;
    /**
     * Holds only a weak reference to this view, so pending delayed messages do not keep a detached
     * view alive.
     */
    private Handler controlsHandler = new ControlsHandler(this);
    /**
     * Used only by showInfo to schedule the fade-out of the info text.
     */
    private Handler postHandler = new Handler();
    private boolean locked = false;
    private View.OnClickListener lockClickListener = new LockClick();
    /**
     * savedPosition is refreshed by each updateProgress call; lastPosition is captured from the
     * activity's media player when the picture-in-picture button is tapped.
     */
    public static int savedPosition, lastPosition;
    private View.OnClickListener unlockClickListener = new UnlockClick();
    private View.OnClickListener nextClickListener = new NextClick();
    private View.OnClickListener pauseClickListener = new PlayPauseClick();
    private View.OnClickListener previousClickListener = new PreviousClick();
    /**
     * Index of the scale to apply on the next tap; it starts at 1 and wraps from 3 back to 0.
     */
    private int scaleIndex = 1;
    private boolean skipping = false;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener();
    private View.OnClickListener languageClickListener = new LanguageClick();
    private View.OnClickListener rotationClickListener = new RotationClick();
    private boolean resumeAfterFocusLoss = false;
    private String videoTitle;
    public static LinearLayout pipLayout;

    /**
     * Copies the builder settings, applies an initial window brightness, then builds the
     * controller views and shows them. setAnchorView must run before showControls, because
     * showControls reads the inflated layouts and the anchor. The builder's activity is cast to
     * Full_VideoPlayerActivitylessOreo, so any other Activity type throws ClassCastException here.
     */
    public PlayerControlsView(VideoBuilder builder) {
        super(builder.activity);
        activity = (Full_VideoPlayerActivitylessOreo) builder.activity;
        playerControl = builder.playerControl;
        videoTitle = builder.videoTitle;
        seekEnabled = builder.seekEnabled;
        audioEnabled = builder.audioEnabled;
        brightnessEnabled = builder.brightnessEnabled;
        backIcon = builder.backIcon;
        pauseIcon = builder.pauseIcon;
        playIcon = builder.playIcon;
        fitScreenIcon = builder.fitScreenIcon;
        icon100 = builder.icon100;
        unlockIcon = builder.unlockIcon;
        unlockedIcon = builder.unlockedIcon;
        nextIcon = builder.nextIcon;
        previousIcon = builder.previousIcon;
        surfaceView = builder.surfaceView;

        // Switches the system to manual brightness so that the SCREEN_BRIGHTNESS value read below
        // is a fixed level. Writing system settings needs the WRITE_SETTINGS grant; without it
        // this call throws SecurityException, and the mode is left as it is.
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 101 means no stored brightness, so the system value is used
        if (BrightnessPrefs.getBrightness(getContext()) == 101) {
            try {
                // The system stores brightness as 0..255 while the window attribute takes 0..1, so
                // 128 becomes about 0.50. If the setting is missing, the window value is left as
                // it was.
                lp.screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Settings.SettingNotFoundException e1) {
                e1.printStackTrace();
            }
        } else {
            // Otherwise the stored value, a 0..1 window fraction written by adjustBrightness, is
            // applied directly.
            lp.screenBrightness = BrightnessPrefs.getBrightness(getContext());
        }
        activity.getWindow().setAttributes(lp);

        setAnchorView(builder.anchorView);
        showControls();
    }

    /**
     * Builds the "position / duration" text that showInfo displays after a gesture seek, with
     * FormatUtils formatting each millisecond value passed as a string.
     */
    private String formatProgressText(int current, int total) {
        return FormatUtils.formatDuration("" + current) + " / " + FormatUtils.formatDuration("" + total);
    }

    /**
     * Sets window brightness to the gesture's starting level plus percent, clamped to 0.01..1.0,
     * and mirrors it on the center overlay and in BrightnessPrefs. Percent is measured from where
     * the gesture began, not added per step: with a start of 0.5 and percent 0.2 the result is 0.7
     * and the bar shows 70%, while a percent of 0.8 is capped at 1.0.
     */
    private void adjustBrightness(float percent) {
        if (startBrightness == -1) {
            // A window with no brightness override reports a negative value, so the 0.01 floor
            // gives the gesture a usable starting point.
            startBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.01f) {
                startBrightness = 0.01f;
            }
        }

        centerLayout.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = startBrightness + percent;
        if (attributes.screenBrightness >= 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness <= 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(attributes);

        volumeBrightnessBar.setProgress((int) (attributes.screenBrightness * 100));
        volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessBar.getProgress()));

        Log.d("BRITENESSS",""+startBrightness);
        // Saving on each step means the constructor reapplies the latest gesture level the next
        // time a view is built.
        BrightnessPrefs.setBrightness(getContext(), attributes.screenBrightness);
    }

    /**
     * Converts milliseconds to "h:mm:ss" when there is at least one hour, otherwise to "mm:ss".
     * For 3725000 ms, 3725 s gives 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 65000 ms gives
     * "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // formatter appends into formatBuilder, so the builder is cleared first; otherwise each
        // result would carry all earlier ones.
        formatBuilder.setLength(0);
        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * As in adjustBrightness, the music stream volume becomes the level at gesture start plus
     * percent of the maximum, clamped to 0..maxVolume. With maxVolume 15, start 5 and percent 0.3,
     * 4.5 truncates to 4, index is 9, and the bar shows 9*100/15 = 60%. Flags of 0 change the
     * volume without showing the system volume panel.
     */
    private void adjustVolume(float percent) {
        centerLayout.setVisibility(View.VISIBLE);
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }

        int index = (int) (maxVolume * percent) + startVolume;
        if (index > maxVolume) {
            index = maxVolume;
        }
        if (index < 0) {
            index = 0;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // maxVolume is set in initGestures only when audio gestures are enabled, and
        // onVerticalScroll returns before reaching here when they are not.
        volumeBrightnessBar.setProgress((index * 100) / maxVolume);
        volumeBrightnessText.setText(MessageFormat.format("{0}%",volumeBrightnessBar.getProgress()));
    }

    /**
     * With true, hides the bars, buttons, time texts and side options and shows the unlock button,
     * so only that button accepts taps while locked. With false it changes no visibility;
     * UnlockClick is what shows the controls again.
     */
    private void hideAllViews(boolean locked) {

        if (locked) {
            lockButton.setVisibility(GONE);
            unlockButton.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            topLayout.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
            previousButton.setVisibility(GONE);
            seekBar.setVisibility(GONE);
            currentTimeText.setVisibility(GONE);
            totalTimeText.setVisibility(GONE);
            slashText.setVisibility(GONE);
            rotationButton.setVisibility(GONE);
            headLayout.setVisibility(GONE);
            soundLayout.setVisibility(GONE);
            multipleOptionLayout.setVisibility(GONE);
            nightModeLayout.setVisibility(GONE);
            speedLayout.setVisibility(GONE);
            brightnessLayout.setVisibility(GONE);
        }

    }

    /**
     * Chooses start or pause from the current player state, then sets the button icon to match.
     */
    private void togglePlayback() {
        if (playerControl != null) {
            if (playerControl.isPlaying()) {
                playerControl.pause();
            } else {
                playerControl.start();
            }
            updatePlayIcon();
        }
    }

    private void toggleOrientation() {
        if(playerControl != null) {
            playerControl.switchOrientation();
        }
    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights over 300 ms. Only when
     * that animation ends are the refresh messages cancelled, controlsVisible cleared and the
     * system bars hidden in immersive mode. The side buttons and option panels are hidden at once,
     * even when there is no anchor.
     */
    private void hideControls() {
        if (anchorView != null) {
            ViewAnimatorCompat.of(topLayout)
                    .animate()
                    .translationY(-topLayout.getHeight())
                    .setDuration(300)
                    .of(bottomLayout)
                    .translationY(bottomLayout.getHeight())
                    .setDuration(300)
                    .setEndListener(new ViewAnimatorCompat.AnimatorCallbacks.EndAction() {
                        @Override
                        public void onEnd() {
                            controlsHandler.removeMessages(2);
                            controlsVisible = false;
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    });
        }
        soundLayout.setVisibility(GONE);
        multipleOptionLayout.setVisibility(GONE);
        nightModeLayout.setVisibility(GONE);
        brightnessLayout.setVisibility(GONE);
        speedLayout.setVisibility(GONE);
        pipLayout.setVisibility(GONE);
    }

    /**
     * Looks up the controls in the inflated controllerView and attaches their listeners. It needs
     * controllerView set first and playerControl non-null, since it ends by reading the current
     * position.
     */
    private void initViews() {
        unlockButton = controllerView.findViewById(R.id.unlock1);

        pipLayout=controllerView.findViewById(R.id.ll_pip);
        pipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the ones below it with the same
                // affinity. The shared media player's position is then kept in lastPosition before
                // the static activity instance handles back; below Oreo a service is also started.
                activity.finishAffinity();
                lastPosition=Full_VideoPlayerActivitylessOreo.mediaPlayer.getCurrentPosition();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent intent=new Intent(activity, CheckServicesForApps.class);
                    getContext().startService(intent);
                }
                Full_VideoPlayerActivitylessOreo.instance.onBackPressed();
            }
        });


        soundButton=controllerView.findViewById(R.id.soundonoff);

        soundLayout=controllerView.findViewById(R.id.ll_soundonoff);
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The current level is recorded, and the music stream is kept at it.
        savedSoundVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("minalooooooo",String.valueOf(savedSoundVolume));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,savedSoundVolume,0);
        soundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap stores the current level and sets the stream to 0; the next tap
                // restores the stored level, replacing any volume change made while muted.
                if(soundState == 1){
                    savedSoundVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.i("minalooooooo",String.valueOf(savedSoundVolume));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
                    soundState=2;
                    soundLayout.setBackgroundResource(R.drawable.of);
                }else if (soundState == 2){
                    Log.i("minalooooooo",String.valueOf(savedSoundVolume));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC,savedSoundVolume,0);
                    soundState=1;
                    soundLayout.setBackgroundResource(R.drawable.sond);
                }
            }
        });


        multipleOptionLayout=controllerView.findViewById(R.id.ll_multipleoption);
        nightModeLayout=controllerView.findViewById(R.id.ll_nightmode);
        brightnessLayout=controllerView.findViewById(R.id.ll_brightness);
        speedLayout=controllerView.findViewById(R.id.ll_speed);

        multipleOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the three option buttons together and swaps the toggle's
                // background to match the new state.
                if(optionState == 1){
                    nightModeLayout.setVisibility(View.VISIBLE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    speedLayout.setVisibility(View.VISIBLE);
                    multipleOptionLayout.setBackgroundResource(R.drawable.yes);
                    optionState=2;
                }else if (optionState == 2){
                    nightModeLayout.setVisibility(GONE);
                    brightnessLayout.setVisibility(GONE);
                    speedLayout.setVisibility(GONE);
                    multipleOptionLayout.setBackgroundResource(R.drawable.yes1);
                    optionState=1;
                }
            }
        });


        nightModeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass through the same 0.01..1 clamp: 0 becomes the 0.01 minimum
                // and 10 becomes the 1.0 maximum, so taps alternate between dimmest and brightest.
                if(brightnessState == 1){
                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    layoutParams.screenBrightness = 0;
                    if (layoutParams.screenBrightness>1) {
                        layoutParams.screenBrightness =1;
                    }else if (layoutParams.screenBrightness<0.01f){
                        layoutParams.screenBrightness =0.01f;
                    }
                    activity.getWindow().setAttributes(layoutParams);

                    brightnessState=2;
                }else if(brightnessState == 2){
                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    layoutParams.screenBrightness = 10;
                    if (layoutParams.screenBrightness>1) {
                        layoutParams.screenBrightness =1;
                    }else if (layoutParams.screenBrightness<0.01f){
                        layoutParams.screenBrightness =0.01f;
                    }
                    activity.getWindow().setAttributes(layoutParams);

                    brightnessState=1;
                }
            }
        });


        brightnessLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog whose slider writes the system brightness. It starts from the
                // system value on the 0..255 scale and applies that value to the window as well,
                // so 204 becomes 0.8.
                View view1 = LayoutInflater.from(activity).inflate(R.layout.full_dialog_brightness, null);
                LinearLayout cancel = view1.findViewById(R.id.ll_close);

                final Dialog dialog = new Dialog(activity);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(view1);
                dialog.show();

                SeekBar seekBar = view1.findViewById(R.id.seekbar);
                final TextView bright = view1.findViewById(R.id.txtbright);

                int brightness = getScreenBrightness();
                seekBar.setProgress(brightness);

                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.screenBrightness = brightness / 255f;
                activity.getWindow().setAttributes(layoutParams);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);



                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each move writes both the system setting and the window brightness
                        // through setScreenBrightness and shows the raw value.
                        setScreenBrightness(progress);
                        bright.setText(String.valueOf(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });


        speedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog whose slider is limited to 0..3; the media player speed is set
                // directly to the slider value, which is also kept in playbackSpeed.
                View view1 = LayoutInflater.from(activity).inflate(R.layout.full_dialog_playbackspeed, null);
                LinearLayout cancel = view1.findViewById(R.id.ll_close2);
                SeekBar seekBar = view1.findViewById(R.id.seekbar2);

                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setContentView(view1);
                dialog.show();

                seekBar.setMax(3);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                        Log.i("minal200",String.valueOf(progress));
                        playbackSpeed=progress;
                        // The player's existing playback params are fetched and only the speed is
                        // replaced, so the other params stay as they are.
                        Full_VideoPlayerActivitylessOreo.mediaPlayer.setPlaybackParams(Full_VideoPlayerActivitylessOreo.mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed));
                        seekBar.setProgress(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });



        topLayout = controllerView.findViewById(R.id.layout_top);
        backButton = controllerView.findViewById(R.id.top_back);
        backButton.setImageResource(backIcon);
        if (backButton != null) {
            backButton.requestFocus();
            backButton.setOnClickListener(backClickListener);
        }

        titleText = controllerView.findViewById(R.id.top_title);
        titleText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/CircularStd-Book.ttf"));

        // The center overlay is static and starts hidden; the scroll gesture methods show it and
        // onTouchEvent hides it on finger up.
        centerLayout = controllerView.findViewById(R.id.layout_center);
        centerLayout.setVisibility(GONE);
        volumeBrightnessText = controllerView.findViewById(R.id.tv_volume_brightness);
        volumeBrightnessBar = controllerView.findViewById(R.id.prg_volume_brightness);
        volumeBrightnessIcon = controllerView.findViewById(R.id.iv_volume_brightness);

        infoText = controllerView.findViewById(R.id.tv_info);
        rotationButton = controllerView.findViewById(R.id.ib_rotation);

        bottomLayout = controllerView.findViewById(R.id.layout_bottom);
        pauseButton = controllerView.findViewById(R.id.bottom_pause);
        lockButton = controllerView.findViewById(R.id.bottom_lock);
        headLayout = controllerView.findViewById(R.id.layout_head);
        nextButton = controllerView.findViewById(R.id.bottom_next);
        previousButton = controllerView.findViewById(R.id.bottom_previous);
        fullscreenButton = controllerView.findViewById(R.id.bottom_fullscreen);
        seekBar = controllerView.findViewById(R.id.bottom_seekbar);

        languageButton = controllerView.findViewById(R.id.top_languageTrack);
        languageButton.setOnClickListener(languageClickListener);
        viewConfiguration = ViewConfiguration.get(activity);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        if (rotationButton != null) {
            rotationButton.setOnClickListener(rotationClickListener);
        }

        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseClickListener);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
        }

        if (previousButton != null) {
            previousButton.setOnClickListener(previousClickListener);
        }

        if (lockButton != null) {
            lockButton.setOnClickListener(lockClickListener);
        }

        if (unlockButton != null) {
            unlockButton.setOnClickListener(unlockClickListener);
        }

        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // A maximum of 1000 gives the bar a per-mille scale, which updateProgress and
            // SeekListener both convert to and from milliseconds.
            seekBar.setMax(1000);
        }


        totalTimeText = controllerView.findViewById(R.id.bottom_time);
        totalTimeText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/CircularStd-Medium.ttf"));

        slashText = controllerView.findViewById(R.id.bottom_slash);

        currentTimeText = controllerView.findViewById(R.id.bottom_time_current);
        currentTimeText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/CircularStd-Medium.ttf"));

        formatBuilder = new StringBuilder();
        // Locale.getDefault() decides the digits used in the formatted times.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        KeyguardManager myKM = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        Log.d("SANDIPw", myKM.inKeyguardRestrictedInputMode() ? "Lock" : "UnLock");
        // savedPosition starts from the player position at the time the views are built.
        savedPosition = playerControl.getCurrentPosition();
        Log.i("nnnnnnn",String.valueOf(savedPosition));
    }

    /**
     * Inflates the controller layout without a parent, so setAnchorView can add it with its own
     * layout params, and then wires its views.
     */
    private View createControllerView() {
        controllerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.full_media_controller, null);

        initViews();

        return controllerView;
    }

    /**
     * Steps back 800 ms from the current position, refreshes the seek bar and shows the new
     * position as info text.
     */
    private void rewind() {
        if (playerControl != null) {
            skipping = true;
            int newPosition = (int) (playerControl.getCurrentPosition() - 800L);
            playerControl.seekTo(newPosition);
            updateProgress();
            showInfo(formatProgressText(newPosition, playerControl.getDuration()));
            if (controlsVisible && !skipping) {
                showControls();
            }

        }
    }

    /**
     * Same as rewind, but steps 800 ms ahead.
     */
    private void fastForward() {
        if (playerControl != null) {
            skipping = true;
            int newPosition = (int) (playerControl.getCurrentPosition() + 800L);
            playerControl.seekTo(newPosition);
            updateProgress();
            showInfo(formatProgressText(newPosition, playerControl.getDuration()));
            if (controlsVisible && !skipping) {
                showControls();
            }
        }
    }

    /**
     * When audio gestures are enabled, reads the stream maximum that adjustVolume uses and
     * requests music audio focus. The focus listener pauses on transient or permanent loss and
     * resumes on regain only if it was the one that paused. Focus changes that allow ducking are
     * ignored, so playback continues through them.
     */
    private void initGestures() {
        if (audioEnabled) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            if (playerControl.isPlaying()) {
                                playerControl.pause();
                                resumeAfterFocusLoss = true;
                            }
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            if (resumeAfterFocusLoss) {
                                resumeAfterFocusLoss = false;
                                if (!playerControl.isPlaying()) {
                                    playerControl.start();
                                }
                            }
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            if (playerControl.isPlaying()) {
                                playerControl.pause();
                                resumeAfterFocusLoss = true;
                            }
                        }
                    }
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        }

        // onTouchEvent feeds this detector, and ViewGestureListener receives this view, through
        // which the scroll, seek and tap gestures arrive.
        gestureDetector = new GestureDetector(activity, new ViewGestureListener(activity, this));
    }

    /**
     * Returns the current position in ms, or 0 when there is no player or the user is dragging, so
     * the thumb is not moved under the finger. The position maps onto the 0..1000 bar: 30000 of
     * 120000 ms gives 250. The buffer percentage, 0..100, is multiplied by 10 for the same scale,
     * so 40% becomes 400.
     */
    private int updateProgress() {
        if (playerControl == null || dragging) {
            return 0;
        }
        int position = playerControl.getCurrentPosition();
        int duration = playerControl.getDuration();
        if (seekBar != null) {
            // With a zero or unknown duration the primary progress is left unchanged, which avoids
            // dividing by zero.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = playerControl.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(duration));
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
            // Once playback is complete, the current time shows the full duration, so the two
            // texts match at the end.
            if (playerControl.isCompleted()) {
                currentTimeText.setText(formatTime(duration));
            }
        }

        titleText.setText(videoTitle);
        savedPosition=position;
        Log.i("jjjjjjj",String.valueOf(position));
        Log.i("minu333",currentTimeText.getText().toString());

        return position;


    }

    /**
     * Slides the bars in when they are hidden, then refreshes progress and restarts the 4-second
     * auto-hide timer. The view adds itself to the anchor only when the anchor holds exactly two
     * children.
     */
    private void showControls() {
        if (!controlsVisible && anchorView != null) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (anchorView.getChildCount() == 2) {
                anchorView.addView(this, p);
            }
            // controlsVisible is set only when this show animation starts.
            ViewAnimatorCompat.of(topLayout).runOnPreDraw(new ViewAnimatorCompat.AnimatorCallbacks.PreDrawAction() {
                @Override
                public void onPreDraw(ViewAnimatorCompat animator) {
                    // Runs on pre-draw so the bar heights are measured before they are used as
                    // start offsets; each bar moves from fully off-screen to 0 over 300 ms.
                    animator.animate()
                            .translationY(-topLayout.getHeight(), 0)
                            .setDuration(300)
                            .of(bottomLayout)
                            .translationY(bottomLayout.getHeight(), 0)
                            .setDuration(300)
                            .setStartListener(new ShowControlsStart());
                }


                class ShowControlsStart implements ViewAnimatorCompat.AnimatorCallbacks.StartAction {

                    @Override
                    public void onStart() {
                        // The refresh loop is started here because ControlsHandler reschedules
                        // message 2 only while controlsVisible is true.
                        controlsVisible = true;
                        controlsHandler.sendEmptyMessage(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            activity.getWindow().setNavigationBarColor(getResources().getColor(R.color.colorblack));
                        activity.getWindow().getDecorView().setSystemUiVisibility
                                (View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            });

        }
        updateProgress();
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        // Removing the pending message 1 before sending the new one restarts the timer, so each
        // interaction keeps the controls up for another 4 seconds.
        Message msg = controlsHandler.obtainMessage(1);
        controlsHandler.removeMessages(1);
        Log.i("showforsome","here");
        controlsHandler.sendMessageDelayed(msg, 4000);
        updatePlayIcon();
        // Requests one refresh right away; while the bars are still hidden it updates once and is
        // not rescheduled.
        controlsHandler.sendEmptyMessage(2);

        // Each show resets the option toggle to its collapsed background and state.
        multipleOptionLayout.setBackgroundResource(R.drawable.yes1);
        optionState=1;

        // While locked, the side buttons stay hidden with the rest of the controls.
        soundLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        multipleOptionLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        pipLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing until the views and the player exist; otherwise flips locked and passes the new
     * state to hideAllViews.
     */
    private void toggleLock() {
        if (controllerView == null || fullscreenButton == null || playerControl == null) {
            return;
        }
        if (locked) {
            locked = false;
            hideAllViews(false);
        } else {
            locked = true;
            hideAllViews(true);
        }

    }

    /**
     * Replaces any existing children with a freshly inflated controller, so calling it again
     * rebuilds the views and listeners and repeats the gesture and audio focus setup.
     */
    private void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        removeAllViews();
        addView(createControllerView(), frameParams);
        initGestures();
    }

    /**
     * Playback changes state, the controls appear with the timer restarted, and the icon is set
     * once more after showControls.
     */
    public void togglePlaybackAndShow() {
        togglePlayback();
        showControls();
        updatePlayIcon();
    }

    /**
     * Vertical scroll from the gesture listener: a which of 1 selects brightness and any other
     * value selects volume. Each is ignored while locked or when that gesture is disabled.
     */
    @Override
    public void onVerticalScroll(float percent, int which) {
        if (locked) {
            return;
        }

        if (which == 1) {
            if (!brightnessEnabled) {
                return;
            }
            volumeBrightnessIcon.setImageResource(R.drawable.ic_brightness);
            adjustBrightness(percent);
        } else {
            if (!audioEnabled) {
                return;
            }
            volumeBrightnessIcon.setImageResource(R.drawable.ic_volume);
            adjustVolume(percent);
        }
    }

    /**
     * The language button is shown only when there is more than one audio track to choose from; a
     * count of 0 or 1 hides it.
     */
    public void hideLanguageTrack(int audioTrackCount) {
        languageButton.setVisibility(audioTrackCount > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Seeks and then toggles playback, so a paused player starts and a playing one pauses.
     */
    public void seekTo(long position) {
        playerControl.seekTo((int) position);
        togglePlaybackAndShow();
    }

    /**
     * Shows text in the info label at full opacity, then fades it out over 200 ms after a 500 ms
     * wait. Pending fades are cancelled first, so rapid calls such as repeated seek gestures keep
     * the label visible until 500 ms after the last one.
     */
    public void showInfo(String text) {
        infoText.setVisibility(VISIBLE);
        infoText.setAlpha(1.0f);
        infoText.setText(text);
        postHandler.removeCallbacksAndMessages(null);
        postHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimatorCompat.of(infoText)
                        .animate()
                        .setAlpha(0.0f)
                        .setDuration(200)
                        .setEndListener(new HideInfoEnd());
            }

            class HideInfoEnd implements ViewAnimatorCompat.AnimatorCallbacks.EndAction {
                @Override
                public void onEnd() {
                    infoText.setVisibility(GONE);
                }
            }
        }, 500);
    }

    /**
     * Horizontal seek gesture; it is ignored while locked or when seeking is disabled, and
     * otherwise moves 800 ms in the given direction.
     */
    @Override
    public void onHorizontalSeek(boolean forward) {
        if (locked) {
            return;
        }
        if (!seekEnabled) {
            return;
        }
        if (forward) {
            fastForward();
        } else {
            rewind();
        }
    }

    /**
     * Steps 800 ms ahead, toggles playback through togglePlaybackAndShow, and writes the new time
     * directly into the current-time text.
     */
    public void seekForward() {
        if (playerControl != null) {
            skipping = true;
            int newPosition = (int) (playerControl.getCurrentPosition() + 800L);
            playerControl.seekTo(newPosition);
            togglePlaybackAndShow();
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime(newPosition));
            }

        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * A single tap shows hidden controls or schedules the hiding of visible ones.
     */
    @Override
    public void onSingleTap() {
        toggleControls();
    }

    /**
     * Returns the bar, the icon and the player to the start; the icon is set to play whatever the
     * player's state.
     */
    public void resetSeekBar() {
        seekBar.setProgress(0);
        pauseButton.setImageResource(playIcon);
        playerControl.seekTo(0);
    }

    /**
     * When the controls are visible, the hide message is replaced by one due in 100 ms, so
     * hideControls runs on the handler just as the timed hide does.
     */
    public void toggleControls() {
        if (isControlsVisible()) {
            Message msg = controlsHandler.obtainMessage(1);
            controlsHandler.removeMessages(1);
            controlsHandler.sendMessageDelayed(msg, 100);
        } else {
            showControls();
        }
    }

    /**
     * Reads the system brightness on its 0..255 scale, returning 0 when the setting is absent.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Picks the pause icon while playing and the play icon otherwise; it is skipped until the
     * views and the player exist.
     */
    public void updatePlayIcon() {
        if (controllerView == null || pauseButton == null || playerControl == null) {
            return;
        }
        if (playerControl.isPlaying()) {
            pauseButton.setImageResource(pauseIcon);
        } else {
            pauseButton.setImageResource(playIcon);
        }
    }

    /**
     * On finger up the gesture baselines return to -1, so the next scroll reads fresh brightness
     * and volume, and the center overlay hides. Returning true claims each touch, so the detector
     * sees the whole sequence from down to up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startVolume = -1;
            startBrightness = -1;
            centerLayout.setVisibility(View.GONE);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Also enables or disables the play button and the seek bar; the other controls keep their
     * state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Replaces the shared static controller that the methods and the handler use, then syncs the
     * play icon to it.
     */
    public void setMediaPlayerControlListener(PlayerControl playerControlListener) {
        playerControl = playerControlListener;
        updatePlayIcon();
    }

    /**
     * For example, 128 is written to the system setting as is, and the window gets 128/255, about
     * 0.50.
     */
    public void setScreenBrightness(int value) {
        // The system setting is written only for 0..255; the window value, scaled to 0..1, is
        // assigned in every case.
        if (value >= 0 && value <= 255) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        }

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(layoutParams);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    /**
     * The new title appears at the next updateProgress, which rewrites the title text on each
     * call.
     */
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Player operations the overlay calls. Positions and durations are treated as milliseconds by
     * formatTime, and getBufferPercentage is multiplied by 10 onto the 0..1000 seek bar.
     */
    public interface PlayerControl {

        void start();

        void pause();

        void switchOrientation();

        void exit();

        int getDuration();

        int getCurrentPosition();

        void setScale(String scale);

        void seekTo(int time);

        boolean isPlaying();

        int getBufferPercentage();

        boolean isCompleted();
    }

    /**
     * Collects the settings for a PlayerControlsView; the brightness, audio and seek gestures
     * default to enabled and the icons to the bundled drawables. Only build creates the view, and
     * the group passed there becomes the anchor.
     */
    public static class VideoBuilder {
        private Activity activity;
        private PlayerControl playerControl;
        private boolean brightnessEnabled = true;
        private boolean audioEnabled = true;
        private boolean seekEnabled = true;
        private int backIcon = R.drawable.ic_back;
        private int unlockIcon = R.drawable.ic_lock_open;
        private int nextIcon = R.drawable.ic_next;
        private int pauseIcon = R.drawable.ic_pause;
        private int playIcon = R.drawable.ic_play;
        private int previousIcon = R.drawable.ic_previous;
        private int icon100 = R.drawable.ic_100;
        private int fitScreenIcon = R.drawable.ic_fit_screen;
        private int unlockedIcon = R.drawable.ic_lock_open;
        private ViewGroup anchorView;
        private SurfaceView surfaceView;
        private String videoTitle = "";

        public VideoBuilder(Activity activity, PlayerControl playerControl) {
            this.activity = activity;
            this.playerControl = playerControl;
        }

        public VideoBuilder withSurface(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public VideoBuilder withTitle(String title) {
            this.videoTitle = title;
            return this;
        }

        public VideoBuilder withAudio(boolean audioEnabled) {
            this.audioEnabled = audioEnabled;
            return this;
        }

        /**
         * The activity given to the constructor must be a Full_VideoPlayerActivitylessOreo,
         * because the view casts it.
         */
        public PlayerControlsView build(ViewGroup vGroup) {
            anchorView = vGroup;
            return new PlayerControlsView(this);
        }

        public VideoBuilder withBrightness(boolean brightnessEnabled) {
            this.brightnessEnabled = brightnessEnabled;
            return this;
        }
    }

    // Message 1 hides the controls, message 2 refreshes the progress every second while playing.
    private static class ControlsHandler extends Handler {
        private final WeakReference<PlayerControlsView> viewRef;

        ControlsHandler(PlayerControlsView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Returns without action when the view has been collected or there is no player.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            PlayerControlsView view = viewRef.get();
            if (view == null || playerControl == null) {
                return;
            }
            switch (what) {
                case 2:
                    int position = view.updateProgress();
                    if (!view.dragging && view.controlsVisible && playerControl.isPlaying()) {
                        // The delay lines the next refresh up with the next whole second of
                        // playback: at 12345 ms it waits 655 ms. The loop ends once a drag starts,
                        // the controls hide or playback stops.
                        sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                    }
                    break;
                case 1:
                    // Message 1 comes from the auto-hide timer in showControls or from
                    // toggleControls.
                    view.hideControls();
                    break;
            }
        }
    }

    /**
     * Asks the activity for the next item and keeps the controls up with a fresh timer.
     */
    class NextClick implements OnClickListener {
        public void onClick(View v) {
            activity.playNext();
            showControls();
        }
    }

    /**
     * Toggles between play and pause, then restarts the auto-hide timer so the controls stay up.
     */
    class PlayPauseClick implements OnClickListener {
        public void onClick(View v) {
            togglePlayback();
            showControls();
        }
    }

    /**
     * Same as NextClick, but for the previous item.
     */
    class PreviousClick implements OnClickListener {
        public void onClick(View v) {
            activity.playPrevious();
            showControls();
        }
    }

    /**
     * Opens the activity's audio track dialog without touching the hide timer.
     */
    class LanguageClick implements OnClickListener {
        public void onClick(View v) {
            activity.showAudioTrackDialog();
        }
    }

    /**
     * Asks the player to switch orientation and keeps the controls shown.
     */
    class RotationClick implements OnClickListener {
        public void onClick(View v) {
            toggleOrientation();
            showControls();
        }
    }

    class ScaleClick implements OnClickListener {
        /**
         * Applies the scale at scaleIndex to the player, the button icon and the info text, then
         * advances the index through 1, 2, 3, 0, 1 and so on. A new view starts at 1, so its first
         * tap applies "Crop".
         */
        public void onClick(View v) {

            if (scaleIndex < 4) {
                playerControl.setScale(scaleLabels[scaleIndex]);
                fullscreenButton.setImageResource(scaleIcons[scaleIndex]);
                showInfo(scaleLabels[scaleIndex]);
            }
            scaleIndex = (scaleIndex != 3) ? scaleIndex + 1 : 0;
            showControls();

        }
    }

    /**
     * Maps the bar's 0..1000 scale to milliseconds and pauses the automatic refresh while the
     * thumb is held.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Only user drags seek, so progress set by updateProgress does not loop back into
            // seekTo.
            if (playerControl != null && fromuser) {
                // The product is taken as a long before dividing: progress 500 of a 7200000 ms
                // video gives 3600000000, above the int range, and 3600000 ms after dividing by
                // 1000.
                long newPosition = (long) progress * playerControl.getDuration() / 1000L;
                playerControl.seekTo((int) newPosition);

                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime((int) newPosition));
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // showControls restarts the hide timer; dragging is then set and the refresh stopped,
            // so updateProgress does not move the thumb during the drag.
            showControls();
            dragging = true;
            controlsHandler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // dragging is cleared before the refresh so that updateProgress acts again, and the
            // refresh loop is restarted afterwards.
            dragging = false;
            updateProgress();
            updatePlayIcon();
            showControls();
            controlsHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Clears the lock and shows the bars, buttons and side buttons again, with unlockIcon as the
     * lock button's image.
     */
    class UnlockClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            locked = false;
            unlockButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            lockButton.setImageResource(unlockIcon);
            pauseButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            slashText.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            rotationButton.setVisibility(View.VISIBLE);
            soundLayout.setVisibility(View.VISIBLE);
            multipleOptionLayout.setVisibility(View.VISIBLE);
            pipLayout.setVisibility(View.VISIBLE);
        }

    }

    class LockClick implements OnClickListener {
        public void onClick(View v) {
                // When locked, the lock button is made visible before unlocking; toggleLock then
                // flips the state, and showControls restarts the timer and sets the side buttons'
                // visibility from the new state.
                if (isLocked()) {
                    lockButton.setVisibility(View.VISIBLE);
                }
                toggleLock();
                showControls();

        }
    }

    /**
     * Leaves playback through the player's exit operation.
     */
    class BackClick implements OnClickListener {
        public void onClick(View v) {
            playerControl.exit();
        }
    }

}
