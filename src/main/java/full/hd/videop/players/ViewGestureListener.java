/*
 * Turns touch gestures into player callbacks. A single tap is passed on as is, and a scroll is
 * classed by its larger total displacement since the gesture began, as a horizontal seek or as a
 * vertical drag on the left or right half of the screen.
 */
package full.hd.videop.players;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private PlayerGestureCallback listener;
    private Context context;


    public ViewGestureListener(Context context, PlayerGestureCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas are start minus current, in raw screen coordinates, so a finger moving right or
        // down gives negative values.
        float deltaX = e1.getRawX() - e2.getRawX();
        float deltaY = e1.getRawY() - e2.getRawY();
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            // Below 60 pixels nothing fires. Past that, the callback repeats on every later scroll
            // event, with forward true for a rightward drag.
            if (Math.abs(deltaX) > 60) {
                listener.onHorizontalSeek(deltaX < 0);
            }
        } else {
            if (Math.abs(deltaY) > 60) {
                Log.i("ViewGestureListener", "deltaY->" + deltaY);
                // Left half of the screen reports side 1, right half side 2
                if (e1.getX() < 2.5 * getScreenWidth(context) / 5) {
                    // Percent is deltaY over screen height and is positive for an upward drag: 300
                    // px up on a 1920 px screen gives 0.156. A start exactly at half the width
                    // calls neither branch.
                    listener.onVerticalScroll(deltaY / getScreenHeight(context), 1);
                } else if (e1.getX() > 2.5 * getScreenWidth(context) / 5) {
                    listener.onVerticalScroll(deltaY / getScreenHeight(context), 2);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        listener.onSingleTap();
        return true;
    }


}
