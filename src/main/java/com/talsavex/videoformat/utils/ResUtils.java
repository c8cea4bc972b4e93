package com.talsavex.videoformat.utils;

import android.content.res.Resources;

import org.litepal.LitePalApplication;

/**
 * <pre>
 *     desc   : Resources工具类
 * </pre>
 */

public class ResUtils {

    /**
     * Get global Resources object
     *
     * @return Resources
     */
    public static Resources getResources() {
        // Resources come from LitePal's application context, not a caller's context.
        return LitePalApplication.getContext().getResources();
    }

    /**
     * Return string defined in value resources
     *
     * @param id The resource id
     * @return String
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * Convert dp to px.
     *
     * @param dpValue The value of dp.
     * @return value of px
     */
    public static int dp2px(int dpValue) {
        final float scale = ResUtils.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to nearest. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
