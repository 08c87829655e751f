/*
 * Stores one brightness float in the private "videoplayer" preferences file. Reads return 101 when
 * nothing has been saved, and writes use commit, which is synchronous, so a read right after a
 * write sees the new value.
 */
package full.hd.videop.players;

import android.content.Context;
import android.content.SharedPreferences;

public class BrightnessPrefs {

    public static float getBrightness(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getFloat("brightness11", 101.0F);
    }

    public static void setBrightness(Context context, float value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat("brightness11", value);
        editor.commit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("videoplayer", Context.MODE_PRIVATE);
    }
}
