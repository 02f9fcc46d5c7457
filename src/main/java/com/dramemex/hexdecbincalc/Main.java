/*
 * Runs a 16-bit unsigned calculator screen that keeps decimal, hexadecimal and binary lines in
 * step, with the decimal line as the hub. A digit typed in the hex or binary line first updates
 * the decimal line, and the remaining lines are refilled from it. Touching a line makes it the
 * input line and enables only the digit keys its base allows. Operator keys go through
 * Calculation, which stores operands and results with PrintAndSafe and computes them in
 * Operations. It follows RPN rules, ended with Enter, or common rules, ended with equals,
 * depending on which key panel is visible. Int flag fields carry the entry state between clicks.
 */
package com.dramemex.hexdecbincalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

/**
 * Its public int fields hold 0 or 1 as flags, except InputField, which holds a radix, and
 * OperationIndex, which holds an operator code.
 */
public class Main extends SherlockFragmentActivity {

	/**
	 * Binary digits typed into the binary line, without group spaces. Click appends to them and
	 * caps them at 16. The conversions that rewrite the binary line leave this field as it was.
	 */
	public String Bin;
	/**
	 * Hex digits typed into the hex line, without the space. Click stops appending at four digits,
	 * enough for FFFF, which is 65535.
	 */
	public String Hex;
	/**
	 * Symbol of the chosen operator, as shown in the fragment's operation label. It becomes "Err"
	 * after Operations refuses a division or mod by 0 or a left shift of 16 or more, and is empty
	 * after a clear.
	 */
	public String Operation;
	/**
	 * Operator code from 101 to 109, saved when Operations only records an operator. onClickEqu
	 * computes with it, and a clear sets it back to 0.
	 */
	public int OperationIndex;
	/**
	 * 1 once a first operand is stored, either by onClickEnter on the RPN panel or by the first
	 * operator key on the common panel. onClickCE sets it back to 0.
	 */
	public int OperationAvalible;
	/**
	 * 1 until Enter stores the first operand, then 0 until onClickCE, so a second Enter press does
	 * nothing.
	 */
	public int EnterNotPressed;
	/**
	 * Radix of the line that digits go into: 2, 10 or 16. It starts at the int default 0, so the
	 * first LineSelecter call in onCreate always takes effect. onPause saves it under
	 * "fieldactive".
	 */
	public int InputField;
	/**
	 * 1 means the next digit replaces the active line instead of being appended. It is set after a
	 * line change, a stored operand, a result or a clear.
	 */
	public int InputNotStart;
	/**
	 * Decimal values of the first operand, the second operand and the result, in that order.
	 * PrintAndSafe's field codes 100, 200 and 300 pick the slot.
	 */
	public int[] OperandsAndResult = new int[3];
	/**
	 * Binary line text, group spaces included, captured when each slot of OperandsAndResult was
	 * stored. These texts are the labels while the binary fragment is shown.
	 */
	public String[] OperandsAndResultBin = { "0", "0", "0" };
	/**
	 * Hex line text captured for each stored slot. These texts are the labels while the hex
	 * fragment is shown.
	 */
	public String[] OperandsAndResultHex = { "0", "0", "0" };
	/**
	 * 1 after a result has been computed. The next operator or equals then uses that result as the
	 * first operand.
	 */
	public int ResultIs;
	/**
	 * True when the last +, - or * wrapped past 65535 or below 0. The ovfmarker view in the
	 * fragment is shown or hidden at the same points.
	 */
	public boolean OverflowFlag;
	/**
	 * Default shared preferences. They are read for the active line, the first-run flag, the
	 * visible lines and the notation, and written in onPause.
	 */
	SharedPreferences sPrefL;
	ActionBar.Tab TabDec, TabBin, TabHex;
	OnClickListener oclButtons;
	/**
	 * Created once and compared by identity in PrintAndSafe to decide which base the fragment in
	 * the Frag container shows.
	 */
	Fragment DecF = new DecFrag();
	Fragment BinF = new BinFrag();
	Fragment HexF = new HexFrag();

