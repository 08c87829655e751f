/*
 * Draws an on-screen video controller over a player and routes its buttons, seek bar drags and
 * touch gestures to a PlaybackControl and to the hosting Full_VideoPlayerActivity. Builder
 * collects the options, and attachTo constructs the controls. The constructor inflates the layout,
 * wires the listeners, sets up audio focus and the gesture detector, and then shows the controls.
 * A MessageHandler runs two timed messages: 1 hides the bars, and 2 refreshes the seek bar and
 * time labels about once a second while the bars are shown and playing. Vertical drags change
 * window brightness or music volume from a baseline taken at the start of the drag and cleared on
 * finger lift. A lock mode hides every control except the unlock button, and several fields,
 * playerControl among them, are static and so shared by all instances.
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
 * Custom MediaController
 */

@SuppressLint("ViewConstructor")
public class PlayerControls extends FrameLayout implements PlayerGestureCallback {
    /**
     * Speed chosen in the speed dialog, whose seek bar runs 0..3; the progress is stored here
     * unchanged and passed to setSpeed. It is static, so all instances share it.
     */
    public static int playbackSpeed = 1;

    /**
     * Static, so the picture-in-picture entry can be reached without an instance; it is hidden
     * with the bars and while locked.
     */
    public
    static LinearLayout pipButton;
    /**
     * Last playback position in milliseconds, as seen by initViews or updateProgress, kept static
     * for readers outside an instance.
     */
    public static
    int                 currentPosition      = 0;
    /**
     * Overlay that shows the volume or brightness level during a vertical drag; onTouchEvent hides
     * it again on finger lift.
     */
    public static
    RelativeLayout      centerLayout;
    /**
     * Static, so every instance and the static MessageHandler share one player; assigning it in
     * the constructor or in setMediaPlayerControlListener replaces it for all of them.
     */
    public static
    PlaybackControl     playerControl;
    private       ImageView     fullscreenButton;
    private       TextView      currentTimeView;
    private       TextView      totalTimeView;
    private       TextView      slashView;
    private       StringBuilder formatBuilder;
    private       Formatter     formatter;
    private       ImageView     rotateButton;
    /**
     * True only while the user drags the bottom seek bar; updateProgress then does nothing, so the
     * thumb is not pulled back under the finger.
     */
    private       boolean       userSeeking;
    /**
     * Set true when the show animation starts and false when the hide animation ends; the progress
     * tick keeps rescheduling only while this is true.
     */
    private       boolean       controlsVisible;
    private       ImageView     volumeIcon;
    private       ImageView     lockButton;
    private       RelativeLayout headLayout;
    /**
     * Music volume to restore when the mute toggle is turned off again.
     */
    int savedSoundLevel;
    private TextView          volumeText;
    private int               touchSlop;
    private ImageView         languageButton;
    private ViewConfiguration viewConfiguration;
    private int               maxVolume;
    private ImageView         nextButton;
    private ImageView         pauseButton;
    private ImageView         prevButton;
    private ProgressBar       volumeProgress;
    private View              controllerView;
    private SeekBar           seekBar;
    private TextView          titleView;
    private View              topLayout;
    private TextView          infoText;
    LinearLayout multipleOptionLayout;
    LinearLayout brightnessLayout;
    LinearLayout nightModeLayout;
    LinearLayout speedLayout;
    LinearLayout soundLayout;
    ImageView    soundIcon;
    ImageView unlockButton;
    public  GestureDetector gestureDetector;
    private ViewGroup       anchorView;
    private AudioManager    audioManager;
    private ImageView       backButton;
    private View            bottomLayout;
    /**
     * Options toggle state: 1 means the night mode, brightness and speed buttons are collapsed, 2
     * means they are expanded. showControls resets it to 1.
     */
    int multipleState   = 1;
    /**
     * Night mode toggle: with 1 the next tap dims to the floor, with 2 the next tap goes to full
     * brightness.
     */
    int brightnessState = 1;
    /**
     * Mute toggle: 1 means sound is on, 2 means muted with savedSoundLevel kept for restoring.
     */
    int soundState      = 1;
    /**
     * Scale names passed to PlaybackControl.setScale and shown by showInfo, indexed by scaleIndex.
     */
    private String[] scaleModes = {"Fit Screen", "Crop", "Stretch", "100%"};
    /**
     * Icon set on the fullscreen button after the mode at the same index in scaleModes is applied.
     */
    private int[] scaleIcons = {R.drawable.ic_crop, R.drawable.ic_stretch, R.drawable.ic_100, R.drawable.ic_fit_screen};
    private View.OnClickListener  backListener       = new BackClickListener();
    private View.OnClickListener  scaleListener      = new ScaleClickListener();
    /**
     * Window brightness at the start of the current vertical drag, or -1 when not yet captured.
     * onTouchEvent resets it on ACTION_UP, so each drag measures from its own start.
     */
    private float                 savedBrightness    = -1;
    /**
     * Music volume at the start of the current vertical drag, or -1 when not yet captured; it is
     * reset on ACTION_UP in the same way as savedBrightness.
     */
    private int                   savedVolumeLevel   = -1;
    /**
     * Carries message 1, which hides the controls, and message 2, the progress tick; see
     * MessageHandler.
     */
    private Handler               handler            = new MessageHandler(this);
    /**
     * Used only by showInfo, which clears all of its callbacks, so anything else posted here would
     * be cancelled by the next showInfo.
     */
    private Handler               postHandler        = new Handler();
    /**
     * While true, gestures are ignored and setLockedLayout has hidden every control except the
     * unlock button.
     */
    private boolean               locked             = false;
    private View.OnClickListener  lockListener       = new LockClickListener();
    private View.OnClickListener  nextListener       = new NextClickListener();
    private View.OnClickListener  pauseListener      = new PauseClickListener();
    private View.OnClickListener  prevListener       = new PreviousClickListener();
    private View.OnClickListener  rotateListener     = new RotateClickListener();
    /**
     * Next index into scaleModes to apply. It starts at 1, so the first tap applies the second
     * mode, and it then cycles 1, 2, 3, 0.
     */
    private int                   scaleIndex         = 1;
    private boolean               seeking            = false;
    private SeekBar.OnSeekBarChangeListener seekListener        = new SeekBarListener();
    private View.OnClickListener  unlockListener     = new UnlockClickListener();
    /**
     * Set only when an audio focus loss paused playback, so regaining focus resumes only in that
     * case.
     */
    private boolean               pausedByFocus      = false;
    private View.OnClickListener  languageListener   = new LanguageClickListener();
    private SurfaceView surfaceView;
    private Full_VideoPlayerActivity       activity;
    private String          videoTitle;
    private int             pauseIconRes;
    private int             nextIconRes;
    private int             lockIconRes;
    private int             backIconRes;
    private int             playIconRes;
    private int             prevIconRes;
    private int             unlockIconRes;
    private int             icon100;
    private int             fitScreenIcon;
    /**
     * seekEnabled gates horizontal seek gestures. audioFocusEnabled gates the focus request, the
     * audioManager setup and the volume gesture. brightnessEnabled gates the brightness gesture.
     */
    private boolean seekEnabled;
    private boolean audioFocusEnabled;
    private boolean brightnessEnabled;

