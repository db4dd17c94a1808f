/*
 * Inflates preferences.xml into a settings screen and adds nothing else.
 */
package com.calvelix.calc.old.activities;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.calvelix.calc.R;

/**
 * The calculator's settings inside Settingss: the default-preference keys "mode", "voice", "vib",
 * "scale" and "screen" (res/xml/preferences.xml), which the keypad follows as they change.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
	/**
	 * A null rootKey shows the whole hierarchy; a non-null one shows only the PreferenceScreen
	 * with that key.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
	}
}
