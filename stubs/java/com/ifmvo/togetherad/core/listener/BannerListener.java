// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.core.listener;

public interface BannerListener {
    void onAdStartRequest(String providerType);

    void onAdLoaded(String providerType);

    void onAdClicked(String providerType);

    void onAdExpose(String providerType);

    void onAdClose(String providerType);

    void onAdFailed(String providerType, String failedMsg);

    void onAdFailedAll(String failedMsg);
}
