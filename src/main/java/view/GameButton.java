/*
 * Single action button whose label selects what a click does. Each Player enable callback sets the
 * label to one of the command constants, then enables or disables the button. onClick compares the
 * current text with those constants and calls the matching listener if one is set. setEnabled is
 * overridden to animate: disabling clears the text and slides the button out, making it GONE when
 * the animation ends, while enabling slides it back in. Orientation is read at construction to
 * choose vertical or horizontal slides.
 */
package view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dalvivex.R;

import model.Player;

public class GameButton extends AppCompatButton implements Player.GoEnableListener,
Player.TakePointsEnableListener, Player.TakeMugginsEnableListener, Player.DoneEnableListener, Player.DiscardEnableListener, Player.HintEnableListener,
Player.AnalyzerEnableListener, Player.DealEnableListener, Player.OkEnableListener, View.OnClickListener {


	/**
	 * Each constant is both the displayed label and the key onClick matches, so changing one
	 * string changes both.
	 */
	public static final String GO = "Go";
	public static final String DISCARD = "Discard";
	public static final String DEAL = "Deal";
	public static final String OK = "Ok";
	public static final String TAKE_POINTS = "Points";
	public static final String TAKE_MUGGINS = "Mug";
	public static final String DONE = "Done";
	public static final String HINT = "HINT";
	public static final String ANALYZER = "Analyzer";
	
	
	/**
	 * Each interface pairs with one label constant; onClick calls it only while that label is
	 * showing.
	 */
	public interface GoListener {
		public void onGo();
	}
	
	public interface DiscardListener {
		public void onDiscard();
	}
	
	public interface HintListener {
		public void onHint();
	}
	
	public interface AnalyzerListener {
		public void onAnalyze();
	}
	
	public interface OkListener {
		public void onOk();
	}
	
	public interface DealListener {
		public void onDeal();
	}
	
	public interface TakePointsListener {
		public void onTakePoints();
	}
	
	public interface TakeMugginsListener {
		public void onTakeMuggins();
	}
	
	public interface DoneListener {
		public void onDone();
	}
	
	boolean isPortrait;
	
	GoListener goListener;
	DiscardListener discardListener;
	HintListener hintListener;
	AnalyzerListener analyzerListener;
	DealListener dealListener;
	OkListener okListener;
	TakePointsListener takePointsListener;
	TakeMugginsListener takeMugginsListener;
	DoneListener doneListener;

	public GameButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Orientation is read only here, so the slide direction does not follow later
		// configuration changes unless the view is rebuilt.
		isPortrait = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		this.setOnClickListener(this); 
	}
	
	// Slides the button out when disabled and back in when enabled
	@Override
	public void setEnabled(boolean b) {
		// The old state is captured before the super call so that only a real change animates;
		// repeating the current state just updates the text.
		boolean wasEnabled = isEnabled();
		super.setEnabled(b);
		if(!b) {
			// Runs on every disable, wiping the label the calling callback just set, so a disabled
			// button shows no text and its text matches no command in onClick.
			setText("");
			if(wasEnabled) {
				
				Animation a;
				if(isPortrait)
					a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_but);
				else
					a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
				
				a.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {	
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Posting moves the GONE change to a later pass of the main looper instead
						// of running it inside the animation's end callback.
						new Handler().post(new Runnable() {
							@Override
							public void run() {	
								GameButton.this.setVisibility(View.GONE);

							}
						});
					}
				});
				// The button stays visible but disabled while it slides out.
				this.startAnimation(a);		
			}
		}
		else
			if(!wasEnabled) {
				Animation a;
				if(isPortrait)
					a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_but);
				else
					a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);

				a.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Visibility is restored when the slide-in starts, because an earlier
						// disable left the button GONE.
						GameButton.this.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {	
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
				this.startAnimation(a);
			}
	}

	@Override
	public void onClick(View v) {
		// Dispatch uses the visible text with exact, case-sensitive matching, so a click runs the
		// command last set by a Player callback; any other text does nothing.
		String txt = getText().toString();
		
		if(txt.equals(GO)) {
	    	if(goListener != null)
	    		goListener.onGo();
	    }
	    else if(txt.equals(DISCARD)) {
	    	if(discardListener != null)
	    		discardListener.onDiscard();
	    }
	    else if(txt.equals(DEAL)) {
	    	if(dealListener != null) 
	    		dealListener.onDeal();
	    }
	    else if(txt.equals(OK)) {
	    	if(okListener != null)
	    		okListener.onOk();
	    }	
	    else if(txt.equals(TAKE_POINTS)) {
	    	if((takePointsListener != null))
	    		takePointsListener.onTakePoints();				
	    }	
	    else if(txt.equals(TAKE_MUGGINS)) {
	    	if((takeMugginsListener != null))
	    		takeMugginsListener.onTakeMuggins();			
	    }
	    else if(txt.equals(DONE)) {
	    	if(doneListener != null)
	    		doneListener.onDone();
	    }
	    else if(txt.equals(HINT)) {
	    	if(hintListener != null)
	    		hintListener.onHint();
	    }
	    else if(txt.equals(ANALYZER)) {
	    	if(analyzerListener != null)
	    		analyzerListener.onAnalyze();
	    }
	}

	@Override
	public void onGoStateChange(boolean b) {
		// Each callback sets the text before setEnabled, so an enabled button appears already
		// labeled.
		setText(GO);
		setEnabled(b);
	}

	@Override
	public void onThrowAction(boolean b) {
		setText(DISCARD);
		setEnabled(b);
	}
	
	@Override
	public void onDealAction(boolean b) {
		setText(DEAL);
		setEnabled(b);
	}

	@Override
	public void onOkAction(boolean b) {
		setText(OK);
		setEnabled(b);	
	}

	@Override
	public void onTakePointsStateChange(boolean b) {
		setText(TAKE_POINTS);
		setEnabled(b);
	}

	@Override
	public void onTakeMugginsStateChange(boolean b) {
		setText(TAKE_MUGGINS);
		setEnabled(b);
	}

	@Override
	public void onDoneStateChange(boolean b) {
		setText(DONE);
		setEnabled(b);
		
	}
	
	@Override
	public void onHintAction(boolean b) {
		setText(HINT);
		setEnabled(b);
	}
	
	@Override
	public void onAnalyzerAction(boolean b) {
		setText(ANALYZER);
		setEnabled(b);
	}


	/**
	 * Each setter replaces the previous listener; passing null turns that command's click into a
	 * no-op.
	 */
	public void setGoListener(GoListener go) {
		goListener = go;
	}
	
	public void setDiscardListener(DiscardListener discard) {
		discardListener = discard;
	}
	
	public void setHintListener(HintListener hint) {
		hintListener = hint;
	}
	
	public void setAnalyzerListener(AnalyzerListener analyzer) {
		analyzerListener = analyzer;
	}
	
	public void setDealListener(DealListener deal) {
		dealListener = deal;
	}
	
	public void setOkListener(OkListener ok) {
		okListener = ok;
	}
	
	public void setTakePointsListener(TakePointsListener tp) {
		takePointsListener = tp;
	}
	
	public void setTakeMugginsListener(TakeMugginsListener takeMuggins) {
		takeMugginsListener = takeMuggins;
	}
	
	public void setDoneListener(DoneListener done) {
		doneListener = done;
	}
}
