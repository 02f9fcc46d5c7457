package com.dramemex.hexdecbincalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows Main's binary strings; the cast to Main means this fragment only works when Main hosts it.
 */
public class BinFrag extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View rootView = inflater.inflate(R.layout.binfrag, container, false);		
		//do operations
		((TextView) rootView.findViewById(R.id.firstoperand)).setText(((Main)getActivity()).OperandsAndResultBin[0]);
		((TextView) rootView.findViewById(R.id.secondoperand)).setText(((Main)getActivity()).OperandsAndResultBin[1]);
		((TextView) rootView.findViewById(R.id.result)).setText(((Main)getActivity()).OperandsAndResultBin[2]);
		((TextView) rootView.findViewById(R.id.oprearation)).setText(((Main)getActivity()).Operation);
		// INVISIBLE rather than GONE keeps the marker's space, so the rows don't shift when
		// overflow toggles.
		if (((Main)getActivity()).OverflowFlag) {
			rootView.findViewById(R.id.ovfmarker).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ovfmarker).setVisibility(View.INVISIBLE);
		}
		
		//INITIAL SIZES
		//get TextView width, find largest, assign largest to all
		int[] width=new int[3];
		

		//force measure
		rootView.findViewById(R.id.firstoperand).measure(0, 0);
		rootView.findViewById(R.id.secondoperand).measure(0, 0);
		rootView.findViewById(R.id.result).measure(0, 0);

		//get lengths
		width[0]=rootView.findViewById(R.id.firstoperand).getMeasuredWidth();
		// measure(0, 0) passes UNSPECIFIED specs, so these widths are each text's natural width,
		// not the laid-out width.
		width[1]=rootView.findViewById(R.id.secondoperand).getMeasuredWidth();
		width[2]=rootView.findViewById(R.id.result).getMeasuredWidth();
		//we want the height of any one, as they're all the same
		final int height = rootView.findViewById(R.id.result).getMeasuredHeight();

		//find the widest of the three
		if (width[2] > width[1]) {
			// Comparisons are strict, so a tie goes to the other branch, which holds the same
			// value: widths 120, 80, 120 use width[0] = 120.
			if (width[2] > width[0]) {//result is longest
				//make all result width
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width[2], height);
				rootView.findViewById(R.id.firstoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.secondoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.result).setLayoutParams(layoutParams);
			} else { //1st operand longer
				//make all 1st operand width
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width[0], height);
				rootView.findViewById(R.id.firstoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.secondoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.result).setLayoutParams(layoutParams);
			}
		} else { //result is not longer than the 2nd operand, now check the operands
			// Here width[2] <= width[1], so the widest is the larger of the two operands; a tie
			// uses width[0].
			if (width[1] > width[0]) {//2nd operand is longer
				//make all 2nd operand width
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width[1], height);
				rootView.findViewById(R.id.firstoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.secondoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.result).setLayoutParams(layoutParams);
			} else { //1st operand is the widest
				//make all 1st operand width
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width[0], height);
				rootView.findViewById(R.id.firstoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.secondoperand).setLayoutParams(layoutParams);
				rootView.findViewById(R.id.result).setLayoutParams(layoutParams);
			}
		}
		
		// One LayoutParams object is shared by all three views, and it only fits if their parent
		// is a LinearLayout.
		return rootView;
	}
	
}
