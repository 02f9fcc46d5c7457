/*
 * Connects one action-bar tab to one fragment, which the action bar's own transaction swaps into
 * R.id.Frag whenever that tab is selected.
 */
package com.dramemex.hexdecbincalc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

/**
 * Shows its fragment in R.id.Frag while its tab is selected. The fragment is replaced, not hidden,
 * so its view is built anew from Main's fields each time the tab comes back.
 */
public class TabListener implements ActionBar.TabListener {

	private final Fragment fragment;

	public TabListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The action bar commits ft once this callback returns, so there is no commit here.
		ft.replace(R.id.Frag, fragment);
	}

	/**
	 * The next tab's replace takes this fragment out, so nothing has to be removed here.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
