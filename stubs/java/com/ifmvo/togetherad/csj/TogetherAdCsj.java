// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.csj;

import android.content.Context;

import java.util.Map;

public final class TogetherAdCsj {
    public static final TogetherAdCsj INSTANCE = new TogetherAdCsj();

    private TogetherAdCsj() {
    }

    public void init(Context context, String adProviderType, String appId, String appName, Map<String, String> idMap) {
    }

    public void setDirectDownloadNetworkType(int type) {
    }

    public void setDownloadType(int type) {
    }
}
