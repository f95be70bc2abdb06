/*
 * Formats a number of seconds as a clock string.
 */
package io.dcloud.uniplugin.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String getTime(int seconds) {
        // 245 gives 0, 4 and 5, shown as 04:05; 3665 gives 1, 1 and 5, shown as 01:01:05.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
