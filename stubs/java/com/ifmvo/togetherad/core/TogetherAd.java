// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.core;

import java.util.LinkedHashMap;

public final class TogetherAd {
    public static final TogetherAd INSTANCE = new TogetherAd();
    private LinkedHashMap<String, Integer> publicProviderRatio = new LinkedHashMap<>();

    private TogetherAd() {
    }

    public void setPublicProviderRatio(LinkedHashMap<String, Integer> ratio) {
        publicProviderRatio = ratio;
    }
}
