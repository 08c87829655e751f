package full.hd.videop.players;

/**
 * Static fields are shared process-wide and reset only when the process restarts.
 */
public class AdConfig {

    public static String placementId = "YOUR_PLACEMENT_ID";// Replace this with your placement id
    public static int impressionCount;

    public static int clickCount;
    public static String lastFolderPath;
}
