/*
 * Converts dp values to pixels using the context's display metrics; the int cast truncates, so 10
 * dp at density 2.75 gives 27.5, returned as 27.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DpUtils {

    public static int dp2px(Context context, float dpValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getDisplayMetrics(context));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {

        return context.getResources().getDisplayMetrics();
    }
}
