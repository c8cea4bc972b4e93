/*
 * Getter and setter pairs for video compression options, stored through App's int and boolean
 * helpers under fixed keys. When nothing has been saved, each getter returns its default: level 2,
 * size type 0, keep ratio true, and height and width 0.
 */
package com.talsavex.videoformat.utils.compress;

import com.talsavex.videoformat.App;

public class CompressPrefs {

    public static int getLevel() {
        // The key is spelled videocompress_leve, and setLevel uses the same spelling, so the two
        // must change together.
        return App.getInstance().getInt("videocompress_leve", 2);
    }

    public static int getVideoSizeType() {
        return App.getInstance().getInt("videocompress_videosizetype", 0);
    }

    public static boolean isKeepRatio() {
        return App.getInstance().getBoolean("videocompress_keepratio", true);
    }

    public static int getVideoH() {
        return App.getInstance().getInt("videocompress_videoh", 0);
    }

    public static int getVideoW() {
        return App.getInstance().getInt("videocompress_videow", 0);
    }

    public static void setLevel(int level) {
        App.getInstance().putInt("videocompress_leve", level);
    }

    public static void setVideoSizeType(int videoSizeType) {
        App.getInstance().putInt("videocompress_videosizetype", videoSizeType);
    }

    public static void setKeepRatio(boolean keepRatio) {
        App.getInstance().putBoolean("videocompress_keepratio", keepRatio);
    }

    public static void setVideoH(int videoH) {
        App.getInstance().putInt("videocompress_videoh", videoH);
    }

    public static void setVideoW(int videoW) {
        App.getInstance().putInt("videocompress_videow", videoW);
    }
}
