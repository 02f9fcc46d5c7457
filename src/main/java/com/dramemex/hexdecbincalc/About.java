/*
 * Builds the about box as a dialog fragment: an alert with title, launcher icon, a single OK
 * button and a message resource whose email addresses become tappable links.
 */
package com.dramemex.hexdecbincalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.util.Linkify;

public class About extends DialogFragment implements DialogInterface.OnClickListener {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final SpannableString s = new SpannableString(this.getText(R.string.about_message));
		// Only email addresses are linkified; the text is wrapped in a SpannableString because
		// Linkify marks links as spans.
		Linkify.addLinks(s, Linkify.EMAIL_ADDRESSES);

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.about_title)
				.setIcon(R.drawable.ic_launcher)				
				.setPositiveButton(R.string.OK,this)
				.setMessage(s)
				.create();
	}

	/**
	 * OK needs no extra work here.
	 */
	public void onClick(DialogInterface dialog, int id) { }

}
