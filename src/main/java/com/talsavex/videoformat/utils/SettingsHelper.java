package com.talsavex.videoformat.utils;

import jonathanfinerty.once.Once;

/**
 * Settings the start screens record.
 */
public class SettingsHelper {
    private static final SettingsHelper INSTANCE = new SettingsHelper();

    public static SettingsHelper getInstance() {
        return INSTANCE;
    }

    /** Records the privacy consent: the Once tag "ys" the app checks at every start. */
    public void markPrivacyAccepted() {
        Once.e("ys");
    }
}
