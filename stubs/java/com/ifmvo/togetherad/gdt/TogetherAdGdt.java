// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.gdt;

import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

public final class TogetherAdGdt {
    public static final TogetherAdGdt INSTANCE = new TogetherAdGdt();

    private TogetherAdGdt() {
    }

    public void init(Context context, String adProviderType, String appId, Map<String, String> idMap) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
