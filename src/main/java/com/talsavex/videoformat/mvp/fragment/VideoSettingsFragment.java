/*
 * Shows the video settings defined in R.xml.pref_videoset, with each list's summary kept up to
 * date by bindStringSummary. For the bitrate and size lists, askCustomValue wraps the listener
 * already installed on the preference, so it has to run after bindStringSummary. When a change to
 * "自定义" is accepted, showInput opens a dialog. A valid entry is stored in App, and anything else
 * gets "参数错误！" and leaves the stored value unchanged.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.mvp.base.BasePreferenceFragment;

/**
 * "配置视频" tab: bitrate, direction, frame rate, keep ratio, quality and size, stored under the
 * pref_videoset_* keys that VideoSettings reads. Choosing "自定义" asks for the custom bitrate
 * (kbps) or size (WxH), kept in App under Constants.formatSetBtKey / formatSetSizeKey.
 */
public class VideoSettingsFragment extends BasePreferenceFragment {

    public static VideoSettingsFragment newInstance() {
        return new VideoSettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.pref_videoset);
        bindStringSummary(findPreference("pref_videoset_bt"));
        bindStringSummary(findPreference("pref_videoset_direction"));
        bindStringSummary(findPreference("pref_videoset_fps"));
        bindStringSummary(findPreference("pref_videoset_quality"));
        bindStringSummary(findPreference("pref_videoset_size"));
        // These must follow the bindStringSummary calls, because askCustomValue wraps whatever
        // listener is on the preference at this point.
        askCustomValue(findPreference("pref_videoset_bt"), true);
        askCustomValue(findPreference("pref_videoset_size"), false);
    }

    /**
     * Wraps the summary listener: after it accepts "自定义", an input dialog stores the custom value.
     */
    private void askCustomValue(Preference preference, final boolean bitrate) {
        // Captured once. If it is null, the first change of this preference throws.
        final Preference.OnPreferenceChangeListener summary = preference.getOnPreferenceChangeListener();
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object value) {
                // The summary listener decides first. Its answer is returned unchanged, so the
                // preference saves or rejects the value exactly as before.
                boolean accepted = summary.onPreferenceChange(pref, value);
                // The list still stores "自定义" itself; the custom number or size goes to separate
                // App keys.
                if (accepted && "自定义".equals(value)) showInput(bitrate);
                return accepted;
            }
        });
    }

    private void showInput(final boolean bitrate) {
        final EditText input = new EditText(getContext());
        if (bitrate) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Prefills the stored bitrate, or 1000 when none has been saved.
            input.setText(String.valueOf(App.getInstance().getInt(Constants.formatSetBtKey, 1000)));
        } else {
            // Size gets only a hint and no prefilled value.
            input.setHint("1280x720");
        }
        new AlertDialog.Builder(getContext())
                .setTitle(bitrate ? "码率(kbps)" : "分辨率(宽x高)")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // The whole text must be digits: "2500" stores 2500, while "2.5" and "" are
                    // rejected. A digit string beyond int range, such as "99999999999", makes
                    // Integer.parseInt throw.
                    if (bitrate && text.matches("\\d+")) {
                        App.getInstance().putInt(Constants.formatSetBtKey, Integer.parseInt(text));
                    } else if (!bitrate && text.matches("\\d+x\\d+")) {
                        App.getInstance().putString(Constants.formatSetSizeKey, text);
                    } else {
                        com.mengpeng.mphelper.a_2.d("参数错误！");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
