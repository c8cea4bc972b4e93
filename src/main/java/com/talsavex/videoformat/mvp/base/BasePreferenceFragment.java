/*
 * Keeps each preference's summary in step with its value. A single static listener sets the
 * summary to the value's text, or to the matching entry label for a ListPreference. It returns
 * true, so the change is saved. The bind helpers attach the listener and call it once with the
 * stored value, so the summary is correct before the user changes anything.
 */
package com.talsavex.videoformat.mvp.base;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

  private static Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
      String stringValue = value.toString();
      if (preference instanceof ListPreference) {
        ListPreference listPreference = (ListPreference) preference;
        int prefIndex = listPreference.findIndexOfValue(stringValue);
        // A value that is not among the list's entry values gives index -1, so the summary is
        // cleared instead of indexing the labels.
        if (prefIndex >= 0) {
          CharSequence[] labels = listPreference.getEntries();
          preference.setSummary(labels[prefIndex]);
        } else {
          preference.setSummary(null);
        }
      } else {
        preference.setSummary(stringValue);
      }
      return true;
    }
  };

  @Override
  public void onCreatePreferences(Bundle bundle, String s) {

  }

  protected static void bindStringSummary(Preference preference) {
    preference.setOnPreferenceChangeListener(changeListener);
    // A key with no stored value reads as "", which gives an empty summary, or a cleared one for a
    // ListPreference.
    changeListener.onPreferenceChange(preference,
        PreferenceManager.getDefaultSharedPreferences(
            preference.getContext()).getString(preference.getKey(), ""));
  }

  protected static void bindBooleanSummary(Preference preference) {
    preference.setOnPreferenceChangeListener(changeListener);
    // A missing key defaults to true, so the summary reads "true" until a value is stored.
    changeListener.onPreferenceChange(preference,
        PreferenceManager.getDefaultSharedPreferences(
            preference.getContext()).getBoolean(preference.getKey(), true));
  }

}
