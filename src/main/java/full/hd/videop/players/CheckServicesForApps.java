/*
 * Plays the current video in a small floating window drawn over other apps, which the user can
 * drag, close or send back to the full-screen player. onCreate inflates the overlay and starts
 * playback from the URI and position held in static fields of the player classes. onStartCommand
 * then adds the view as a window and puts the drag listener on the container found in onCreate, so
 * it relies on onCreate having run first. The static restoreRequested and savedPosition fields
 * carry the resume state to the player activity that is launched next. onDestroy removes the
 * window and sends a broadcast that the floating player has ended.
 */
package full.hd.videop.players;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.Serializable;

public class CheckServicesForApps extends Service
{

    /**
     * Set to 1 when full screen is tapped, so the player that is launched next can tell it is
     * resuming from the floating window.
     */
    public static int restoreRequested=0;
    /**
     * Playback position in milliseconds, taken from the video view when full screen is tapped.
     */
    public static int savedPosition=0;public int screenWidth;
    /**
     * startX and startY hold the window offset at ACTION_DOWN; each move is applied relative to
     * them rather than added up step by step.
     */
    public int screenHeight,startX,startY;
    /**
     * Static, so the view inflated in onCreate is shared by onStartCommand, onDestroy and any code
     * outside this instance.
     */
    public static View overlayView;
    RelativeLayout container;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, the origin for drag deltas.
     */
    public float touchDownX,touchDownY;
    /**
     * Copies of the window's fixed pixel size, set in onStartCommand.
     */
    public int viewWidth,viewHeight;
    private Context context = null;
    private ViewGroup parentContainer = null;
    WindowManager windowManager;
    /**
     * Created in onStartCommand; the drag listener changes its x and y and pushes them with
     * updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Wires the overlay's video view and buttons and starts playback at once. It is called from
     * onCreate, so overlayView must already be inflated.
     */
    public void initVideoPlayer()
    {
        final VideoView videoView=overlayView.findViewById(R.id.videoview1);
        LinearLayout closeButton=overlayView.findViewById(R.id.ll_closelay);
        LinearLayout fullscreenButton=overlayView.findViewById(R.id.ll_fullscreenlay);
        Log.i("jjjjjjjjjj", Full_VideoPlayerActivitylessOreo.videoUri.toString());
        Log.i("jjjjjjjjjj",String.valueOf(PlayerControlsView.lastPosition));
        videoView.setVideoURI(Full_VideoPlayerActivitylessOreo.videoUri);
        // Resumes from the position the full-screen player reached instead of from the start.
        videoView.seekTo(PlayerControlsView.lastPosition);
        videoView.start();

        // Stopping the service at the end of the video leads to onDestroy, which removes the
        // floating window.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                CheckServicesForApps.this.stopService(new Intent(getApplicationContext(), CheckServicesForApps.class));
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The overlay is torn down through onDestroy, so the video does not keep playing
                // in both places.
                stopService(new Intent(getApplicationContext(), CheckServicesForApps.class));
                restoreRequested=1;
                // The relaunched player reads this together with restoreRequested to seek back to
                // the same point.
                savedPosition= videoView.getCurrentPosition();
                Intent i = null ;
                // Below API 26 a separate activity class is opened; both receive the same extras.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                {
                    i = new Intent(getApplicationContext(), Full_VideoPlayerActivitylessOreo.class);
                }
                else
                {
                    i = new Intent(getApplicationContext(), Full_VideoPlayerActivity.class);
                }

                // With no current URI no activity starts, though stopService has already been
                // called above.
                if (Full_VideoPlayerActivitylessOreo.videoUri != null)
                {
                    Bundle bu = new Bundle();
                    // The index and the list let the player restore its place in the playlist; the
                    // cast lets the Bundle carry the list as Serializable.
                    bu.putInt("video_index", Full_VideoPlayerActivitylessOreo.currentIndex);
                    bu.putSerializable("video_list", (Serializable) Full_VideoPlayerActivitylessOreo.videoList);
                    i.putExtra("video_info", bu);
                    // NEW_TASK is required when starting an activity from a Service context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CheckServicesForApps.this.stopService(new Intent(getApplicationContext(), CheckServicesForApps.class));
            }
        });

    }

    /**
     * Started-only service: returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it becomes its own window through WindowManager.addView.
        overlayView = inflater.inflate(R.layout.full_pipscreen, null);
        initVideoPlayer();
        // The container acts as the drag handle; onStartCommand attaches the touch listener to it.
        container = overlayView.findViewById(R.id.ll_relative);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // A null window token means the view was never attached, for example when addView threw,
        // so removal is skipped.
        if (overlayView.getWindowToken() != null)
        {
            try
            {
                windowManager.removeView(overlayView);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("minuuuuuuu","view not found");
            }

        }

        // Lets receivers registered for this action know that the floating player has closed.
        sendBroadcast(new Intent("full.hd.videop.players"));
    }

    @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {

            try
            {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // getting device display height and width


                screenHeight = windowManager.getDefaultDisplay().getHeight();
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                // set window manager layout params

                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        // A system overlay gets no touches, and from API 26 only the application overlay is allowed.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,         // as overlay
                        PixelFormat.TRANSLUCENT
                );
                // The fixed pixel size replaces the MATCH_PARENT and WRAP_CONTENT given to the
                // constructor.
                layoutParams.height=340;
                layoutParams.width= 550;
                viewWidth=layoutParams.width;
                viewHeight=layoutParams.height;
                // With CENTER gravity, x and y are offsets from the screen centre, so (0,0)
                // centres the window.
                layoutParams.gravity=Gravity.CENTER;
                // Adding an overlay window needs the draw-over-apps permission; any exception is
                // caught and logged below, and the service keeps running.
                windowManager.addView(overlayView, layoutParams);
            }
            catch (Exception e)
            {

                e.printStackTrace();
                Log.i("minali",e.toString());
            }
            // ACTION_DOWN records the start offset and touch point; ACTION_MOVE sets the offset to
            // start plus finger delta. Example: x 0, finger down at rawX 300 and moved to 420
            // gives x 120.
            container.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                        {

                            startX=layoutParams.x;
                            startY=layoutParams.y;
                            touchDownX= event.getRawX();
                            touchDownY= event.getRawY();
                            // Consuming DOWN is what makes the view receive the MOVE and UP events
                            // that follow.
                            return true;
                        }
                        case MotionEvent.ACTION_UP:
                        {

                            // ACTION_UP returns true whether or not the finger moved 25 pixels or
                            // more.
                            float currentX=  event.getRawX();
                            float currentY=  event.getRawY();

                            // if the finger moved, just return true
                            if((Math.abs(touchDownX-currentX)>= 25f)) return true;
                            if((Math.abs(touchDownY-currentY)>= 25f)) {}
                            return true;
                        }
                        case MotionEvent.ACTION_MOVE:
                        {
                            // finger is touching the screen and moved
                            layoutParams.x=startX+ (int)(event.getRawX() - touchDownX);
                            layoutParams.y=startY+ (int)(event.getRawY() - touchDownY);
                            // Each move lays the window out again at the new offset.
                            windowManager.updateViewLayout(overlayView, layoutParams);
                            return true;
                        }
                    }
                    // Other actions are not consumed.
                    return false;
                }
            });

            // START_STICKY asks the system to recreate the service if it is killed; the intent,
            // which may then be null, is never read here.
            return START_STICKY;
        }
    }
