package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.mvp.base.BasePreferenceFragment;

/**
 * "配置格式" tab: output format and what to keep (video, audio or both), stored under the
 * pref_format_* keys that VideoSettings reads.
 */
public class FormatSettingsFragment extends BasePreferenceFragment {

    public static FormatSettingsFragment newInstance() {
        return new FormatSettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.pref_format);
        bindStringSummary(findPreference("pref_format_format"));
        bindStringSummary(findPreference("pref_format_type"));
    }
}
