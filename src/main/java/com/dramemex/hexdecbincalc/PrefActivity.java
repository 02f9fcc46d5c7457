/*
 * Runs the settings screen locked to portrait, with headers loaded from an XML resource and stored
 * in this app's private preferences.
 */
package com.dramemex.hexdecbincalc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import net.saik0.android.unifiedpreference.UnifiedPreferenceFragment;
import net.saik0.android.unifiedpreference.UnifiedSherlockPreferenceActivity;

public class PrefActivity extends UnifiedSherlockPreferenceActivity {

	public static class MainPref extends UnifiedPreferenceFragment{
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setHeaderRes(R.xml.pref_header);
		
		// MODE_PRIVATE makes the preference file readable only by this app.
		setSharedPreferencesMode(Context.MODE_PRIVATE);
		
		super.onCreate(savedInstanceState);
	}
	
}
