/*
 * Shows a Score model's value and, on each model notification, counts the shown number up or down
 * to the new score over half a second. init must run first, because it creates the animator and
 * registers the view as an observer; updateScore instead jumps straight to the score.
 */
package view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import lanmetor.model.Score;

import java.util.Observable;
import java.util.Observer;

public class ScoreView extends AppCompatTextView implements Observer {

	int rawScore;
	int currentAnimationScore;
	Score score;
	int currentScore;
	int range;
	ValueAnimator textAnimator;
	
	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScoreView(Context context) {
		super(context);
	}

	
	public void init(int color, Score scoreModel) {
		this.score=scoreModel;
		rawScore=score.getScore();
		textAnimator = ValueAnimator.ofFloat(0, 1);
		textAnimator.setDuration(500);
		textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				// Steps linearly from the start value: going from 10 to 16 gives a range of 6, so
				// halfway through the view shows 13.
				currentAnimationScore = (int) (range * fraction + currentScore);
				setText(Integer.toString(currentAnimationScore));	
			
			}
			
		});
		scoreModel.addObserver(this);
	}
	
	public void updateScore() {
		rawScore=score.getScore();
		this.setText(Integer.toString(score.getScore()));
	}
	
	public void animateScore() {
		// restart from the currently displayed value if an animation is still in progress
		if(textAnimator.isRunning()) {
			textAnimator.cancel();
			currentScore = currentAnimationScore;
		} else {
			currentScore = rawScore;
		}
		rawScore=score.getScore();
		range = rawScore - currentScore;
		textAnimator.start();
	}
	
	
	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof Score) 
			animateScore();
	}
}
