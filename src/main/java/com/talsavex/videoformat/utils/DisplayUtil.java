/*
 * Converts dp to pixels using the display density from the LitePal application context.
 */
package com.talsavex.videoformat.utils;

import android.util.DisplayMetrics;

import org.litepal.LitePalApplication;

public class DisplayUtil {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        // Adding 0.5 before truncation rounds the result, so 10 dp at density 2.75 gives 28.
        int px = (int) (dp * (displayMetrics.density) + 0.5F);
        return px;
    }

    public static DisplayMetrics getDisplayMetrics() {

        return LitePalApplication.getContext().getResources().getDisplayMetrics();
    }
}
