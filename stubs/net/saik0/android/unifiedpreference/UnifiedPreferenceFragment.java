/*
 * Stand-in for the UnifiedPreference library's fragment, which no registry serves. Nothing calls a
 * member of it: PrefActivity's MainPref only extends it, and the stand-in activity shows the
 * preferences on one screen without fragments.
 */
package net.saik0.android.unifiedpreference;

import android.preference.PreferenceFragment;

public class UnifiedPreferenceFragment extends PreferenceFragment {
}
