/*
 * Formats a playback position and length as minutes and seconds; minutes are not wrapped into
 * hours, so 3725000 ms gives "62:05".
 */
package pdf;

/**
 * 播放时间显示
 */
public class DateUtil {

    /** Position and length of a playback, both in milliseconds: 65000 of "200000" gives "01:05/03:20". */
    public static String formatTime(long position, String duration) {
        // duration must be decimal digits, or parseLong throws.
        return minutesSeconds(position) + "/" + minutesSeconds(Long.parseLong(duration));
    }

    private static String minutesSeconds(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
