package com.talsavex.videoformat.cad;

/**
 * Ad placement aliases, the keys of the per-provider id maps.
 */
public class AdIds {
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";
    public static final String LIST = "list";
    public static final String SPLASH = "splash";
    public static final String REWARD = "reward";
    public static final String splashId = SPLASH;
}