    /**
     * builder.activity must be a Full_VideoPlayerActivity, or the cast throws ClassCastException.
     * The builder values are copied first because setAnchorView and showControls, which run at the
     * end, read them.
     */
    public PlayerControls(Builder builder) {
        super(builder.activity);
        activity = (Full_VideoPlayerActivity) builder.activity;
        playerControl = builder.playerControl;
        videoTitle = builder.videoTitle;
        seekEnabled = builder.seekEnabled;
        audioFocusEnabled = builder.audioFocusEnabled;
        brightnessEnabled = builder.brightnessEnabled;
        backIconRes = builder.backIconRes;
        lockIconRes = builder.lockIconRes;
        nextIconRes = builder.nextIconRes;
        pauseIconRes = builder.pauseIconRes;
        playIconRes = builder.playIconRes;
        prevIconRes = builder.prevIconRes;
        icon100 = builder.icon100;
        fitScreenIcon = builder.fitScreenIcon;
        unlockIconRes = builder.unlockIconRes;
        surfaceView = builder.surfaceView;
        // Writing system settings needs the write-settings permission to have been granted.
        // Without it this call throws SecurityException, and the mode is left as it is.
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // A stored brightness of 101 selects the system brightness: its 0..255 value is divided by
        // 255, so 204 gives 0.8. Any other stored value is used as the window brightness directly.
        WindowManager.LayoutParams local = activity.getWindow().getAttributes();
        if (BrightnessPrefs.getBrightness(getContext()) == 101) {
            try {
                local.screenBrightness = (float) Settings.System.getInt(
                        activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255;
            } catch (Settings.SettingNotFoundException e) {
                // If the system setting is missing, the window keeps whatever brightness it
                // already had.
                e.printStackTrace();
            }
        } else {
            local.screenBrightness = BrightnessPrefs.getBrightness(getContext());
        }
        activity.getWindow().setAttributes(local);

        // Builds the layout, listeners and gestures; this must run before showControls, which uses
        // the views found here.
        setAnchorView(builder.anchorView);
        showControls();
    }

    /**
     * Passes both times as strings to FormatUtils.formatDuration and joins the results with " / "
     * for the short seek overlay.
     */
    private String formatTimePair(int currentPos, int duration) {
        return FormatUtils.formatDuration("" + currentPos) + " / " + FormatUtils.formatDuration("" + duration);
    }

    /**
     * percent is added to the brightness captured when the drag began, not to the last value, so
     * the level follows the total drag distance. With a start of 0.5 and percent 0.3, brightness
     * becomes 0.8 and the bar and text show 80 and 80%. The result is clamped to 0.01..1 and
     * stored through BrightnessPrefs, which the constructor reads next time.
     */
    private void adjustBrightness(float percent) {
        if (savedBrightness == -1) {
            savedBrightness = activity.getWindow().getAttributes().screenBrightness;
            // A starting brightness at or below 0.01, including a negative value meaning no window
            // override, starts the drag from 0.01.
            if (savedBrightness <= 0.01f) {
                savedBrightness = 0.01f;
            }

        }
        centerLayout.setVisibility(VISIBLE);
        WindowManager.LayoutParams localLayoutParams1 = activity.getWindow().getAttributes();
        localLayoutParams1.screenBrightness = savedBrightness + percent;
        if (localLayoutParams1.screenBrightness >= 1) {
            localLayoutParams1.screenBrightness = 1;
        } else if (localLayoutParams1.screenBrightness <= 0.01f) {
            localLayoutParams1.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(localLayoutParams1);
        volumeProgress.setProgress((int) (localLayoutParams1.screenBrightness * 100));
        volumeText.setText(MessageFormat.format("{0}%", volumeProgress.getProgress()));
        Log.d("BRITENESSS", String.valueOf(savedBrightness));
        BrightnessPrefs.setBrightness(getContext(), localLayoutParams1.screenBrightness);

    }

    /**
     * Converts milliseconds to mm:ss, or to h:mm:ss once an hour is reached. 3,725,000 ms gives 1
     * hour, 2 minutes and 5 seconds, shown as "1:02:05"; 65,000 ms gives "01:05". formatter and
     * formatBuilder are created in initViews, so that must have run first.
     */
    private String formatTime(int time) {
        int seconds = time / 1000 % 60;
        int minutes = time / 1000 / 60 % 60;
        int hours = time / 1000 / 3600;

        // Empties the buffer the formatter writes into, so earlier output is not prepended to this
        // result.
        formatBuilder.setLength(0);
        String timeDisplay = hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
        return timeDisplay;
    }

    /**
     * Like adjustBrightness, this measures from the level captured when the drag began.
     * audioManager and maxVolume exist only when audioFocusEnabled, which onVerticalScroll checks
     * before calling here.
     */
    private void adjustVolume(float percent) {
        centerLayout.setVisibility(VISIBLE);
        if (savedVolumeLevel == -1) {
            savedVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolumeLevel < 0) {
                savedVolumeLevel = 0;
            }

        }
        // percent is a fraction of the full volume range. With max 15, a start of 7 and a percent of
        // 0.2, the step is +3, the level becomes 10 and the bar shows 10 * 100 / 15 = 66%. The
        // level is clamped to 0..max.
        int increment = (int) (maxVolume * percent);
        int newLevel = savedVolumeLevel + increment;
        if (newLevel > maxVolume) {
            newLevel = maxVolume;
        }
        if (newLevel < 0) {
            newLevel = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newLevel, 0);
        volumeProgress.setProgress(newLevel * 100 / maxVolume);
        volumeText.setText(MessageFormat.format("{0}%", volumeProgress.getProgress()));
    }

    /**
     * Only state true changes anything: it hides every control and the side buttons and shows the
     * unlock button. Passing false leaves visibility as it is, because UnlockClickListener is what
     * restores the controls.
     */
    private void setLockedLayout(boolean state) {
        int val;
        if (state) {
            val = View.GONE;
            lockButton.setVisibility(View.GONE);
            unlockButton.setVisibility(VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            pauseButton.setVisibility(val);
            fullscreenButton.setVisibility(val);
            nextButton.setVisibility(val);
            prevButton.setVisibility(val);
            seekBar.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
            slashView.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            soundLayout.setVisibility(View.GONE);
            multipleOptionLayout.setVisibility(View.GONE);
            nightModeLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides between pause and start by asking the player whether it is playing, then refreshes
     * the play/pause icon. Without a player nothing happens.
     */
    private void togglePlayPause() {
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
        if (playerControl != null) {
            playerControl.switchOrientation();
        }
    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights. Only when that animation
     * ends does it stop the progress tick, clear controlsVisible and switch the window to
     * immersive fullscreen. The side layouts and the pip button are hidden at once, even when
     * there is no anchor.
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

                            handler.removeMessages(2);
                            controlsVisible = false;
                            activity.getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    });
        }

        soundLayout.setVisibility(View.GONE);
        multipleOptionLayout.setVisibility(View.GONE);
        nightModeLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);

        pipButton.setVisibility(View.GONE);
    }

