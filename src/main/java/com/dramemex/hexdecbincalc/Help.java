/*
 * Shows the static help layout in an activity locked to portrait, opened from the first-run
 * dialog's neutral button.
 */
package com.dramemex.hexdecbincalc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class Help extends SherlockActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}


}
