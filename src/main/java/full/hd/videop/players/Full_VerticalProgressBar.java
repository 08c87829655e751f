/*
 * ProgressBar drawn and measured turned 90 degrees so it fills from bottom to top, with touch
 * dragging to set progress. Measuring swaps the width and height specs, and drawing rotates the
 * canvas. Size changes reach the parent with width and height swapped, so the horizontal drawable
 * is laid out along the view's height.
 */
package full.hd.videop.players;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class Full_VerticalProgressBar extends ProgressBar
{

    private int viewWidth,viewHeight,oldWidth,oldHeight;
    public Full_VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

    }

    // Rotate the canvas so the horizontal bar is drawn vertically
    @Override
    protected void onDraw(Canvas c)
    {
        // Rotating -90 and then translating by minus the height puts the horizontal bar's start at
        // the bottom-left.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measures as a horizontal bar with the specs swapped, then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The parent sees the rotated size, so its drawable fits the long side.
        super.onSizeChanged(h, w, oldh, oldw);

        viewWidth = w;
        viewHeight = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // The top is max and the bottom 0: with max 100 and height 400, y 100 gives 100
                // minus 25, which is 75.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                setPressed(false);
                break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int progress)
    {
        // Negative values from dragging below the view are clamped to 0.
        if (progress>=0) {
            super.setProgress(progress);
        } else super.setProgress(0);
        onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight);
    }


}
