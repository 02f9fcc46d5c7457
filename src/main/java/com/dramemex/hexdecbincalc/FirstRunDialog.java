/*
 * Shows a one-time first-run prompt with three buttons, and every button clears the "firstrun"
 * flag in the host's preferences. The neutral button also opens the help screen. The negative
 * button stores notation "2" and swaps which key set is visible. The host must be Main, since the
 * handler casts to it to reach sPrefL.
 */
package com.dramemex.hexdecbincalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class FirstRunDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new AlertDialog.Builder(getActivity())
								.setTitle(R.string.firstruntitle)
								.setPositiveButton(R.string.posbutton, this)
								.setNegativeButton(R.string.negbutton, this)
								.setNeutralButton(R.string.Cancelbutton, this)
								.setMessage(R.string.firstrunmessage)
								.create();
	}

	/**
	 * Each case commits its own edit, so the flag is written at once rather than batched.
	 */
	public void onClick(DialogInterface dialog, int id) {
		switch (id) {
		case AlertDialog.BUTTON_NEUTRAL:
			//SHOW HELP, DON'T SHOW DIALOG NEVER AGAIN
			((Main)getActivity()).sPrefL.edit().putBoolean("firstrun", false).commit();
			startActivity(new Intent (getActivity(),Help.class));
			break;
		// The notation is written as the string "2", not an int. The views are switched directly
		// so the change shows without a restart.
		case AlertDialog.BUTTON_NEGATIVE:
			//NORMAL DON'T SHOW DIALOG NEVER AGAIN
			((Main)getActivity()).sPrefL.edit().putString("notation", "2").commit();
			((Main)getActivity()).sPrefL.edit().putBoolean("firstrun", false).commit();
			getActivity().findViewById(R.id.RPNkey).setVisibility(View.GONE);
			getActivity().findViewById(R.id.COMMONkey).setVisibility(View.VISIBLE);
			break;
		case AlertDialog.BUTTON_POSITIVE:
			//KEEP NOTATION, DON'T SHOW NEVER AGAIN
			((Main)getActivity()).sPrefL.edit().putBoolean("firstrun", false).commit();
			break;
		// Any other id, such as a dismissal without a button, leaves preferences untouched.
		default:
			break;
		}
	}


}
