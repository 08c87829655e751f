/*
 * Stores a played flag and a last position per video in one private preferences file, plus a
 * single flag that applies to all videos. Each key is a fixed prefix joined to the caller's key,
 * so "played" and "position" entries for the same video never collide. Every write uses commit,
 * which finishes before the call returns.
 */
package full.hd.videop.players;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists per-video state in the private "videostate" preferences file. Videos are keyed by
 * "" + VideoItem.getDateAdded().
 */
public class MessageHelper {

    /**
     * Marks the video as played (or not).
     */
    public static void putFlag(Context context, boolean played, String key) {
        // The prefix "played" keeps this flag apart from the position stored under the same video
        // key.
        getPreferences(context).edit().putBoolean("played" + key, played).commit();
    }

    public static boolean getFlag(Context context, String key) {
        // A video never marked reads as not played.
        return getPreferences(context).getBoolean("played" + key, false);
    }

    public static void savePosition(Context context, int position, String key) {
        // The int position is stored as a long, so it must be read back with getLong, as
        // getSavedPosition does.
        getPreferences(context).edit().putLong("position" + key, position).commit();
    }

    /**
     * Returns -1 when no position was ever saved for this video.
     */
    public static long getSavedPosition(Context context, String key) {
        return getPreferences(context).getLong("position" + key, -1);
    }

    /**
     * True skips the resume prompt.
     */
    public static void setDefaultResume(Context context, boolean useDefault) {
        getPreferences(context).edit().putBoolean("resume_default", useDefault).commit();
    }

    public static boolean isResumeDefault(Context context) {
        // Until setDefaultResume has been called, this returns false, so the resume prompt shows.
        return getPreferences(context).getBoolean("resume_default", false);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Every call opens the same "videostate" file, so all the methods here share one store.
        return context.getSharedPreferences("videostate", Context.MODE_PRIVATE);
    }
}
