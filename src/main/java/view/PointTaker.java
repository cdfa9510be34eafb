/*
 * Slide-in panel where the player claims points by category: fifteen, thirty-one, a pair group
 * picked from one spinner and a run length from another. Each claim adds to a shown total and is
 * filed under its category index, in allowPoints when it equals the expected value in validPoints
 * and in overPoints otherwise. The calls must come in order: init after inflation to find the
 * child views, then activate with the expected points, then claims, then Done, which slides the
 * panel out and hands all three arrays to the listener.
 */
package view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import lanmetor.countutils.PointerChecker;

import dalvivex.R;

import java.util.Arrays;

public class PointTaker extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private int totalPoints=0;
	private int runPosition=0;
	private int pairPosition=0;
	/**
	 * All three arrays share validPoints' length and are indexed by the PointerChecker category
	 * constants; they stay null until the first activate.
	 */
	int[] validPoints;
	int[] allowPoints;
	int[] overPoints;
	CribButton btnDone;
	CribButton btnReset;
	CribButton spn15;
	CribButton spn31;
	Spinner spnRun;
	Spinner spnPair;
	TextView txtTotal;
	/**
	 * While this is null, Done does nothing.
	 */
	OnPointTakeListener onPointTakeListener=null;
	public interface OnPointTakeListener {
		public void onPointsTaken(int[] allowPoints, int[] validPoints, int[] overPoints);
	}
	
	
	
	//*************************<Constructors>***************************************************************************************//
	public PointTaker(Context context) {
		super(context);
	}

	public PointTaker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PointTaker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//*************************</Constructors>***************************************************************************************//
	
	
	
	//*************************<Public Calls>***************************************************************************************//
	
	public void setOnPointTakeListener(OnPointTakeListener onPointTakeListener) {
		this.onPointTakeListener=onPointTakeListener;
	}
	
	public void init() {
		btnDone=(CribButton)findViewById(R.id.btnPointTakerDone);
		btnReset=(CribButton)findViewById(R.id.btnPointTakerReset);
		spn15=(CribButton)findViewById(R.id.spn15);
		spn31=(CribButton)findViewById(R.id.spn31);
		spnRun=(Spinner)findViewById(R.id.spnRun);
		spnPair=(Spinner)findViewById(R.id.spnPair);
		txtTotal=(TextView)findViewById(R.id.txtTotal);
		btnDone.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		spn15.setOnClickListener(this);
		spn31.setOnClickListener(this);
		spnRun.setOnItemSelectedListener(this);
		spnPair.setOnItemSelectedListener(this);

		spnPair.getBackground().setColorFilter(0xffb7cbfd, PorterDuff.Mode.SRC_IN);
		spnRun.getBackground().setColorFilter(0xffb7cbfd, PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * Copies the expected points so later changes to the caller's array don't affect them, zeroes
	 * both result arrays and re-enables every input. Selecting spinner position 0 adds nothing,
	 * because onItemSelected skips the placeholder.
	 */
	private void reset(int[] validPoints) {
		spnRun.setSelection(0);
		spnPair.setSelection(0);
		spn31.setText("31");
		spn15.setText("15");
		this.runPosition=0;
		this.pairPosition=0;
		this.totalPoints=0;
		this.validPoints=Arrays.copyOf(validPoints, validPoints.length);
		this.allowPoints=new int[validPoints.length];
		this.overPoints=new int[validPoints.length];
		
		txtTotal.setText("0");
		spnRun.setEnabled(true);
		spnPair.setEnabled(true);
		spn15.setEnabled(true);
		spn31.setEnabled(true);
		
	}
	
	/**
	 * Takes the expected points per category; the panel is made visible before the slide-in
	 * starts.
	 */
	public void activate(int[] validPoints) {
		reset(validPoints);
		setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
		startAnimation(anim);
	}
	
	//*************************</Public Calls>***************************************************************************************//
	
	
	public void deActivate() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						setVisibility(View.GONE);
						onPointTakeListener.onPointsTaken(allowPoints, validPoints, overPoints);
					}
					
				});
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		startAnimation(anim);
	}
	
	/**
	 * The total always grows by pts, but only an exact match with validPoints at that index counts
	 * as allowed. Claiming a pair for 2 puts 2 in allowPoints when validPoints holds 2 there; if
	 * it holds 0, the 2 goes to overPoints.
	 */
	private void addPoints(int ptsIndex, int pts) {
		totalPoints+=pts;
		txtTotal.setText(String.valueOf(totalPoints));
		if(validPoints[ptsIndex]==pts) {
			allowPoints[ptsIndex]=pts;
			int validTotalPts=0;
			for(int pt : allowPoints) 
				validTotalPts+=pt;
		} else {
			overPoints[ptsIndex]=pts;
		}
	}
	
	/**
	 * Pair entries map to 2 for a pair, 6 for three of a kind and 12 for four. The spinner is then
	 * disabled, so a pair can be claimed once per reset.
	 */
	private void addPairPoints() {
		switch(pairPosition) {
		case 0:
			addPoints(PointerChecker.PAIR_2_INDEX, 2);
			break;
		case 1:
			addPoints(PointerChecker.PAIR_3_INDEX, 6);
			break;
		case 2:
			addPoints(PointerChecker.PAIR_4_INDEX, 12);
			break;
		}
		spnPair.setEnabled(false);
	}
	
	/**
	 * Runs of 3 to 7 score their own length; spinner entry n after the placeholder gives a run of
	 * n + 2.
	 */
	private void addRunPoints() {
		switch(runPosition) {
		case 0:
			addPoints(PointerChecker.RUN_3_INDEX, 3);
			break;
		case 1:
			addPoints(PointerChecker.RUN_4_INDEX, 4);
			break;
		case 2:
			addPoints(PointerChecker.RUN_5_INDEX, 5);
			break;
		case 3:
			addPoints(PointerChecker.RUN_6_INDEX, 6);
			break;
		case 4:
			addPoints(PointerChecker.RUN_7_INDEX, 7);
			break;
		}
		spnRun.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		if(v==btnDone) {
			if(onPointTakeListener!=null) 
				deActivate();
		} else if(v==btnReset) {
			reset(this.validPoints);
		} else if(v==spn15) {
			addPoints(PointerChecker.FIFTEEN_INDEX, 2);
			spn15.setText("15 for 2");
			spn15.setEnabled(false);
			spn31.setEnabled(false);
		} else if(v==spn31) {
			spn31.setText("31 for 2");
			addPoints(PointerChecker.THIRTY_ONE_INDEX, 2);
			spn15.setEnabled(false);
			spn31.setEnabled(false);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the spinner's placeholder entry
		if(position>0) {
			if(parent==spnPair) {	
				// Shifts past the placeholder, so spinner position 1 becomes case 0.
				pairPosition=position-1;
				addPairPoints();
			} else if(parent==spnRun) {
				runPosition=position-1;
				addRunPoints();
			}
		} 
		
	}
	
	
}
