/*
 * Time helpers: a check of stored preferences for whether a service period has ended, and
 * conversion between millisecond durations and "HH:MM:SS.mmm" strings. Both format methods walk
 * one unit table from days down to milliseconds, using pad2 and pad3 for fixed widths.
 * parseDuration reads hour, minute and second fields back into milliseconds.
 */
package com.talsavex.videoformat.utils;

import com.blankj.utilcode.util.SPUtils;

public class TimeUtils {

    public static boolean isServiceExpired(){
        long serviceTime = SPUtils.getInstance().getLong("service_time", 0);
        if (serviceTime==0){
            return true;
        }

        long serviceBeforeTime = SPUtils.getInstance().getLong("service_before_time", 0);

        // Expired when no service_time is stored, or when it is not greater than
        // service_before_time; for example, 1000 and 1000 give 0, so the service counts as
        // expired.
        long res = serviceTime-serviceBeforeTime;

        if (res<=0){
            return true;
        }else {
            return false;
        }

    }

    public static String formatDuration(final long ms) {
        final StringBuilder output = new StringBuilder();
        final long days = 24 * 60 * 60 * 1000, hours = 60 * 60 * 1000, minutes = 60 * 1000, seconds = 1000, mss = 1;
        long[] date = new long[]{days, hours, minutes, seconds, mss};
        long millisecond = ms;
        for (int i = 0; i < date.length; i++) {
            if (millisecond >= date[i]) {
                long time = millisecond / date[i];
                millisecond -= date[i] * time;
                // Fields before seconds end with ":", seconds end with ".", and milliseconds get
                // three digits; for example, 3723004 gives "01:02:03.004".
                output.append(i < 4 ? pad2((int) time) : pad3((int) time)).append(i < 3 ? ":" : (i == 3 ? "." : ""));
            } else {
                // A zero minutes or seconds field is still written, so 5000 gives "00:05.000",
                // while a zero hour field is dropped.
                if (i == 2) {
                    output.append("00:");
                }
                if (i == 3) output.append("00.");
                if (i == 4) output.append("000");
            }
        }
        return output.toString();
    }

    /** Like {@link #formatDuration(long)}, but also pads a missing hour field with "00:". */
    public static String formatDurationShort(final long ms){
        final StringBuilder output = new StringBuilder();
        final long days = 24 * 60 * 60 * 1000, hours = 60 * 60 * 1000, minutes = 60 * 1000, seconds = 1000, mss = 1;
        long[] date = new long[]{days, hours, minutes, seconds, mss};
        long millisecond = ms;
        for (int i = 0; i < date.length; i++) {
            if (millisecond >= date[i]) {
                long time = millisecond / date[i];
                millisecond -= date[i] * time;
                output.append(i < 4 ? pad2((int) time) : pad3((int) time)).append(i < 3 ? ":" : (i == 3 ? "." : ""));
            } else {
                // Here a zero hour field is kept as well, so 5000 gives "00:00:05.000".
                if (i == 2 ||i==1) output.append("00:");
                if (i == 3) output.append("00.");
                if (i == 4) output.append("000");
            }
        }
        return output.toString();
    }


    public static long parseDuration(final String str) {
        // Without both a ":" and a "." the result is -1.
        if (str.indexOf(":") < 0 || str.indexOf(".") < 0) return -1;
        final String[] arrs = str.split(":");
        final String[] lastSecond = arrs[arrs.length - 1].split("\\.");
        long ss = 0;
        // With two fields the first is minutes, and with three it is hours: "02:03.004" gives
        // 123004 and "01:02:03.004" gives 3723004.
        for (int i = 0; i < arrs.length; i++) {
            if (i == arrs.length - 1) {
                ss = ss + Long.parseLong(lastSecond[0]) * 1000 + Long.parseLong(lastSecond[1]);
            } else {
                ss = ss + (arrs.length == 2 ? Long.parseLong(arrs[i]) * 60 * 1000 : (i == 0 ? Long.parseLong(arrs[i]) * 60 * 60 * 1000 : Long.parseLong(arrs[i]) * 60 * 1000));
            }
        }
        return ss;
    }

    private static String pad2(final int value) {
        String str = "";
        // Negative values are not padded, so -5 becomes "-5".
        if (value >= 0 && value < 10)
            str += "0" + Integer.toString(value);
        else
            str += value;
        return str;
    }

    private static String pad3(final int value) {
        String str = "";
        if (value >= 0 && value < 10)
            str += "00" + Integer.toString(value);
        else if (value >= 10 && value < 100)
            str += "0" + Integer.toString(value);
        else
            str += value;
        return str;
    }

}