    /**
     * Looks up each view in controllerView and attaches its listener; createView runs this before
     * the view is added. It also builds the formatter that formatTime needs and reads the current
     * position, so playerControl must already be set.
     */
    private void initViews() {

        unlockButton = (ImageView) controllerView.findViewById(R.id.unlock1);

        pipButton = (LinearLayout) controllerView.findViewById(R.id.ll_pip);
        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android O, which lacks platform picture-in-picture, a service is started
                // instead; from O on, the activity enters picture-in-picture.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    activity.startService(new Intent(activity, CheckServicesForApps.class));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.enterPipMode();

                }
            }
        });

        soundIcon = (ImageView) controllerView.findViewById(R.id.soundonoff);

        soundLayout = (LinearLayout) controllerView.findViewById(R.id.ll_soundonoff);

        // Reads the current music volume as the level to restore, then writes that same level back
        // unchanged.
        final             AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        savedSoundLevel = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i("jordanoooooo", String.valueOf(savedSoundLevel));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedSoundLevel, 0);


        // Mute toggle: in state 1 it remembers the current level and sets the volume to 0; in
        // state 2 it restores the remembered level. The background shows which state is active.
        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundState == 1) {
                    savedSoundLevel = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.i("jordanoooooo", String.valueOf(savedSoundLevel));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    soundState = 2;
                    soundLayout.setBackgroundResource(R.drawable.of);
                } else if (soundState == 2) {
                    Log.i("jordanoooooo", String.valueOf(savedSoundLevel));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedSoundLevel, 0);
                    soundState = 1;
                    soundLayout.setBackgroundResource(R.drawable.sond);
                }
            }
        });

        multipleOptionLayout = (LinearLayout) controllerView.findViewById(R.id.ll_multipleoption);
        nightModeLayout = (LinearLayout) controllerView.findViewById(R.id.ll_nightmode);
        brightnessLayout = (LinearLayout) controllerView.findViewById(R.id.ll_brightness);

        speedLayout = (LinearLayout) controllerView.findViewById(R.id.ll_speed);

        // Shows or hides the night mode, brightness and speed buttons together, tracked by
        // multipleState.
        multipleOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multipleState == 1) {
                    nightModeLayout.setVisibility(View.VISIBLE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    speedLayout.setVisibility(View.VISIBLE);
                    multipleOptionLayout.setBackgroundResource(R.drawable.yes);
                    multipleState = 2;
                } else if (multipleState == 2) {
                    nightModeLayout.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                    speedLayout.setVisibility(View.GONE);
                    multipleOptionLayout.setBackgroundResource(R.drawable.yes1);
                    multipleState = 1;
                }
            }
        });
        // Night mode sets brightness to 0 or to 10, which the clamp turns into 0.01 and 1. The
        // toggle therefore swings between the lowest allowed and full window brightness.
        nightModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brightnessState == 1) {
                    WindowManager.LayoutParams local = activity.getWindow().getAttributes();
                    local.screenBrightness = 0;
                    if (local.screenBrightness > 1) {
                        local.screenBrightness = 1;
                    } else if (local.screenBrightness < 0.01f) {
                        local.screenBrightness = 0.01f;
                    }
                    activity.getWindow().setAttributes(local);
                    brightnessState = 2;
                } else if (brightnessState == 2) {
                    WindowManager.LayoutParams local = activity.getWindow().getAttributes();
                    local.screenBrightness = 10;
                    if (local.screenBrightness > 1) {
                        local.screenBrightness = 1;
                    } else if (local.screenBrightness < 0.01f) {
                        local.screenBrightness = 0.01f;
                    }
                    activity.getWindow().setAttributes(local);
                    brightnessState = 1;
                }
            }
        });

        // Opens a dialog whose seek bar starts at the system brightness value and applies that
        // value to the window at once. Each later move goes through setScreenBrightness and shows
        // the raw value. The close button only dismisses the dialog.
        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialog = LayoutInflater.from(activity).inflate(R.layout.full_dialog_brightness, null);
                LinearLayout ll_cls    = (LinearLayout) dialog.findViewById(R.id.ll_close);
                SeekBar      seekbar   = (SeekBar) dialog.findViewById(R.id.seekbar);
                final TextView txtbright = (TextView) dialog.findViewById(R.id.txtbright);

                final Dialog mDialog = new Dialog(activity);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setContentView(dialog);

                mDialog.show();
                int currentLevel = getScreenBrightness();
                seekbar.setProgress(currentLevel);

                WindowManager.LayoutParams brightLayoutParams = activity.getWindow().getAttributes();
                brightLayoutParams.screenBrightness = currentLevel / 255f;
                activity.getWindow().setAttributes(brightLayoutParams);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);


                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        setScreenBrightness(i);
                        txtbright.setText(String.valueOf(i));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


                ll_cls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        });


        // The dialog's seek bar is limited to 0..3, and its progress becomes the playback speed as
        // is, so 2 plays at double speed.
        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialog = LayoutInflater.from(activity).inflate(R.layout.full_dialog_playbackspeed, null);
                LinearLayout ll_cls    = (LinearLayout) dialog.findViewById(R.id.ll_close2);
                final SeekBar      seekbar2   = (SeekBar) dialog.findViewById(R.id.seekbar2);

                final Dialog mDialog = new Dialog(activity);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setContentView(dialog);

                mDialog.show();

                seekbar2.setMax(3);

                seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        Log.i("jordan200", String.valueOf(i));
                        playbackSpeed = i;
                        Full_VideoPlayerActivity.player.setPlaybackParams(Full_VideoPlayerActivity.player.getPlaybackParams().setSpeed(playbackSpeed));
                        seekbar2.setProgress(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                ll_cls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        });

        topLayout = controllerView.findViewById(R.id.layout_top);

        this.backButton = (ImageView) controllerView.findViewById(R.id.top_back);
        this.backButton.setImageResource(this.backIconRes);
        if (this.backButton != null) {
            this.backButton.requestFocus();
            this.backButton.setOnClickListener(this.backListener);
        }

        titleView = (TextView) controllerView.findViewById(R.id.top_title);
        titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/CircularStd-Book.ttf"));

        centerLayout = (RelativeLayout) controllerView.findViewById(R.id.layout_center);
        centerLayout.setVisibility(View.GONE);

        volumeText = (TextView) controllerView.findViewById(R.id.tv_volume_brightness);

        volumeProgress = (ProgressBar) controllerView.findViewById(R.id.prg_volume_brightness);

        volumeIcon = (ImageView) controllerView.findViewById(R.id.iv_volume_brightness);

        infoText = (TextView) controllerView.findViewById(R.id.tv_info);
        rotateButton = (ImageView) controllerView.findViewById(R.id.ib_rotation);

        bottomLayout = controllerView.findViewById(R.id.layout_bottom);
        pauseButton = (ImageView) controllerView.findViewById(R.id.bottom_pause);

        lockButton = (ImageView) controllerView.findViewById(R.id.bottom_lock);
        headLayout = (RelativeLayout) controllerView.findViewById(R.id.layout_head);

        nextButton = (ImageView) controllerView.findViewById(R.id.bottom_next);
        prevButton = (ImageView) controllerView.findViewById(R.id.bottom_previous);
        fullscreenButton = (ImageView) controllerView.findViewById(R.id.bottom_fullscreen);
        seekBar = (SeekBar) controllerView.findViewById(R.id.bottom_seekbar);
        languageButton = (ImageView) controllerView.findViewById(R.id.top_languageTrack);
        languageButton.setOnClickListener(languageListener);

        viewConfiguration = ViewConfiguration.get(activity);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        if (this.rotateButton != null) {
            this.rotateButton.setOnClickListener(rotateListener);
        }

        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this.pauseListener);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.nextListener);
        }

        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(this.prevListener);
        }

        if (lockButton != null) {
            lockButton.setOnClickListener(lockListener);
        }

        if (this.unlockButton != null) {
            this.unlockButton.setOnClickListener(this.unlockListener);
        }

        // The fullscreen button cycles the scale mode; see ScaleClickListener.
        if (this.fullscreenButton != null) {
            this.fullscreenButton.setOnClickListener(this.scaleListener);
        }

        // A max of 1000 makes the progress a per-mille of the duration, which updateProgress and
        // SeekBarListener convert to and from milliseconds.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            seekBar.setMax(1000);
        }

        totalTimeView = (TextView) controllerView.findViewById(R.id.bottom_time);
        totalTimeView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/CircularStd-Medium.ttf"));
        slashView = (TextView) controllerView.findViewById(R.id.bottom_slash);
        currentTimeView = (TextView) controllerView.findViewById(R.id.bottom_time_current);

        currentTimeView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/CircularStd-Medium.ttf"));
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        KeyguardManager kgMgr =
                (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        boolean showing = kgMgr.inKeyguardRestrictedInputMode();
        Log.d("CASEYw", showing ? "Lock" : "UnLock");

        // Needs playerControl to be set; the constructor assigns it before calling setAnchorView.
        currentPosition = playerControl.getCurrentPosition();
        Log.i("nnnnnnn", String.valueOf(currentPosition));


    }

    /**
     * Inflates without a parent, so the layout params of the XML root are not applied;
     * setAnchorView adds the result with MATCH_PARENT width and WRAP_CONTENT height.
     */
    private View createView() {
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflater.inflate(R.layout.full_media_controller, null);
        initViews();
        return controllerView;
    }

    /**
     * Steps back 800 ms from the current position, refreshes the bar and shows both times over the
     * video. At 5,000 ms it seeks to 4,200 and passes 4,200 and the duration to formatTimePair.
     */
    private void rewind() {
        if (playerControl != null) {
            seeking = true;
            int position = playerControl.getCurrentPosition() - 800;
            playerControl.seekTo(position);
            updateProgress();
            showInfo(formatTimePair(position, playerControl.getDuration()));
            if (controlsVisible && !seeking) {
                showControls();
            }
        }
    }

    /**
     * Same as rewind but steps 800 ms forward, so from 5,000 ms it seeks to 5,800.
     */
    private void fastForward() {
        if (playerControl != null) {
            seeking = true;
            int position = playerControl.getCurrentPosition() + 800;
            playerControl.seekTo(position);
            updateProgress();
            showInfo(formatTimePair(position, playerControl.getDuration()));
            if (controlsVisible && !seeking) {
                showControls();
            }
        }
    }

    /**
     * Audio focus for the music stream is requested only when audioFocusEnabled, and the same
     * branch sets the audioManager and maxVolume that adjustVolume uses. The gesture detector gets
     * this object as its callback, and onTouchEvent feeds it every event.
     */
    private void setupGestures() {
        if (audioFocusEnabled) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // pause on focus loss, resume on regain only if the loss paused playback
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (pausedByFocus) {
                                pausedByFocus = false;
                                if (!playerControl.isPlaying()) {
                                    playerControl.start();
                                }
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (playerControl.isPlaying()) {
                                playerControl.pause();
                                pausedByFocus = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        this.gestureDetector = new GestureDetector(activity, new ViewGestureListener(activity, this));
    }

    /**
     * While there is no player or the user is dragging the bar, it returns 0 without touching the
     * views. Otherwise it refreshes the bar, the labels and the title and returns the position in
     * milliseconds, which MessageHandler uses to time the next tick.
     */
    private int updateProgress() {
        if (playerControl == null || userSeeking) {
            return 0;
        }
        int position = playerControl.getCurrentPosition();
        int duration = playerControl.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Computed in long because 1000 * position overflows int past 2,147,483 ms, about
                // 35.8 minutes. A position of 30,000 in a 120,000 ms video gives 250. A zero
                // duration leaves the bar where it was.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = playerControl.getBufferPercentage();
            // The 0..100 buffer percentage is scaled to the 0..1000 bar, so 45% becomes 450.
            seekBar.setSecondaryProgress(percent * 10);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
            // At completion the current time label shows the full duration, whatever position the
            // player reports.
            if (playerControl.isCompleted()) {
                currentTimeView.setText(formatTime(duration));
            }
        }
        titleView.setText(videoTitle);
        currentPosition = position;
        Log.i("jjjjjjj", String.valueOf(currentPosition));
        Log.i("jordan333", currentTimeView.getText().toString());
        return position;
    }

    /**
     * Each call restarts the 4-second hide timer and the progress tick, so any control that calls
     * it keeps the bars up. Attaching to the anchor and the slide-in animation happen only while
     * the bars are hidden.
     */
    private void showControls() {
        if (!controlsVisible && anchorView != null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Adds the controls to the anchor only while it holds exactly two children; once added
            // they make a third child, so later calls do not add them again.
            if (anchorView.getChildCount() == 2) {
                anchorView.addView(this, params);
            }
            // The animation is built in the pre-draw callback, where the measured heights of
            // topLayout and bottomLayout become the start offsets of the slide-in.
            ViewAnimatorCompat.of(topLayout)
                    .runOnPreDraw(new ViewAnimatorCompat.AnimatorCallbacks.PreDrawAction() {
                        @Override
                        public void onPreDraw(final ViewAnimatorCompat animator) {
                            animator.animate()
                                    .translationY(-topLayout.getHeight(), 0)
                                    .setDuration(300)
                                    .of(bottomLayout)
                                    .translationY(bottomLayout.getHeight(), 0)
                                    .setDuration(300)
                                    .setStartListener(new StartAction());

                        }

                        class StartAction implements ViewAnimatorCompat.AnimatorCallbacks.StartAction {
                            @Override
                            public void onStart() {

                                // The visible flag and the first progress tick are set when the
                                // show animation starts.
                                controlsVisible = true;
                                handler.sendEmptyMessage(2);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    activity.getWindow().setNavigationBarColor(getResources().getColor(R.color.colorblack));
                                }
                                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }
                    });
        }
        updateProgress();
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        // Removes any pending hide first, so only the newest 4,000 ms timer counts.
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        Log.i("showforsome", "here");
        handler.sendMessageDelayed(msg, 4000);
        updatePlayIcon();
        this.handler.sendEmptyMessage(2);

        // Resets the options toggle to its collapsed state and icon.
        multipleOptionLayout.setBackgroundResource(R.drawable.yes1);
        multipleState = 1;

        // While locked, the side buttons stay hidden with the rest of the controls.
        soundLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        multipleOptionLayout.setVisibility(locked ? View.GONE : View.VISIBLE);

        pipButton.setVisibility(locked ? View.GONE : VISIBLE);
    }

    /**
     * Does nothing until the views and the player exist; otherwise it flips locked and passes the
     * new state to setLockedLayout.
     */
    private void toggleLock() {
        if (controllerView != null && fullscreenButton != null &&
                playerControl != null) {
            if (locked) {
                locked = false;
                setLockedLayout(false);
            } else {
                locked = true;
                setLockedLayout(true);
            }
        }
    }

    /**
     * Clears any previous content, builds the controller view through createView and initViews,
     * adds it, and only then sets up audio focus and gestures.
     */
    private void setAnchorView(ViewGroup view) {
        anchorView = view;
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        removeAllViews();
        View v = createView();
        addView(v, frameParams);
        setupGestures();
    }

    /**
     * Calls updatePlayIcon again after showControls, so the icon matches the new state whichever
     * path ran.
     */
    public void togglePlaybackAndShow() {
        togglePlayPause();
        showControls();
        updatePlayIcon();
    }

    /**
     * side 1 adjusts brightness; any other side value adjusts volume. Each is also gated by its
     * Builder flag, and nothing happens while locked.
     */
    @Override
    public void onVerticalScroll(float percent, int side) {
        if (!locked) {
            if (side == 1) {
                if (brightnessEnabled) {
                    volumeIcon.setImageResource(R.drawable.ic_brightness);
                    adjustBrightness(percent);
                }
            } else if (audioFocusEnabled) {
                volumeIcon.setImageResource(R.drawable.ic_volume);
                adjustVolume(percent);
            }
        }
    }

    /**
     * Shows the audio track button only when there is more than one track; 0 or 1 track hides it.
     */
    public void hideLanguage(int tracks) {
        languageButton.setVisibility(tracks > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Besides seeking, this goes through togglePlaybackAndShow, so it also flips between playing
     * and paused.
     */
    public void seekTo(long position) {
        playerControl.seekTo((int) position);
        togglePlaybackAndShow();
    }

    /**
     * A newer call cancels the pending fade of the previous text, so rapid seeks keep the label up
     * until 500 ms after the last call. The label then fades over 200 ms and is set to GONE.
     */
    public void showInfo(String text) {
        this.infoText.setVisibility(View.VISIBLE);
        this.infoText.setAlpha(1.0f);
        this.infoText.setText(text);
        this.postHandler.removeCallbacksAndMessages(null);
        this.postHandler.postDelayed(new Runnable() {
            public void run() {
                ViewAnimatorCompat.of(infoText)
                        .animate()
                        .setAlpha(0.0f)
                        .setDuration(200)
                        .setEndListener(new EndAction());
            }

            class EndAction implements ViewAnimatorCompat.AnimatorCallbacks.EndAction {
                @Override
                public void onEnd() {
                    infoText.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Ignored while locked or when seeking is disabled in the Builder.
     */
    @Override
    public void onHorizontalSeek(boolean forward) {
        if (!locked) {
            if (!seekEnabled) {
                return;
            }
            if (forward) {
                fastForward();
            } else {
                rewind();
            }
        }
    }

    /**
     * Seeks 800 ms ahead and then flips between playing and paused through togglePlaybackAndShow;
     * the label is set directly to the target time.
     */
    public void skipForward() {
        if (playerControl != null) {
            seeking = true;
            int position = playerControl.getCurrentPosition() + 800;
            playerControl.seekTo(position);
            togglePlaybackAndShow();
            if (this.currentTimeView != null) {
                this.currentTimeView.setText(formatTime(position));
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return controlsVisible;
    }

    @Override
    public void onSingleTap() {

        toggleControls();
    }

    /**
     * Shows an empty bar and the play icon, then seeks to the start; it does not itself pause the
     * player.
     */
    public void resetProgress() {

        seekBar.setProgress(0);
        pauseButton.setImageResource(playIconRes);
        playerControl.seekTo(0);
    }

    /**
     * When the bars are visible, it replaces the pending 4-second hide with one in 100 ms, so
     * hiding goes through the same handler path as the timeout.
     */
    public void toggleControls() {
        if (isVisible()) {
            Message msg = handler.obtainMessage(1);
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 100);
        } else {
            this.showControls();
        }
    }

    /**
     * Reads the system brightness setting, and returns 0 if the setting is missing.
     */
    protected int getScreenBrightness() {
        int screenBrightness = 0;
        screenBrightness = Settings.System.getInt(
                activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                0);
        return screenBrightness;
    }

    public void updatePlayIcon() {
        if (controllerView != null && this.pauseButton != null && playerControl != null) {
            this.pauseButton.setImageResource(playerControl.isPlaying() ? this.pauseIconRes : this.playIconRes);
        }
    }

    /**
     * Returns true to consume every event, so the gesture detector sees the whole sequence.
     * ACTION_UP clears both drag baselines and hides the level overlay, so the next drag captures
     * fresh values.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            savedVolumeLevel = -1;
            savedBrightness = -1;
            centerLayout.setVisibility(GONE);

        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Also enables or disables the pause button and the seek bar, which sit inside this layout and
     * have their own enabled state.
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
     * Assigns the static field, so the new player takes effect for every instance and for
     * MessageHandler.
     */
    public void setMediaPlayerControlListener(PlaybackControl playerControl) {
        this.playerControl = playerControl;
        updatePlayIcon();
    }

    /**
     * With a value of 128 the window brightness becomes about 0.502. putInt needs the
     * write-settings permission, and a SecurityException from it is not caught here.
     */
    public void setScreenBrightness(int value) {
        // Only values in 0..255 are written to the system setting. The window brightness is set to
        // the same value, scaled to 0..1, either way.
        if (value >= 0 && value <= 255) {
            Settings.System.putInt(
                    activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    value);
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    public void setVideoTitle(String title) {
        videoTitle = title;
    }

    /**
     * Player operations the controls call. formatTime and the 800 ms steps read positions and
     * durations as milliseconds, and updateProgress reads getBufferPercentage as 0..100.
     */
    public interface PlaybackControl {
        void start();

        void seekTo(int time);

        boolean isCompleted();

        void exit();

        boolean isPlaying();

        int getBufferPercentage();

        void setScale(String scale);

        void pause();

        void switchOrientation();

        int getDuration();

        int getCurrentPosition();
    }

    /**
     * Collects options with defaults. attachTo is the final call and builds the controls, so every
     * setter must come before it.
     */
    public static class Builder {

        private Activity activity;
        private    boolean          seekEnabled        = true;
        private    boolean          audioFocusEnabled  = true;
        private    boolean          brightnessEnabled  = true;
        private    int              backIconRes        = R.drawable.ic_back;
        private    int              lockIconRes        = R.drawable.ic_lock_open;
        private    int              nextIconRes        = R.drawable.ic_next;
        private    int              pauseIconRes       = R.drawable.ic_pause;
        private    int              playIconRes        = R.drawable.ic_play;
        private    int              prevIconRes        = R.drawable.ic_previous;
        private int icon100 = R.drawable.ic_100;
        private int fitScreenIcon = R.drawable.ic_fit_screen;

        private
        int             unlockIconRes = R.drawable.ic_lock_open;
        private    String               videoTitle         = "";
        private PlaybackControl playerControl;
        private    SurfaceView          surfaceView;
        private    ViewGroup            anchorView;

        /**
         * activity must be a Full_VideoPlayerActivity, because the PlayerControls constructor
         * casts it to that type.
         */
        public Builder(Activity activity, PlaybackControl playerControl) {
            this.activity = activity;
            this.playerControl = playerControl;
        }

        public Builder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public Builder setAudioFocusEnabled(boolean usingAudioFocus) {
            this.audioFocusEnabled = usingAudioFocus;
            return this;
        }

        /**
         * Stores the anchor and constructs the controls, which attach and show themselves inside
         * the constructor.
         */
        public PlayerControls attachTo(ViewGroup anchor) {
            this.anchorView = anchor;
            return new PlayerControls(this);
        }

        public Builder setSeekEnabled(boolean seekEnabled) {
            this.seekEnabled = seekEnabled;
            return this;
        }
    }

    class LanguageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            activity.showAudioTrackDialog();
        }
    }

    /**
     * Only changes made by the user seek the player. The per-mille progress is converted to
     * milliseconds in long: 250 in a 120,000 ms video seeks to 30,000.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar s, int progress,
                                      boolean fromUser) {
            if (playerControl == null || !fromUser) {
                return;
            }
            long newPosition = (long) progress * playerControl.getDuration() / 1000L;
            playerControl.seekTo(((int) newPosition));
            if (PlayerControls.this.currentTimeView != null) {
                PlayerControls.this.currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        /**
         * showControls runs before userSeeking is set, because its updateProgress call would be
         * skipped once the flag is on. The tick it sends is then removed for the duration of the
         * drag.
         */
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            showControls();

            userSeeking = true;
            handler.removeMessages(2);
        }

        /**
         * Clears the flag first so updateProgress can refresh the views, then restarts the tick.
         */
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            userSeeking = false;
            updateProgress();
            updatePlayIcon();
            showControls();
            handler.sendEmptyMessage(2);
        }
    }

    class RotateClickListener implements View.OnClickListener {
        public void onClick(View v) {
            toggleOrientation();
            showControls();
        }
    }

    class PreviousClickListener implements View.OnClickListener {
        public void onClick(View v) {
            activity.playPrevious();
            showControls();
        }
    }

    class PauseClickListener implements View.OnClickListener {
        public void onClick(View v) {
            togglePlayPause();
            showControls();
        }
    }

    class NextClickListener implements View.OnClickListener {
        public void onClick(View v) {
            activity.playNext();
            showControls();
        }
    }

    /**
     * Restores the controls hidden by setLockedLayout(true). The night mode, brightness and speed
     * buttons stay hidden until the options toggle shows them.
     */
    class UnlockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            locked = false;
            unlockButton.setVisibility(View.GONE);
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            lockButton.setVisibility(VISIBLE);
            headLayout.setVisibility(VISIBLE);
            lockButton.setImageResource(lockIconRes);
            pauseButton.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
            slashView.setVisibility(VISIBLE);
            prevButton.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
            rotateButton.setVisibility(VISIBLE);
            soundLayout.setVisibility(VISIBLE);
            multipleOptionLayout.setVisibility(VISIBLE);
            pipButton.setVisibility(VISIBLE);

        }
    }

    /**
     * Makes the lock button visible again if the controls are locked, then flips the lock and
     * restarts the hide timer.
     */
    class LockClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (isLocked()) {
                lockButton.setVisibility(View.VISIBLE);
            }
            toggleLock();
            showControls();
        }
    }

    /**
     * Applies the mode at scaleIndex, shows its icon and name, then advances, wrapping to 0 after
     * 3. From the start index of 1, taps apply Crop, Stretch, 100% and Fit Screen in turn.
     */
    class ScaleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (scaleIndex < 4) {
                playerControl.setScale(scaleModes[scaleIndex]);
                fullscreenButton.setImageResource(scaleIcons[scaleIndex]);
                showInfo(scaleModes[scaleIndex]);
            }
            scaleIndex = scaleIndex == 3 ? 0 : scaleIndex + 1;
            showControls();
        }
    }

    /**
     * Leaves playback through the player's exit method.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            playerControl.exit();
        }
    }

    /**
     * Holds the controls through a WeakReference, so queued messages do not keep them from being
     * collected. It reads the static playerControl directly and drops each message while either
     * one is missing.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<PlayerControls> reference;

        MessageHandler(PlayerControls view) {
            reference = new WeakReference<>(view);
        }



        @Override
        public void handleMessage(Message msg) {
            PlayerControls view = reference.get();
            if (view == null || playerControl == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    view.hideControls();
                    return;
                // Progress tick: refreshes the views and reschedules for the next whole second of
                // playback, so at 12,345 ms the delay is 1000 - 345 = 655 ms. It stops while
                // dragging, hidden or paused, and showControls or onStopTrackingTouch start it
                // again.
                case 2:
                    int pos = view.updateProgress();
                    if (!view.userSeeking && view.controlsVisible &&
                            playerControl.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    return;
                default:
                    return;
            }
        }
    }

}