	/**
	 * Sets up the tabs, restores the active line, and wires one touch listener to the three lines
	 * and one click listener to every key. The starting flags describe an empty calculator with no
	 * operand stored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		InputNotStart = 1;
		Bin = "0";
		Hex = "0";
		Operation = "";
		OperationAvalible = 0;
		EnterNotPressed = 1;
		ResultIs = 0;
		OverflowFlag = false;

		final ActionBar actionbar = getSupportActionBar();

		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Hide home and title on old devices and on small or normal screens
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
				|| (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setDisplayShowTitleEnabled(false);
		}
		// The title is turned off on every device; the check above changes only whether the home
		// icon shows.
		actionbar.setDisplayShowTitleEnabled(false);
		TabDec = actionbar.newTab().setText(
				getResources().getString(R.string.dec));
		TabBin = actionbar.newTab().setText(
				getResources().getString(R.string.bin));
		TabHex = actionbar.newTab().setText(
				getResources().getString(R.string.hex));
		TabDec.setTabListener(new TabListener(DecF));
		TabBin.setTabListener(new TabListener(BinF));
		TabHex.setTabListener(new TabListener(HexF));

		// Tabs are added as decimal, hex, binary. The first tab added becomes the selected one, so
		// decimal is selected at start.
		actionbar.addTab(TabDec);
		actionbar.addTab(TabHex);
		actionbar.addTab(TabBin);

		setContentView(R.layout.activity_main);

		sPrefL = PreferenceManager.getDefaultSharedPreferences(this);

		// Restores the line that was active when the activity last paused, with decimal as the
		// default.
		LineSelecter(sPrefL.getInt("fieldactive", 10));

		// The first-run dialog shows while the "firstrun" preference is missing or true; nothing
		// in this class sets it to false.
		if (sPrefL.getBoolean("firstrun", true)) {
			new FirstRunDialog().show(getSupportFragmentManager(), "FRDialog");
		}

		// Returning false leaves the touch event to the line's own handling. Every event of a
		// gesture calls LineSelecter, but it acts only when the line changes.
		OnTouchListener otlLines = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.HexLine:
					LineSelecter(16);
					break;
				case R.id.DecLine:
					LineSelecter(10);
					break;
				case R.id.BinLine:
					LineSelecter(2);
					break;
				}
				return false;
			}
		};
		findViewById(R.id.HexLine).setOnTouchListener(otlLines);
		findViewById(R.id.DecLine).setOnTouchListener(otlLines);
		findViewById(R.id.BinLine).setOnTouchListener(otlLines);

		// Digit keys pass their character to Click. Operator keys pass a code from 101 to 109,
		// which Calculation hands on to Operations. The CE and backspace keys come in pairs, one
		// for each key panel, and both keys of a pair do the same.
		oclButtons = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Button01:
					Click("1");
					break;
				case R.id.Button02:
					Click("2");
					break;
				case R.id.Button03:
					Click("3");
					break;
				case R.id.Button04:
					Click("4");
					break;
				case R.id.Button05:
					Click("5");
					break;
				case R.id.Button06:
					Click("6");
					break;
				case R.id.Button07:
					Click("7");
					break;
				case R.id.Button08:
					Click("8");
					break;
				case R.id.Button09:
					Click("9");
					break;
				case R.id.ButtonA:
					Click("A");
					break;
				case R.id.ButtonB:
					Click("B");
					break;
				case R.id.ButtonC:
					Click("C");
					break;
				case R.id.ButtonD:
					Click("D");
					break;
				case R.id.ButtonE:
					Click("E");
					break;
				case R.id.ButtonF:
					Click("F");
					break;
				case R.id.Button00:
					Click("0");
					break;

				case R.id.ButtonPlus:
					Calculation(101);
					break;
				case R.id.ButtonMinus:
					Calculation(102);
					break;
				case R.id.ButtonMult:
					Calculation(103);
					break;
				case R.id.ButtonDiv:
					Calculation(104);
					break;
				case R.id.ButtonMod:
					Calculation(105);
					break;
				case R.id.ButtonAnd:
					Calculation(106);
					break;
				case R.id.ButtonOr:
					Calculation(107);
					break;
				case R.id.ButtonSR:
					Calculation(108);
					break;
				case R.id.ButtonSL:
					Calculation(109);
					break;

				// The CE keys give haptic feedback here; line changes give their own in
				// LineSelecter.
				case R.id.ButtonCE:
					onClickCE();
					findViewById(R.id.ButtonCE).performHapticFeedback(
							HapticFeedbackConstants.KEYBOARD_TAP);
					break;
				case R.id.ButtonBackSpace:
					onClickBackSpace();
					break;
				case R.id.ButtonEqu:
					onClickEqu();
					break;

				case R.id.ButtonCERPN:
					onClickCE();
					findViewById(R.id.ButtonCERPN).performHapticFeedback(
							HapticFeedbackConstants.KEYBOARD_TAP);
					break;
				case R.id.ButtonBackSpaceRPN:
					onClickBackSpace();
					break;
				case R.id.ButtonEnter:
					onClickEnter();
					break;
				}
			}
		};
		findViewById(R.id.Button00).setOnClickListener(oclButtons);
		findViewById(R.id.Button01).setOnClickListener(oclButtons);
		findViewById(R.id.Button02).setOnClickListener(oclButtons);
		findViewById(R.id.Button03).setOnClickListener(oclButtons);
		findViewById(R.id.Button04).setOnClickListener(oclButtons);
		findViewById(R.id.Button05).setOnClickListener(oclButtons);
		findViewById(R.id.Button06).setOnClickListener(oclButtons);
		findViewById(R.id.Button07).setOnClickListener(oclButtons);
		findViewById(R.id.Button08).setOnClickListener(oclButtons);
		findViewById(R.id.Button09).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonA).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonB).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonC).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonD).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonE).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonF).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonCE).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonCERPN).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonBackSpace).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonBackSpaceRPN).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonPlus).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonMinus).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonMult).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonDiv).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonMod).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonAnd).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonOr).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonSR).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonSL).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonEqu).setOnClickListener(oclButtons);
		findViewById(R.id.ButtonEnter).setOnClickListener(oclButtons);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Settings and help open their own activities and about shows as a dialog. Every item is then
	 * still passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			startActivity(new Intent(this, PrefActivity.class));
			break;
		case R.id.help:
			startActivity(new Intent(this, Help.class));
			break;
		case R.id.about:
			new About().show(getSupportFragmentManager(), "About");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Applies the "VisableLine" preference, a number stored as a string. 230 shows all three
	 * lines; 231 to 233 hide binary, hex or decimal; 234 to 236 keep only hex, decimal or binary.
	 * When the active line would be hidden, input moves to a shown line first; for example, 231
	 * with binary active moves input to decimal. A value that does not parse as an int throws.
	 */
	@Override
	protected void onResume() {

		switch (Integer.parseInt(sPrefL.getString("VisableLine", "230"))) {
		case 230:
			findViewById(R.id.Hex).setVisibility(View.VISIBLE);
			findViewById(R.id.Dec).setVisibility(View.VISIBLE);
			findViewById(R.id.Bin).setVisibility(View.VISIBLE);
			break;
		case 231:
			if (InputField == 2)
				LineSelecter(10);
			findViewById(R.id.Hex).setVisibility(View.VISIBLE);
			findViewById(R.id.Dec).setVisibility(View.VISIBLE);
			findViewById(R.id.Bin).setVisibility(View.GONE);
			break;
		case 232:
			if (InputField == 16)
				LineSelecter(10);
			findViewById(R.id.Hex).setVisibility(View.GONE);
			findViewById(R.id.Dec).setVisibility(View.VISIBLE);
			findViewById(R.id.Bin).setVisibility(View.VISIBLE);
			break;
		case 233:
			if (InputField == 10)
				LineSelecter(16);
			findViewById(R.id.Hex).setVisibility(View.VISIBLE);
			findViewById(R.id.Dec).setVisibility(View.GONE);
			findViewById(R.id.Bin).setVisibility(View.VISIBLE);
			break;
		case 234:
			if (InputField != 16)
				LineSelecter(16);
			findViewById(R.id.Hex).setVisibility(View.VISIBLE);
			findViewById(R.id.Dec).setVisibility(View.GONE);
			findViewById(R.id.Bin).setVisibility(View.GONE);
			break;
		case 235:
			if (InputField != 10)
				LineSelecter(10);
			findViewById(R.id.Hex).setVisibility(View.GONE);
			findViewById(R.id.Dec).setVisibility(View.VISIBLE);
			findViewById(R.id.Bin).setVisibility(View.GONE);
			break;
		case 236:
			if (InputField != 2)
				LineSelecter(2);
			findViewById(R.id.Hex).setVisibility(View.GONE);
			findViewById(R.id.Dec).setVisibility(View.GONE);
			findViewById(R.id.Bin).setVisibility(View.VISIBLE);
			break;
		}
		// Notation "1" shows the RPN panel and any other value shows the common one. Calculation
		// checks which panel is visible, so this also picks the calculation rules.
		if (Integer.parseInt(sPrefL.getString("notation", "1")) == 1) {
			findViewById(R.id.COMMONkey)
					.setVisibility(View.GONE);
			findViewById(R.id.RPNkey)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.RPNkey).setVisibility(View.GONE);
			findViewById(R.id.COMMONkey)
					.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		// commit writes the value to storage before returning.
		sPrefL.edit().putInt("fieldactive", InputField).commit();

		super.onPause();
	}

