/*
 * Static helpers that turn raw numbers into display text. A millisecond timestamp becomes a
 * day/month/year 24-hour date-time in the default time zone. A byte count becomes a one-decimal
 * size with a decimal or binary prefix. A millisecond duration string becomes zero-padded seconds,
 * mm:ss or hh:mm:ss.
 */
package spicy.grapes.video.player.studio.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormat {

    /**
     * Pads only single-digit values to two digits, so 7 gives "07" and 123 stays "123".
     */
    private static String pad(int n) {
        return n < 10 ? "0" + n : "" + n;
    }


    public static String formatDate(long t) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(t);

        return mDateFormat.format(mCalendar.getTime());
    }

    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the whole power of unit that fits in bytes. For example, 1536 with si false gives
        // log(1536)/log(1024) ≈ 1.06, so exp is 1, the prefix is 'K', and 1536/1024 gives "1.5
        // KB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Null gives an empty string, while text that isn't a whole number makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatDuration(String durationMs) {
        if (durationMs == null) {
            return "";
        }

        // Convert to seconds.
        long duration = Long.parseLong(durationMs.trim());
        // Integer division drops the sub-second part, so 3725999 ms becomes 3725 s.
        duration = duration / 1000;

        StringBuilder time = new StringBuilder();

        if (duration <= 59) {
            time.append(pad((int) duration)).append('s');
        } else {
            long minutes = (long) Math.floor(duration / 60);

            if (minutes <= 59) {
                int mins = (int) minutes;
                int secs = (int) (duration % 60);

                time.append(pad(mins)).append(':').append(pad(secs));
            } else {
                // For 3725 s, minutes is 62, which gives 1 hour, 2 minutes and 3725 % 60 = 5
                // seconds, shown as "01:02:05".
                int hours = (int) (Math.floor(minutes / 60));
                int mins = (int) (minutes % 60);
                int secs = (int) (duration % 60);

                time.append(pad(hours)).append(':').append(pad(mins)).append(':').append(pad(secs));
            }
        }

        return time.toString();
    }

}
