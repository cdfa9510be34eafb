/*
 * Animates a group of card views through a Y-axis flip driven by a ValueAnimator's fraction, and
 * swaps each card's face when the rotation passes edge-on at the halfway point.
 */
package lanmetor.factory;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import view.CardImage;

public class FlipListener implements ValueAnimator.AnimatorUpdateListener  {

    private final ArrayList<CardImage> cardImages;
	private boolean mFlipped;
	
	public FlipListener(ArrayList<CardImage> cardImages) {
		this.cardImages = cardImages;
	}
	
	private void setData(float rot, float size) {
		for (CardImage card : cardImages) {
			card.setRotationY(rot);
			card.invalidate();
		}
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = animation.getAnimatedFraction();
		float rot, scale;
		// Scale runs from 1.0 at both ends to 0.625 at the midpoint.
		scale = 0.625f + 1.5f * (value-0.5f) * (value-0.5f) + 0f;
		
		// mFlipped records which half the last update fell in, so faces toggle once for each
		// crossing of 0.5, in either direction.
		if(value <= 0.5f){
			rot = 180 * value;
			setData(rot, scale);
			if(mFlipped)
				setStateFlipped(false);
			
		}else{
			// The second half runs from -90 to 0 degrees, e.g. 0.75 gives -45, turning the newly
			// shown face back to flat.
			rot = -180 * (1 - value);
			setData(rot, scale);
			if(!mFlipped)
				setStateFlipped(true);
			
		}

	}
	
	/*
	 * This function changes the card setting to deal with the flip animation
	 */
	private void setStateFlipped(boolean f){
		mFlipped =f;
		for(CardImage cardImage: cardImages){
			// flip the card layouts
			if(cardImage.isFaceShown())
				cardImage.hideCard();
			else
				cardImage.showCard();
            cardImage.invalidate();
		}
		
	}

}