	/**
	 * Makes Line the input line: it highlights the line, enables only the digit keys its base
	 * allows and gives haptic feedback. Keys 0 and 1 are never disabled, so binary leaves only
	 * those two and decimal adds 2 to 9. Selecting the line that is already active does nothing,
	 * which keeps repeated touch events from resetting input. A Line other than 2, 10 or 16
	 * changes only InputNotStart.
	 */
	public void LineSelecter(int Line) {
		if (InputField != Line) {
			switch (Line) {
			case 2:
				InputField = 2;
				findViewById(R.id.BinLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_activated_holo_light);
				findViewById(R.id.DecLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.HexLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.Button02).setEnabled(false);
				findViewById(R.id.Button03).setEnabled(false);
				findViewById(R.id.Button04).setEnabled(false);
				findViewById(R.id.Button05).setEnabled(false);
				findViewById(R.id.Button06).setEnabled(false);
				findViewById(R.id.Button07).setEnabled(false);
				findViewById(R.id.Button08).setEnabled(false);
				findViewById(R.id.Button09).setEnabled(false);
				findViewById(R.id.ButtonA).setEnabled(false);
				findViewById(R.id.ButtonB).setEnabled(false);
				findViewById(R.id.ButtonC).setEnabled(false);
				findViewById(R.id.ButtonD).setEnabled(false);
				findViewById(R.id.ButtonE).setEnabled(false);
				findViewById(R.id.ButtonF).setEnabled(false);
				findViewById(R.id.BinLine).performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP);
				break;
			case 10:
				InputField = 10;
				findViewById(R.id.DecLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_activated_holo_light);
				findViewById(R.id.HexLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.BinLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.Button02).setEnabled(true);
				findViewById(R.id.Button03).setEnabled(true);
				findViewById(R.id.Button04).setEnabled(true);
				findViewById(R.id.Button05).setEnabled(true);
				findViewById(R.id.Button06).setEnabled(true);
				findViewById(R.id.Button07).setEnabled(true);
				findViewById(R.id.Button08).setEnabled(true);
				findViewById(R.id.Button09).setEnabled(true);
				findViewById(R.id.ButtonA).setEnabled(false);
				findViewById(R.id.ButtonB).setEnabled(false);
				findViewById(R.id.ButtonC).setEnabled(false);
				findViewById(R.id.ButtonD).setEnabled(false);
				findViewById(R.id.ButtonE).setEnabled(false);
				findViewById(R.id.ButtonF).setEnabled(false);
				findViewById(R.id.DecLine).performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP);
				break;
			case 16:
				InputField = 16;
				findViewById(R.id.HexLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_activated_holo_light);
				findViewById(R.id.DecLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.BinLine)
						.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				findViewById(R.id.Button02).setEnabled(true);
				findViewById(R.id.Button03).setEnabled(true);
				findViewById(R.id.Button04).setEnabled(true);
				findViewById(R.id.Button05).setEnabled(true);
				findViewById(R.id.Button06).setEnabled(true);
				findViewById(R.id.Button07).setEnabled(true);
				findViewById(R.id.Button08).setEnabled(true);
				findViewById(R.id.Button09).setEnabled(true);
				findViewById(R.id.ButtonA).setEnabled(true);
				findViewById(R.id.ButtonB).setEnabled(true);
				findViewById(R.id.ButtonC).setEnabled(true);
				findViewById(R.id.ButtonD).setEnabled(true);
				findViewById(R.id.ButtonE).setEnabled(true);
				findViewById(R.id.ButtonF).setEnabled(true);
				findViewById(R.id.HexLine).performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP);
				break;
			}
			// The line now shows a value typed in another base, so the first digit pressed starts
			// a new number instead of being appended.
			InputNotStart = 1;
		}
	}

	/**
	 * Adds one digit to the active line and refills the other two lines, always by way of the
	 * decimal line. Binary and hex build on the unspaced digits in Bin and Hex and are capped by
	 * length, 16 and 4 digits, which cannot exceed 65535.
	 */
	public void Click(String Sym) {
		EditText InputLine;
		String S;
		switch (InputField) {
		case 10:
			InputLine = (EditText) findViewById(R.id.DecLine);
			if (InputNotStart == 0)
				S = InputLine.getText() + Sym;
			else
				S = Sym;
			// A rejected digit leaves the line unchanged, but InputNotStart still drops to 0 and
			// the conversions still run from the line. Example: with "6553" shown, pressing 6
			// makes 65536 and is dropped, while pressing 5 makes 65535 and is kept.
			if (Integer.parseInt(S) <= 65535)
				InputLine.setText(S);
			InputNotStart = 0;
			DecToBin();
			DecToHex();
			break;
		case 2:
			InputLine = (EditText) findViewById(R.id.BinLine);
			// Bin holds digits without spaces, so this caps the number of bits at 16.
			if (Bin.length() < 16) {
				if (InputNotStart == 0)
					S = Bin + Sym;
				else
					S = Sym;
				Bin = S;
				// Example: Bin "10110" is shown as "1 0110". BinToDec reads the line back without
				// spaces and gives 22, and DecToHex shows 16.
				S = Format16bitSpaces(S);
				InputLine.setText(S);
				InputNotStart = 0;
				BinToDec();
				DecToHex();
			}
			break;
		case 16:
			InputLine = (EditText) findViewById(R.id.HexLine);
			if (Hex.length() < 4) {
				if (InputNotStart == 0)
					S = Hex + Sym;
				else
					S = Sym;
				Hex = S;
				// Example: Hex "ABC" is shown as "A BC". HexToDec strips the space and gives 2748,
				// then DecToBin fills the binary line.
				S = FormatHexSpaces(S);
				InputLine.setText(S);
				InputNotStart = 0;
				HexToDec();
				DecToBin();
			}
			break;
		}
	}

	/**
	 * Works in two modes chosen by OperationOnly. With 0, it computes the operator on
	 * OperandsAndResult[0] and [1], sets Operation to its symbol and returns the 16-bit result
	 * without storing it. With any other value, it only records the symbol and OperationIndex and
	 * returns 0. An unknown code leaves Operation as it was and returns 0. The overflow marker is
	 * looked up in the view of the fragment in the Frag container, which must be present.
	 */
	public int Operations(int Operator, int OperationOnly) {
		int temp = 0;
		if (OperationOnly == 0)
			switch (Operator) {
			case 101:
				Operation = "+";
				// Operands are at most 65535, so the sum is at most 131070 and one wrap is enough.
				// Example: 65535 + 1 = 65536 becomes (65536 - 1) % 65535 = 0. Likewise, 65535 +
				// 65535 = 131070 becomes 65534, the sum modulo 65536.
				temp = OperandsAndResult[0] + OperandsAndResult[1];
				if (temp > 65535) {
					temp = (temp - 1) % 65535;
					OverflowFlag = true;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.VISIBLE);
				} else {
					OverflowFlag = false;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 102:
				Operation = "-";
				// Example: 3 - 5 = -2 becomes 65535 - (2 - 1) = 65534, which is -2 in 16-bit two's
				// complement.
				temp = OperandsAndResult[0] - OperandsAndResult[1];
				if (temp < 0) {
					temp = 65535 - (Math.abs(temp) - 1);
					OverflowFlag = true;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.VISIBLE);
				} else {
					OverflowFlag = false;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 103:
				Operation = "*";
				// The product is taken as a long because 65535 * 65535 is about 4.29 billion,
				// beyond the int range.
				long tempd = (long) OperandsAndResult[0]
						* OperandsAndResult[1];
				if (tempd > 65535) {
					// Keeps the low 16 bits, as + and - do: 256 * 256 gives 0.
					temp = (int) (tempd % 65536);
					OverflowFlag = true;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.VISIBLE);
				} else {
					temp = (int) tempd;
					OverflowFlag = false;
					getSupportFragmentManager().findFragmentById(R.id.Frag)
							.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 104: {
				Operation = "/";
				// Division and mod by 0 set "Err" and return 0 without touching the overflow
				// marker. Operands are never negative, so > 0 means non-zero.
				if (OperandsAndResult[1] > 0)
					temp = OperandsAndResult[0] / OperandsAndResult[1];
				else {
					Operation = "Err";
					break;
				}
				break;
			}
			case 105: {
				Operation = "mod";
				if (OperandsAndResult[1] > 0)
					temp = OperandsAndResult[0] % OperandsAndResult[1];
				else {
					Operation = "Err";
					break;
				}
				break;
			}
			case 106:
				// And, or and the shifts leave the overflow marker and OverflowFlag as the last +,
				// - or * left them.
				Operation = "&";
				temp = OperandsAndResult[0] & OperandsAndResult[1];
				break;
			case 107:
				Operation = "|";
				temp = OperandsAndResult[0] | OperandsAndResult[1];
				break;
			case 108:
				Operation = ">>";
				// A count of 16 or more shifts every bit out and leaves temp at 0. Java's >> would
				// use only the low five bits of the count, so 256 >> 32 would give 256.
				if (OperandsAndResult[1] < 16)
					temp = OperandsAndResult[0] >> OperandsAndResult[1];
				break;
			case 109: {
				// Shift counts of 16 or more are refused with "Err", and temp stays 0. Bits shifted
				// past the 16th are dropped.
				if (OperandsAndResult[1] < 16) {
					Operation = "<<";
					temp = (OperandsAndResult[0] << OperandsAndResult[1]) % 65536;
				} else {
					Operation = "Err";
					break;
				}
				break;
			}
			}
		else
			switch (Operator) {
			// Pick-only mode: the operator is remembered for onClickEqu and nothing is computed,
			// so OperandsAndResult is not read.
			case 101:
				Operation = "+";
				OperationIndex = 101;
				break;
			case 102:
				Operation = "-";
				OperationIndex = 102;
				break;
			case 103:
				Operation = "*";
				OperationIndex = 103;
				break;
			case 104:
				Operation = "/";
				OperationIndex = 104;
				break;
			case 105:
				Operation = "mod";
				OperationIndex = 105;
				break;
			case 106:
				Operation = "&";
				OperationIndex = 106;
				break;
			case 107:
				Operation = "|";
				OperationIndex = 107;
				break;
			case 108:
				Operation = ">>";
				OperationIndex = 108;
				break;
			case 109:
				Operation = "<<";
				OperationIndex = 109;
				break;
			}
		return temp;
	}

	/**
	 * Handles an operator key. On the RPN panel, it needs a first operand stored by Enter, then
	 * takes the decimal line as the second operand and computes at once. On the common panel, the
	 * first press stores the line as the first operand. A press before equals only replaces the
	 * pending operator, and a press after a result starts a new operation on that result.
	 */
	public void Calculation(int Operator) {
		Fragment Frag;
		if (findViewById(R.id.RPNkey).getVisibility() == View.VISIBLE) {
			// Without a stored first operand, an operator key does nothing on the RPN panel.
			if (OperationAvalible == 1) {
				Frag = getSupportFragmentManager().findFragmentById(R.id.Frag);
				if (ResultIs == 0) {
					PrintAndSafe(
							Integer.parseInt(((EditText) findViewById(R.id.DecLine))
									.getText().toString()), 200);
				} else {
					// After a result, the line holds either the result or new digits, and either
					// is taken as the second operand. Example: Enter 5, type 3 and press + to get
					// 8. Then typing 2 and pressing * gives 8 * 2 = 16, while pressing * with no
					// new digits gives 8 * 8 = 64.
					PrintAndSafe(
							Integer.parseInt(((EditText) findViewById(R.id.DecLine))
									.getText().toString()), 200);
					// Puts the last result back into the lines, so that the first operand's
					// binary and hex copies are read from it rather than from the new input.
					PrintAndSafe(OperandsAndResult[2], 300);
					PrintAndSafe(OperandsAndResult[2], 100);
				}
				// Operation is read for the label only after Operations has run, since Operations
				// sets it for this operator.
				OperandsAndResult[2] = Operations(Operator, 0);
				((TextView) Frag.getView().findViewById(R.id.oprearation))
						.setText(Operation);
				PrintAndSafe(OperandsAndResult[2], 300);
				ResultIs = 1;
				// InputNotStart 1 lets the next digit start the following operand over the shown
				// result.
				InputNotStart = 1;
			}
		} else {
			Frag = getSupportFragmentManager().findFragmentById(R.id.Frag);
			if (OperationAvalible == 1) {
				// After a result, the new operator begins a fresh operation. The result becomes
				// the first operand, and any overflow from the last operation is cleared from
				// view.
				if (ResultIs == 1) {
					OverflowFlag = false;
					Frag.getView().findViewById(R.id.ovfmarker)
							.setVisibility(View.INVISIBLE);
					// Puts the last result back into the lines, so that the first operand's
					// binary and hex copies are read from it rather than from new input.
					PrintAndSafe(OperandsAndResult[2], 300);
					PrintAndSafe(OperandsAndResult[2], 100);

					Operations(Operator, 1);
					((TextView) Frag.getView().findViewById(R.id.oprearation))
							.setText(Operation);

					// Zeroes the second operand and the result so the chain restarts from the
					// carried-over value. The lines are zeroed first, so the second operand's binary
					// and hex copies read 0.
					PrintAndSafe(0, 300);
					PrintAndSafe(0, 200);

					OperationAvalible = 1;
					ResultIs = 0;
					InputNotStart = 1;
				} else {

					// No result yet: pressing another operator only replaces the pending one.
					// Digits already typed for the second operand stay in the line.
					Operations(Operator, 1);
					((TextView) Frag.getView().findViewById(R.id.oprearation))
							.setText(Operation);
				}
			} else {
				// First operator press: the decimal line becomes the first operand. It is read
				// while the other lines still show the same value, so its binary and hex copies
				// match.
				PrintAndSafe(
						Integer.parseInt(((EditText) findViewById(R.id.DecLine))
								.getText().toString()), 100);

				Operations(Operator, 1);
				((TextView) Frag.getView().findViewById(R.id.oprearation))
						.setText(Operation);
				OperationAvalible = 1;
				// Bin and Hex are reset along with the lines, so Click's length caps start afresh
				// for the second operand.
				Bin = "0";
				Hex = "0";

				EditText HexLine = (EditText) findViewById(R.id.HexLine);
				EditText DecLine = (EditText) findViewById(R.id.DecLine);
				EditText BinLine = (EditText) findViewById(R.id.BinLine);
				HexLine.setText("0");
				DecLine.setText("0");
				BinLine.setText("0");

				InputNotStart = 1;
			}
		}
	}

	/**
	 * Finishes a pending operation on the common panel using OperationIndex. The first press takes
	 * the decimal line as the second operand. Each later press repeats the same operator and
	 * second operand on the previous result. Example: 5 + 3 = gives 8, and = again gives 8 + 3 =
	 * 11. Nothing happens before a first operand is stored.
	 */
	public void onClickEqu() {
		if (OperationAvalible == 1) {
			if (ResultIs == 0) {
				PrintAndSafe(
						Integer.parseInt(((EditText) findViewById(R.id.DecLine))
								.getText().toString()), 200);

				OperandsAndResult[2] = Operations(OperationIndex, 0);
				PrintAndSafe(OperandsAndResult[2], 300);

				ResultIs = 1;
				InputNotStart = 1;
			} else {
				// The second operand is left as it was, so the same step is applied again.
				OperandsAndResult[0] = OperandsAndResult[2];
				PrintAndSafe(OperandsAndResult[0], 100);

				OperandsAndResult[2] = Operations(OperationIndex, 0);
				PrintAndSafe(OperandsAndResult[2], 300);

				ResultIs = 1;
				InputNotStart = 1;
			}
			// Shows the operation that Operations set, which is "Err" for a refused one.
			((TextView) getSupportFragmentManager().findFragmentById(R.id.Frag).getView()
					.findViewById(R.id.oprearation)).setText(Operation);
		}
	}

	/**
	 * Stores Value in the slot Field names (100 first operand, 200 second, 300 result), copies the
	 * binary and hex line texts for it, and shows it in the fragment's label in that fragment's
	 * base. For 100 and 200 the copies are read from the lines as they stand, so callers must have
	 * the lines showing Value first. For 300, Value is written to the decimal line and converted,
	 * so the lines end up showing the result. Any other Field stores nothing.
	 */
	public void PrintAndSafe(int Value, int Field) {
		int FragID;
		TextView lbl = null;
		Fragment Frag = getSupportFragmentManager().findFragmentById(R.id.Frag);
		// The fragment is matched by identity against the three held instances, and any fragment
		// other than the decimal or binary one is treated as hex. The numbers 5010, 5002 and 5016
		// serve only as tags for the switch below.
		if (Frag == DecF)
			FragID = 5010;
		else if (Frag == BinF)
			FragID = 5002;
		else
			FragID = 5016;

		switch (FragID) {
		case 5010:
			switch (Field) {
			case 100:
				OperandsAndResult[0] = Value;
				lbl = (TextView) Frag.getView().findViewById(R.id.firstoperand);
				lbl.setText(Integer.toString(OperandsAndResult[0]));
				OperandsAndResultBin[0] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[0] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				setTextViewWidth();
				break;
			case 200:
				OperandsAndResult[1] = Value;
				lbl = (TextView) Frag.getView().findViewById(R.id.secondoperand);
				lbl.setText(Integer.toString(OperandsAndResult[1]));
				OperandsAndResultBin[1] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[1] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				setTextViewWidth();
				break;
			case 300:
				OperandsAndResult[2] = Value;
				lbl = (TextView) Frag.getView().findViewById(R.id.result);
				lbl.setText(Integer.toString(OperandsAndResult[2]));
				((EditText) findViewById(R.id.DecLine)).setText(Integer
						.toString(OperandsAndResult[2]));
				// The decimal line is set first because DecToBin and DecToHex read it. The copies
				// below are then taken from the converted lines.
				DecToBin();
				DecToHex();
				OperandsAndResultBin[2] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[2] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				setTextViewWidth();
				break;
			}
			break;
		case 5002:
			switch (Field) {
			case 100:
				OperandsAndResult[0] = Value;
				OperandsAndResultBin[0] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[0] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.firstoperand);
				// Binary labels show the copied line text with group spaces, such as "1 0110".
				lbl.setText(OperandsAndResultBin[0]);
				setTextViewWidth();
				break;
			case 200:
				OperandsAndResult[1] = Value;
				OperandsAndResultBin[1] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[1] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.secondoperand);
				lbl.setText(OperandsAndResultBin[1]);
				setTextViewWidth();
				break;
			case 300:
				OperandsAndResult[2] = Value;
				((EditText) findViewById(R.id.DecLine)).setText(Integer
						.toString(OperandsAndResult[2]));
				DecToBin();
				DecToHex();
				OperandsAndResultBin[2] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[2] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.result);
				lbl.setText(OperandsAndResultBin[2]);
				setTextViewWidth();
				break;
			}
			break;
		case 5016:
			switch (Field) {
			case 100:
				OperandsAndResult[0] = Value;
				OperandsAndResultBin[0] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[0] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.firstoperand);
				lbl.setText(OperandsAndResultHex[0]);
				setTextViewWidth();
				break;
			case 200:
				OperandsAndResult[1] = Value;
				OperandsAndResultBin[1] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[1] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.secondoperand);
				lbl.setText(OperandsAndResultHex[1]);
				setTextViewWidth();
				break;
			case 300:
				OperandsAndResult[2] = Value;
				((EditText) findViewById(R.id.DecLine)).setText(Integer
						.toString(OperandsAndResult[2]));
				DecToBin();
				DecToHex();
				OperandsAndResultBin[2] = ((EditText) findViewById(R.id.BinLine))
						.getText().toString();
				OperandsAndResultHex[2] = ((EditText) findViewById(R.id.HexLine))
						.getText().toString();
				lbl = (TextView) Frag.getView().findViewById(R.id.result);
				lbl.setText(OperandsAndResultHex[2]);
				setTextViewWidth();
				break;
			}
			break;
		}
	}

	/**
	 * Gives the first operand, second operand and result labels one common width, the widest of
	 * their natural widths. measure(0, 0) passes an unspecified spec, so each label reports the
	 * width its text needs. The result label's height is used for all three. Example: natural
	 * widths 40, 60 and 50 give each label 60.
	 */
	public void setTextViewWidth() {
		int h;
		int[] w = new int[3];
		findViewById(R.id.firstoperand).measure(0, 0);
		findViewById(R.id.secondoperand).measure(0, 0);
		findViewById(R.id.result).measure(0, 0);

		w[0] = findViewById(R.id.firstoperand).getMeasuredWidth();
		w[1] = findViewById(R.id.secondoperand).getMeasuredWidth(); // |MEASUREMENT|
		w[2] = findViewById(R.id.result).getMeasuredWidth(); // |MEASUREMENT|

		h = findViewById(R.id.result).getMeasuredHeight();

		// Ties go to the else branches, which still pick a largest width; with all three equal,
		// w[0] is used.
		if (w[2] > w[1]) { // result vs sec
			if (w[2] > w[0]) { // result vs first
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						w[2], h);// WView+Параметры |RESULT|
				findViewById(R.id.firstoperand)
						.setLayoutParams(parms);
				findViewById(R.id.secondoperand)
						.setLayoutParams(parms);
				findViewById(R.id.result).setLayoutParams(parms);
			} else {
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						w[0], h);// WView+Параметры |FIRST|
				findViewById(R.id.firstoperand)
						.setLayoutParams(parms);
				findViewById(R.id.secondoperand)
						.setLayoutParams(parms);
				findViewById(R.id.result).setLayoutParams(parms);
			}
		} else {
			if (w[1] > w[0]) { // sec vs first
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						w[1], h);// WView+Параметры |SEC|
				findViewById(R.id.firstoperand)
						.setLayoutParams(parms);
				findViewById(R.id.secondoperand)
						.setLayoutParams(parms);
				findViewById(R.id.result).setLayoutParams(parms);
			} else {
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						w[0], h);// WView+Параметры |FIRST|
				findViewById(R.id.firstoperand)
						.setLayoutParams(parms);
				findViewById(R.id.secondoperand)
						.setLayoutParams(parms);
				findViewById(R.id.result).setLayoutParams(parms);
			}
		}
	}

	/**
	 * Removes the last digit of the active line. Removing the only digit resets all three lines to
	 * "0", and the next digit then replaces it. The binary and hex cases work on the digits that
	 * their line shows, without the group spaces, and keep the shortened digits in Bin and Hex.
	 */
	public void onClickBackSpace() {
		String tmp = "";
		String digits = "";
		EditText HexLine = (EditText) findViewById(R.id.HexLine);
		EditText DecLine = (EditText) findViewById(R.id.DecLine);
		EditText BinLine = (EditText) findViewById(R.id.BinLine);
		switch (InputField) {
		case 10:
			tmp = "";
			CharSequence Input = DecLine.getText();
			// Example: "123" becomes "12", and the other lines are refilled from it. A one-digit
			// line, including "0", goes to the reset instead.
			if (Input.length() > 1) {
				for (int i = 0; i < Input.length() - 1; i++)
					tmp += Input.charAt(i);
				DecLine.setText(tmp);
				// InputNotStart 0 makes the next digit extend the shortened number.
				InputNotStart = 0;
				DecToBin();
				DecToHex();
			} else {
				Bin = "0";
				Hex = "0";
				HexLine.setText("0");
				DecLine.setText("0");
				BinLine.setText("0");
				InputNotStart = 1;
			}
			break;
		case 2:
			tmp = "";
			// Example: "1 0110" is read as "10110", cut to "1011" and shown without a space, since
			// four digits form one group. BinToDec then gives 11.
			digits = TrimSpaces(BinLine.getText().toString());
			if (digits.length() > 1) {
				for (int i = 0; i < digits.length() - 1; i++)
					tmp += digits.charAt(i);
				Bin = tmp;
				tmp = Format16bitSpaces(tmp);
				BinLine.setText(tmp);
				InputNotStart = 0;
				BinToDec();
				DecToHex();
			} else {
				Bin = "0";
				Hex = "0";
				HexLine.setText("0");
				DecLine.setText("0");
				BinLine.setText("0");
				InputNotStart = 1;
			}
			break;
		case 16:
			tmp = "";
			// Example: "A BC" is read as "ABC" and cut to "AB", which needs no space. HexToDec
			// then gives 171.
			digits = TrimSpaces(HexLine.getText().toString());
			if (digits.length() > 1) {
				for (int i = 0; i < digits.length() - 1; i++) {
					tmp += digits.charAt(i);
				}
				Hex = tmp;
				tmp = FormatHexSpaces(tmp);
				HexLine.setText(tmp);
				InputNotStart = 0;
				HexToDec();
				DecToBin();
			} else {
				Bin = "0";
				Hex = "0";
				HexLine.setText("0");
				DecLine.setText("0");
				BinLine.setText("0");
				InputNotStart = 1;
			}
			break;
		}
	}

	/**
	 * Clears everything a calculation stored: the labels, the three values with their copies, the
	 * operator and every flag. It also shows 0 in each line, leaving only the active line and the
	 * panels as they were. Widths are recomputed after the labels go back to "0", so the labels
	 * shrink to fit.
	 */
	public void onClickCE() {
		EditText HexLine = (EditText) findViewById(R.id.HexLine);
		EditText DecLine = (EditText) findViewById(R.id.DecLine);
		EditText BinLine = (EditText) findViewById(R.id.BinLine);
		Fragment Frag = getSupportFragmentManager().findFragmentById(R.id.Frag);

		((TextView) Frag.getView().findViewById(R.id.oprearation)).setText("");
		((TextView) Frag.getView().findViewById(R.id.firstoperand))
				.setText("0");
		((TextView) Frag.getView().findViewById(R.id.secondoperand))
				.setText("0");
		((TextView) Frag.getView().findViewById(R.id.result)).setText("0");
		setTextViewWidth();
		Bin = "0";
		Hex = "0";
		OperandsAndResult[0] = 0;
		OperandsAndResult[1] = 0;
		OperandsAndResult[2] = 0;
		OperandsAndResultBin[0] = "0";
		OperandsAndResultBin[1] = "0";
		OperandsAndResultBin[2] = "0";
		OperandsAndResultHex[0] = "0";
		OperandsAndResultHex[1] = "0";
		OperandsAndResultHex[2] = "0";
		Operation = "";
		OperationIndex = 0;
		OperationAvalible = 0;
		ResultIs = 0;
		HexLine.setText("0");
		DecLine.setText("0");
		BinLine.setText("0");
		InputNotStart = 1;
		EnterNotPressed = 1;
		OverflowFlag = false;
		getSupportFragmentManager().findFragmentById(R.id.Frag).getView()
				.findViewById(R.id.ovfmarker).setVisibility(View.INVISIBLE);
	}

	/**
	 * Stores the decimal line as the first operand on the RPN panel and clears the lines for the
	 * second. It acts once per clear: afterwards EnterNotPressed is 0 and OperationAvalible is 1.
	 * Further operands then come from operator keys acting on the last result.
	 */
	public void onClickEnter() {
		if (OperationAvalible == 0 && EnterNotPressed == 1) {
			PrintAndSafe(
					Integer.parseInt(((EditText) findViewById(R.id.DecLine))
							.getText().toString()), 100);
			EnterNotPressed = 0;
			OperationAvalible = 1;
			Bin = "0";
			Hex = "0";

			EditText HexLine = (EditText) findViewById(R.id.HexLine);
			EditText DecLine = (EditText) findViewById(R.id.DecLine);
			EditText BinLine = (EditText) findViewById(R.id.BinLine);
			HexLine.setText("0");
			DecLine.setText("0");
			BinLine.setText("0");

			InputNotStart = 1;
		}
	}

	/**
	 * Rebuilds the decimal line from the binary line. Spaces are stripped, and each '1' adds 2 to
	 * the power of its distance from the right end; any other character counts as 0. Example: "1
	 * 0110" becomes "10110", and 16 + 4 + 2 = 22. An empty line gives 0.
	 */
	public void BinToDec() {
		EditText Line;
		int Position;
		double Result = 0;
		Line = (EditText) findViewById(R.id.BinLine);
		String str = Line.getText().toString();
		str = TrimSpaces(str);
		int Length = str.length();
		for (Position = 0; Position <= Length - 1; Position++)
			if (str.charAt(Position) == '1') {
				Result += Math.pow(2, Length - Position - 1);
			}
		Line = (EditText) findViewById(R.id.DecLine);
		Line.setText(Integer.toString((int) Result));
	}

	/**
	 * Fills the binary line from the decimal line, which must hold an int. toBinaryString gives no
	 * leading zeros, so 0 gives "0" and 22 gives "10110", shown as "1 0110".
	 */
	public void DecToBin() {
		EditText Line = (EditText) findViewById(R.id.DecLine);
		int Dec = Integer.parseInt(Line.getText().toString());
		String tmp = Integer.toBinaryString(Dec);
		tmp = Format16bitSpaces(tmp);
		Line = (EditText) findViewById(R.id.BinLine);
		Line.setText(tmp);
	}

	/**
	 * Fills the hex line from the decimal line by taking base-16 digits from the right into a
	 * four-slot array. Unused slots stay spaces, and the formatter drops them. The array sets the
	 * limit: values above 65535 would need a fifth slot. Example: 700 puts C in slot 3, B in slot
	 * 2 and 2 in slot 1, giving " 2BC", shown as "2 BC".
	 */
	public void DecToHex() {
		EditText Line = (EditText) findViewById(R.id.DecLine);
		int Dec = Integer.parseInt(Line.getText().toString());
		char[] Result = new char[] { ' ', ' ', ' ', ' ' };
		int i, DecL;
		// The loop writes every digit except the most significant one, which the step after it
		// writes, so 0 still gives "0".
		for (i = 3; Dec > 15;) {
			DecL = Dec % 16;
			if (DecL <= 9)
				Result[i] = Integer.toString(DecL).charAt(0);
			else
				switch (DecL) {
				case 10:
					Result[i] = 'A';
					break;
				case 11:
					Result[i] = 'B';
					break;
				case 12:
					Result[i] = 'C';
					break;
				case 13:
					Result[i] = 'D';
					break;
				case 14:
					Result[i] = 'E';
					break;
				case 15:
					Result[i] = 'F';
					break;
				}
			Dec /= 16;
			i--;
		}
		if (Dec <= 9)
			Result[i] = Integer.toString(Dec).charAt(0);
		else
			switch (Dec) {
			case 10:
				Result[i] = 'A';
				break;
			case 11:
				Result[i] = 'B';
				break;
			case 12:
				Result[i] = 'C';
				break;
			case 13:
				Result[i] = 'D';
				break;
			case 14:
				Result[i] = 'E';
				break;
			case 15:
				Result[i] = 'F';
				break;
			}
		String tmp = String.valueOf(Result);
		tmp = FormatHexSpaces(tmp);
		Line = (EditText) findViewById(R.id.HexLine);
		Line.setText(tmp.toUpperCase(Locale.US));
	}

	/**
	 * Rebuilds the decimal line by stripping spaces from the hex line and parsing it in base 16,
	 * so "2 BC" gives 700. An empty line throws NumberFormatException.
	 */
	public void HexToDec() {
		EditText HexLine = (EditText) findViewById(R.id.HexLine);
		EditText DecLine = (EditText) findViewById(R.id.DecLine);
		int Result = Integer
				.parseInt(HexLine.getText().toString().replaceAll(" ", ""), 16);
		DecLine.setText(Integer.toString(Result));
	}

	/**
	 * Removes every space, including the group separators the two formatters insert.
	 */
	public String TrimSpaces(String S) {
		return S.replaceAll(" ", "");
	}

	/**
	 * Groups a binary digit string in fours from the right with single spaces. The leftmost group
	 * is length % 4 long, or 4 when that is 0, and at most three spaces follow, enough for 16
	 * digits. Examples: "10110" gives "1 0110", and "1111000011110000" gives "1111 0000 1111
	 * 0000". The input must not already contain spaces.
	 */
	public String Format16bitSpaces(CharSequence S) {
		String tmp = "";
		int tmpcharleft = S.length() % 4;
		if (tmpcharleft == 0)
			tmpcharleft = 4;
		for (int i = 0; i < S.length(); i++) {
			tmp += S.charAt(i);
			// Each test pairs a group end with the length that guarantees digits follow it, so no
			// trailing space is added and "1011" stays "1011".
			if (((i == tmpcharleft - 1) && (S.length() > 4))
					|| ((i == tmpcharleft + 4 - 1) && (S.length() > 8))
					|| ((i == tmpcharleft + 8 - 1) && (S.length() > 12)))
				tmp += ' ';
		}
		return tmp;
	}

	/**
	 * Splits a hex string into pairs from the right with at most one space, enough for four
	 * digits. Spaces are stripped first, and the leading group has one or two characters. A space
	 * follows that group only when the string is longer than two characters. Examples: "ABC" gives
	 * "A BC", "ABCD" gives "AB CD", and " 2BC" gives "2 BC".
	 */
	public String FormatHexSpaces(CharSequence S) {
		String tmp = "";
		S = TrimSpaces(S.toString());
		int tmpcharleft = S.length() % 2;
		if (tmpcharleft == 0)
			tmpcharleft = 2;
		for (int i = 0; i < S.length(); i++) {
			if (S.charAt(i) != ' ')
				tmp += S.charAt(i);
			if ((i == tmpcharleft - 1) && (S.length() > 2))
				tmp += ' ';
		}
		return tmp;
	}
}
