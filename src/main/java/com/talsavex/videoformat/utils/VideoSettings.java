/*
 * Reads the video conversion choices from the app's default SharedPreferences, each under its own
 * preference key. When a key is unset, its getter falls back to a fixed index of that option's
 * string-array resource. For bitrate and size, a stored 自定义 selection is replaced by a custom
 * value that App keeps separately.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;

public class VideoSettings {

    /**
     * An unset key defaults to the fifth entry value, so the bitrate array needs at least five
     * items or this throws ArrayIndexOutOfBoundsException.
     */
    public static String getVideoBitrate() {
        Context context = App.getInstance().getApplicationContext();
        String[] videoSetBtEntryValues = context.getResources().getStringArray(R.array.pref_videoset_bt_entryvalues);
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_videoset_bt",videoSetBtEntryValues[4]);
        // When 自定义 is chosen, the number saved under Constants.formatSetBtKey is returned as a
        // string, or "1000" if nothing was saved.
        if(selected.equals("自定义")){
            return ""+App.getInstance().getInt(Constants.formatSetBtKey,1000);
        }
        return selected;
    }

    public static String getVideoDirection() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_videoset_direction_entryvalues);
        // Index 0 is the default here, and also for format, quality and format type.
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_videoset_direction",entryValues[0]);
      return selected;
    }

    public static String getFormat() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_format_format_entryvalues);
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_format_format",entryValues[0]);
        return selected;
    }

    public static String getFps() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_videoset_fps_entryvalues);
        // Index 4 is the default here too, so the fps array must hold at least five values.
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_videoset_fps",entryValues[4]);
        return selected;
    }

    public static boolean isKeepRatio() {
        // Unlike the other settings, this is a plain boolean with no resource default, and an
        // unset key gives true.
        boolean selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getBoolean("pref_videoset_keepratio",true);
        return selected;
    }

    public static String getQuality() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_videoset_quality_entryvalues);
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_videoset_quality",entryValues[0]);
        return selected;
    }

    public static String getVideoSize() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_videoset_size_entryvalues);
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_videoset_size",entryValues[4]);
        // A custom size comes from App's store under Constants.formatSetSizeKey, with the literal
        // 默认 returned when none was saved.
        if(selected.equals("自定义")){
            return App.getInstance().getString(Constants.formatSetSizeKey,"默认");
        }
        return selected;
    }

    public static String getFormatType() {
        Context context = App.getInstance().getApplicationContext();
        String[] entryValues = context.getResources().getStringArray(R.array.pref_format_type_entryvalues);
        String selected = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).getString("pref_format_type",entryValues[0]);
        return selected;
    }
}
