/*
 * Runs Main under Robolectric and checks what the user sees after each action. start launches Main
 * as the home screen does, sets controller and main, and may answer the first-run dialog; every
 * other helper works on that main, so start comes first. Default shared preferences last across
 * the starts within one test, and startFresh wipes them to bring back the first-run dialog. Every
 * action ends by idling the main looper, so work posted by clicks, dialogs and tab changes is done
 * before any assertion. Line text, result-area text, view visibility, enabled keys and started
 * intents are the only things checked.
 */
package com.dramemex.hexdecbincalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Each job of the app, started from Main as the launcher starts it and driven through its keys,
 * lines, tabs and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * A new start replaces both of these, so tests that start again first destroy the old activity
	 * through the old controller.
	 */
	private ActivityController<Main> controller;
	private Main main;

	/** Starts Main from the launcher, and answers the first-run dialog with the given button unless it is 0. */
	private void start(int answer) {
		// The launcher action and category make Main see the same intent as a launch from the home
		// screen.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), Main.class);
		// Clearing the last dialog means getLatestDialog afterwards sees only dialogs shown by
		// this launch, so null means this launch showed none.
		ShadowDialog.reset();
		// setup takes the activity through create, start and resume, so its views are laid out and
		// visible.
		controller = Robolectric.buildActivity(Main.class, launch).setup();
		main = controller.get();
		// Runs the posted work first, so a first-run dialog is showing before it gets its answer.
		idle();
		if (answer != 0)
			dialogButton(answer);
	}

	/** Starts Main as on a new install. */
	private void startFresh(int answer) {
		// commit writes synchronously, so Main reads empty preferences when start launches it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		start(answer);
	}

	private void idle() {
		// Robolectric queues main-thread work until told to run it, and this runs everything that
		// is due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Lets the click's effects settle, such as the dialog closing or an activity being
		// started.
		idle();
	}

	/** Taps keys as a user would: a hidden or disabled key fails the test. */
	private void press(int... keys) {
		for (int key : keys)
			shadowOf(main.findViewById(key)).checkedPerformClick();
		// Idles once after the whole batch, while type idles after each key because it calls press
		// one character at a time.
		idle();
	}

	/** Taps the digit keys of the given text, e.g. "1F". */
	private void type(String digits) {
		// Digits get a 0 after "Button": '7' looks up Button07, while 'F' looks up ButtonF.
		for (char c : digits.toCharArray())
			press(main.getResources().getIdentifier("Button" + (Character.isDigit(c) ? "0" : "") + c, "id",
					main.getPackageName()));
	}

	private void tapLine(int line) {
		// Sends only an ACTION_DOWN at (1, 1) straight to the line's touch handling, which is
		// enough to make it the active input line.
		main.findViewById(line).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void assertLines(String hex, String dec, String bin) {
		assertEquals(hex, text(R.id.HexLine));
		assertEquals(dec, text(R.id.DecLine));
		assertEquals(bin, text(R.id.BinLine));
	}

	/** The result area: first operand, operator, second operand, result, and whether OVF shows. */
	private void assertResultArea(String first, String op, String second, String result, boolean overflow) {
		assertEquals(first, text(R.id.firstoperand));
		assertEquals(op, text(R.id.oprearation));
		assertEquals(second, text(R.id.secondoperand));
		assertEquals(result, text(R.id.result));
		// GONE and INVISIBLE both count as OVF not showing.
		assertEquals(overflow, main.findViewById(R.id.ovfmarker).getVisibility() == View.VISIBLE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startShowsLinesTabsAndRpnKeypadAndDrawsTheScreen() throws Exception {
		start(0);
		for (int id : new int[] { R.id.Hex, R.id.Dec, R.id.Bin, R.id.RPNkey, R.id.ButtonF, R.id.ButtonSL })
			assertTrue(main.findViewById(id).isShown());
		assertFalse(main.findViewById(R.id.COMMONkey).isShown());
		assertEquals(3, main.getSupportActionBar().getTabCount());
		assertEquals("Dec", main.getSupportActionBar().getSelectedTab().getText());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.Frag) instanceof DecFrag);
		// 10 means the decimal line takes input at launch, so the hex-only key A is disabled.
		assertEquals(10, main.InputField);
		assertFalse(main.findViewById(R.id.ButtonA).isEnabled());

		// Draws the whole window into a bitmap, which needs NATIVE graphics mode to produce real
		// pixels.
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and opening fails if target does not
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void firstRunDialogButtonsAndNoSecondShowing() {
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		for (int button : buttons) {
			// Each pass wipes the preferences so that the first-run dialog shows again.
			startFresh(0);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			dialogButton(button);
			// Only the negative answer switches to the common keypad.
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, main.findViewById(R.id.COMMONkey).isShown());
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(button == AlertDialog.BUTTON_NEUTRAL ? Help.class.getName() : null,
					next == null ? null : next.getComponent().getClassName());
			// A second launch on the same preferences shows no dialog and keeps the keypad the
			// first answer chose.
			controller.pause().stop().destroy();
			start(0);
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, main.findViewById(R.id.COMMONkey).isShown());
		}
	}

	@Test
	public void typingFillsTheActiveLineAndTheOthersFollow() {
		start(AlertDialog.BUTTON_POSITIVE);
		type("123");
		// 123 = 0x7B; hex is spaced in byte pairs and binary in groups of four from the right.
		assertLines("7B", "123", "111 1011");
		type("45");
		assertLines("30 39", "12345", "11 0000 0011 1001");
		// 123456 is over 65535, so the key is refused and the line keeps 12345.
		type("6");
		assertEquals("12345", text(R.id.DecLine));

		tapLine(R.id.HexLine);
		assertTrue(main.findViewById(R.id.ButtonA).isEnabled());
		type("FF");
		assertLines("FF", "255", "1111 1111");
		type("A0");
		// FFA01 is over FFFF, so the fifth digit is refused.
		type("1");
		assertLines("FF A0", "65440", "1111 1111 1010 0000");

		tapLine(R.id.BinLine);
		assertFalse(main.findViewById(R.id.Button02).isEnabled());
		assertFalse(main.findViewById(R.id.ButtonF).isEnabled());
		// 10110 = 22 = 0x16; the binary line disables every key but 0 and 1.
		type("10110");
		assertLines("16", "22", "1 0110");
	}

	@Test
	public void backspaceAndCeOnBothKeypads() {
		start(AlertDialog.BUTTON_POSITIVE);
		type("300");
		// Backspace drops the last digit of the active line: 300 gives 30 = 0x1E, and an emptied
		// line shows 0.
		press(R.id.ButtonBackSpaceRPN);
		assertLines("1E", "30", "1 1110");
		press(R.id.ButtonBackSpaceRPN, R.id.ButtonBackSpaceRPN);
		assertLines("0", "0", "0");
		type("7");
		assertEquals("7", text(R.id.DecLine));

		tapLine(R.id.HexLine);
		type("ABC");
		press(R.id.ButtonBackSpaceRPN);
		assertLines("AB", "171", "1010 1011");
		tapLine(R.id.BinLine);
		type("101");
		press(R.id.ButtonBackSpaceRPN);
		assertLines("2", "2", "10");
		tapLine(R.id.DecLine);
		type("300");
		tapLine(R.id.BinLine);
		// Backspace works in the active line's own radix: 300 = 1 0010 1100 in binary loses its
		// last bit and becomes 1001 0110 = 150.
		press(R.id.ButtonBackSpaceRPN);
		assertLines("96", "150", "1001 0110");
		tapLine(R.id.HexLine);
		// 0x96 loses its last hex digit and becomes 9.
		press(R.id.ButtonBackSpaceRPN);
		assertLines("9", "9", "1001");

		type("1");
		press(R.id.ButtonEnter);
		type("11");
		// CE after a finished operation clears the lines and the whole result area.
		press(R.id.ButtonMinus, R.id.ButtonCERPN);
		assertLines("0", "0", "0");
		assertResultArea("0", "", "0", "0", false);

		// The common keypad has its own backspace, CE and equals keys.
		startFresh(AlertDialog.BUTTON_NEGATIVE);
		type("45");
		press(R.id.ButtonBackSpace);
		assertEquals("4", text(R.id.DecLine));
		press(R.id.ButtonPlus);
		type("9");
		press(R.id.ButtonEqu, R.id.ButtonCE);
		assertLines("0", "0", "0");
		assertResultArea("0", "", "0", "0", false);
	}

	@Test
	public void rpnEnterThenOperatorAndChain() {
		start(AlertDialog.BUTTON_POSITIVE);
		type("12");
		press(R.id.ButtonEnter);
		type("30");
		// On the RPN keypad the operator both takes the two operands and shows the result: 12 + 30
		// = 42.
		press(R.id.ButtonPlus);
		assertLines("2A", "42", "10 1010");
		assertResultArea("12", "+", "30", "42", false);
		type("2");
		// A new entry after a result pairs with that result, so 42 * 2 = 84.
		press(R.id.ButtonMult);
		assertLines("54", "84", "101 0100");
		assertResultArea("42", "*", "2", "84", false);
	}

	@Test
	public void commonEqualsRepeatsAndOperatorCarriesTheResult() {
		start(AlertDialog.BUTTON_NEGATIVE);
		type("12");
		press(R.id.ButtonPlus);
		type("30");
		press(R.id.ButtonEqu);
		assertResultArea("12", "+", "30", "42", false);
		// Equals again reuses the last operator and second operand on the result: 42 + 30 = 72.
		press(R.id.ButtonEqu);
		assertResultArea("42", "+", "30", "72", false);
		press(R.id.ButtonMinus);
		type("2");
		press(R.id.ButtonEqu);
		assertResultArea("72", "-", "2", "70", false);
		assertLines("46", "70", "100 0110");
		// After the tab switch the result area is shown in hex: 70 appears as 46.
		main.getSupportActionBar().selectTab(main.TabHex);
		idle();
		type("5");
		press(R.id.ButtonPlus);
		assertResultArea("46", "+", "0", "0", false);

		press(R.id.ButtonCE);
		type("7");
		press(R.id.ButtonDiv);
		type("0");
		press(R.id.ButtonEqu);
		// Division by zero shows Err in the operator's place, a result of 0 and no OVF.
		assertResultArea("7", "Err", "0", "0", false);
	}

	/** a op b on the RPN keypad, checked in the result area. */
	private void rpn(String a, int op, String b, String operation, String result, boolean overflow) {
		// CE first, so each case starts from empty lines and result area.
		press(R.id.ButtonCERPN);
		type(a);
		press(R.id.ButtonEnter);
		type(b);
		press(op);
		assertResultArea(a, operation, b, result, overflow);
		// The result also reaches the decimal line, which is the active one here.
		assertEquals(result, text(R.id.DecLine));
	}

	@Test
	public void operatorsWrapTo16BitsAndShowOverflowAndErr() {
		start(AlertDialog.BUTTON_POSITIVE);
		// Results wrap modulo 65536 and OVF shows: 3 - 5 = -2 becomes 65534, 300 * 300 = 90000
		// becomes 24464.
		rpn("3", R.id.ButtonMinus, "5", "-", "65534", true);
		rpn("65535", R.id.ButtonPlus, "1", "+", "0", true);
		rpn("65535", R.id.ButtonPlus, "65535", "+", "65534", true);
		rpn("256", R.id.ButtonMult, "256", "*", "0", true);
		rpn("300", R.id.ButtonMult, "300", "*", "24464", true);
		// 255 * 257 = 65535 fits, so there is no OVF.
		rpn("255", R.id.ButtonMult, "257", "*", "65535", false);
		rpn("7", R.id.ButtonDiv, "0", "Err", "0", false);
		rpn("7", R.id.ButtonMod, "0", "Err", "0", false);
		// A left shift by 16 or more is Err, while shifted-out bits are simply lost without OVF:
		// 65535 << 1 = 131070 becomes 65534.
		rpn("1", R.id.ButtonSL, "16", "Err", "0", false);
		rpn("65535", R.id.ButtonSL, "1", "<<", "65534", false);
		rpn("12", R.id.ButtonAnd, "10", "&", "8", false);
		rpn("12", R.id.ButtonOr, "10", "|", "14", false);
		rpn("256", R.id.ButtonSR, "4", ">>", "16", false);
		// A right shift of 32 gives 0, not Err.
		rpn("256", R.id.ButtonSR, "32", ">>", "0", false);
		// Division truncates: 17 / 5 = 3, and 17 mod 5 = 2.
		rpn("17", R.id.ButtonDiv, "5", "/", "3", false);
		rpn("17", R.id.ButtonMod, "5", "mod", "2", false);
	}

	@Test
	public void resultTabsShowTheirRadixAndKeepIt() {
		start(AlertDialog.BUTTON_POSITIVE);
		type("12");
		press(R.id.ButtonEnter);
		type("30");
		press(R.id.ButtonPlus);
		type("65535");
		press(R.id.ButtonPlus);
		main.getSupportActionBar().selectTab(main.TabHex);
		idle();
		// 42 + 65535 = 65577 wraps to 41 = 0x29 with OVF; the hex tab shows the same values in
		// hex.
		assertResultArea("2A", "+", "FF FF", "29", true);
		main.getSupportActionBar().selectTab(main.TabBin);
		idle();
		assertResultArea("10 1010", "+", "1111 1111 1111 1111", "10 1001", true);
		type("1");
		press(R.id.ButtonMinus);
		// The next entry pairs with the last result in whatever radix the tab shows: 41 - 1 = 40.
		assertResultArea("10 1001", "-", "1", "10 1000", false);
		main.getSupportActionBar().selectTab(main.TabDec);
		idle();
		// Back on the decimal tab the same operands and result reappear in decimal, so a tab
		// changes only how values are shown.
		assertResultArea("41", "-", "1", "40", false);
	}

	private PreferenceActivity openSettings() {
		shadowOf(main).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PrefActivity.class.getName(), intent.getComponent().getClassName());
		// Main is paused and stopped as in a real switch, so controller.restart later runs Main's
		// return path.
		controller.pause().stop();
		return Robolectric.buildActivity(PrefActivity.class, intent).setup().get();
	}

	/** Taps the preference at row, then the choice at item in its list dialog. */
	private void choose(PreferenceActivity settings, int row, int item) {
		// row and item are list positions; the clicked view may be null because only the position
		// matters.
		settings.getListView().performItemClick(null, row, row);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		idle();
	}

	@Test
	public void settingsChooseKeypadAndLinesAndMainFollows() {
		start(AlertDialog.BUTTON_POSITIVE);
		PreferenceActivity settings = openSettings();
		assertEquals(2, settings.getListView().getAdapter().getCount());
		// Item 1 of row 0 chooses the common keypad, and item 5 of row 1 shows only the decimal
		// line.
		choose(settings, 0, 1);
		choose(settings, 1, 5);
		settings.finish();
		// Restarting and resuming is what makes Main read the new preferences.
		controller.restart().resume();
		idle();
		assertTrue(main.findViewById(R.id.COMMONkey).isShown());
		assertFalse(main.findViewById(R.id.RPNkey).isShown());
		assertTrue(main.findViewById(R.id.Dec).isShown());
		assertFalse(main.findViewById(R.id.Hex).isShown());
		assertFalse(main.findViewById(R.id.Bin).isShown());

		settings = openSettings();
		choose(settings, 1, 4);
		controller.restart().resume();
		idle();
		assertTrue(main.findViewById(R.id.Hex).isShown());
		assertFalse(main.findViewById(R.id.Dec).isShown());
		// Item 4 of row 1 shows only the hex line, which then takes the input, so InputField is
		// 16.
		assertEquals(16, main.InputField);
		type("F");
		assertEquals("F", text(R.id.HexLine));
	}

	@Test
	public void helpFromTheMenuShowsItsText() {
		start(AlertDialog.BUTTON_POSITIVE);
		shadowOf(main).clickMenuItem(R.id.help);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		// Expects the help text as the first child of the first view inside the content frame.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
		assertTrue(scroll.getChildAt(0).isShown());
	}

	@Test
	public void aboutDialogHasTitleIconLinkAndOk() {
		start(AlertDialog.BUTTON_POSITIVE);
		shadowOf(main).clickMenuItem(R.id.about);
		idle();
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(main.getString(R.string.about_title), shadowOf(about).getTitle().toString());
		assertTrue(((ImageView) about.findViewById(android.R.id.icon)).getDrawable() != null);
		Spanned message = (Spanned) ((TextView) about.findViewById(android.R.id.message)).getText();
		URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
		// The first link in the message must keep its exact mailto target.
		assertEquals("mailto:calculator@example.com", links[0].getURL());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(about.isShowing());
	}

	@Test
	public void activeLineIsKeptAcrossARestart() {
		start(AlertDialog.BUTTON_POSITIVE);
		tapLine(R.id.BinLine);
		// The active line survives the activity being destroyed, so on relaunch the binary line
		// still takes input and 2 stays disabled.
		controller.pause().stop().destroy();
		start(0);
		assertEquals(2, main.InputField);
		assertFalse(main.findViewById(R.id.Button02).isEnabled());
	}
}
