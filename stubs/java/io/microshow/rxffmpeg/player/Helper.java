// Stand-in for RxFFmpeg's player Helper: click debounce and time formatting.
package io.microshow.rxffmpeg.player;

import android.os.SystemClock;

import java.util.Locale;

public class Helper {
    private static long lastClick;

    /** True when called again within one second. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < 1000;
        lastClick = now;
        return fast;
    }

    /** Seconds as mm:ss, or hh:mm:ss when the total reaches an hour. */
    public static String secdsToDateFormat(int secds, int totalSecds) {
        int h = secds / 3600, m = secds % 3600 / 60, s = secds % 60;
        if (totalSecds >= 3600) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }
}
