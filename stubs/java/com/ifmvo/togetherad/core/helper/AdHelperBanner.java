// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.core.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ifmvo.togetherad.core.listener.BannerListener;

import java.util.LinkedHashMap;

public final class AdHelperBanner {
    public static final AdHelperBanner INSTANCE = new AdHelperBanner();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdHelperBanner() {
    }

    /** Starts the request; no provider can fill it, so the failure is delivered on the main thread. */
    public void show(Activity activity, String alias, LinkedHashMap<String, Integer> ratioMap, ViewGroup container, BannerListener listener) {
        for (String provider : ratioMap.keySet()) {
            listener.onAdStartRequest(provider);
        }
        handler.post(() -> {
            for (String provider : ratioMap.keySet()) {
                listener.onAdFailed(provider, "no ad provider available");
            }
            listener.onAdFailedAll("no ad provider available");
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
