/*
 * Shows a Score31 model's score as a square label laid over the deck. Setup happens in the
 * three-argument init, not in the constructors. That init sizes and places the view from the
 * deck's card geometry, registers as the model's observer and shows the first value. After that,
 * each model notification rewrites the text.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanmetor.views.DeckView;

import java.util.Observable;
import java.util.Observer;

import model.Score31;

public class Score31View extends AppCompatTextView implements Observer {
	Score31 score;
	private TextView pScore;
	

	
	//*******************************<Constructors>*****************************************//
	public Score31View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Score31View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Score31View(Context context) {
		super(context);
		init();
	}

	//******************************</Constructors>************************************//
	
	
	
	//******************************<Public Calls>**************************************//
	@SuppressLint("NewApi")
	public void init() {
	
	}
	
	/**
	 * The view must already sit in a RelativeLayout with layout params, since they are cast and
	 * edited here.
	 */
	public void init(int color, Score31 scoreModel, DeckView deckView) {
	
		
		this.score=scoreModel;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		int size = (int) deckView.getCardWidth();
		params.width=size;
		params.height=size;
		this.setLayoutParams(params);
		// Centers the square vertically over a card: a card 100 wide and 140 tall gives a 100
		// square shifted down by 20.
		int dy = (int) (deckView.getCardHeight()-size)/2;
		this.setX(deckView.getStartX());
		this.setY(deckView.getStartY()+dy);
		scoreModel.addObserver(this);
		this.setTextColor(color);
		updateScore();
	}
	
	public void updateScore() {
		// Raised on each update so the score is drawn above its sibling views.
		bringToFront();
		this.setText(Integer.toString(score.getScore()));
	}
	
	//******************************</Public Calls>*************************************//


	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof Score31) 
			updateScore();
		
	}
}
