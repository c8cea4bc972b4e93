// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.core.utils;

import android.content.Context;

public final class ScreenUtil {
    public static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public int getDisplayMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
