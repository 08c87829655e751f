/*
 * RecyclerView that damps vertical flings to 90 percent of their velocity and leaves horizontal
 * flings unchanged.
 */
package full.hd.videop.players;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class Full_MyRecyclerView extends RecyclerView
{

    public Full_MyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY)
    {
        double friction = 0.9;
        // The compound assignment casts back to int and truncates: 1001 px/s becomes 900.
        velocityY *= friction;
        return super.fling(velocityX, velocityY);

    }
}
