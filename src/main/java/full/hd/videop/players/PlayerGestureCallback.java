/*
 * Receiver for taps, side-tagged vertical drags and horizontal seek directions.
 */
package full.hd.videop.players;

public interface PlayerGestureCallback {

    void onSingleTap();


    void onVerticalScroll(float percent, int screenSide);

    void onHorizontalSeek(boolean forward);
}
