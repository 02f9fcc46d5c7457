/*
 * Stand-in for the UnifiedPreference library's activity, which no registry serves. Written from
 * PrefActivity's calls: it reads the header file that PrefActivity gives it and shows, on one
 * screen, the preferences that each header names with android:resource, stored in the default
 * shared preferences.
 */
package net.saik0.android.unifiedpreference;

import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class UnifiedSherlockPreferenceActivity extends SherlockPreferenceActivity {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private int headerRes;
	private int sharedPreferencesMode;

	public void setHeaderRes(int resId) {
		headerRes = resId;
	}

	public void setSharedPreferencesMode(int mode) {
		sharedPreferencesMode = mode;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesMode(sharedPreferencesMode);
		try (XmlResourceParser parser = getResources().getXml(headerRes)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "header".equals(parser.getName())) {
					addPreferencesFromResource(parser.getAttributeResourceValue(ANDROID, "resource", 0));
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalStateException("Cannot read the preference headers", e);
		}
	}
}
