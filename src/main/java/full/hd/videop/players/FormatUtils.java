/*
 * Turns raw numbers into display strings: a millisecond timestamp into day/month/year and time, a
 * byte count into a one-decimal size with a unit prefix, and a millisecond duration string into
 * zero-padded clock text.
 */
package full.hd.videop.players;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatUtils {

    private static String padNumber(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat sdf =
                new SimpleDateFormat("dd/MM/yyy HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return sdf.format(calendar.getTime());
    }

    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent picks the prefix: for 1536 bytes with si false, log(1536)/log(1024) is
        // about 1.06, truncated to 1, so 'K' and 1536/1024 give "1.5 KB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static String formatDuration(String duration) {
        if (duration == null) return "";
        // Input is milliseconds as text, and non-numeric text throws. For "3725000", dur is 3725 s
        // and mins is 62, so the hour branch gives "01:02:05"; under an hour the result is "MM:SS"
        // only.
        long dur = Long.parseLong(duration.trim()) / 1000;
        dur = (long) Math.floor(dur);
        if (dur <= 59) {
            return "00:" + padNumber((int) dur);
        }
        long mins = (long) Math.floor(dur / 60);
        if (mins <= 59) {
            return padNumber((int) mins) + ":" + padNumber((int) (dur % 60));
        }
        long hrs = (long) Math.floor(mins / 60);
        mins = mins % 60;
        return padNumber((int) hrs) + ":" + padNumber((int) mins) + ":" + padNumber((int) ((dur % 60)));
    }
}
