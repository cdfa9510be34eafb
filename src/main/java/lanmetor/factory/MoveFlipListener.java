/*
 * Handles ValueAnimator updates that move some cards in a straight line and flip others about the
 * Y axis, each according to the flags in its MoveFlipData. Rotation goes from 0 to 90 degrees in
 * the first half and from -90 to 0 in the second, and flipping cards change face on the first
 * update past halfway.
 */
package lanmetor.factory;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import view.CardImage;

public class MoveFlipListener implements ValueAnimator.AnimatorUpdateListener  {
	private final ArrayList<MoveFlipData> moveFlipDatas;

    private boolean mFlipped;
	
	public MoveFlipListener(ArrayList<MoveFlipData> flipData) {
		moveFlipDatas = flipData;
	}
	
	private void setData(float rot, float size, float value, boolean setFlip) {
		for (MoveFlipData data : moveFlipDatas) {
			CardImage card = data.cardImage;
			if (data.doFlip) {
				card.setRotationY(rot);
			}
			
			if(data.moveCard) {
				// coordsOffset serves as the end position, so a start of 100, an offset of 300 and
				// a fraction of 0.25 give 150; index 0 is x and index 1 is y.
				float x = data.coordsStart[0] + (data.coordsOffset[0] - data.coordsStart[0]) * value;
				float y = data.coordsStart[1] + (data.coordsOffset[1] - data.coordsStart[1]) * value;
				
				card.setX(x);
				card.setY(y);
			}
			
			if(setFlip && data.doFlip) {
				// flip the card layouts
				if(card.isFaceShown()) {
					card.hideCard();
				} else {
					card.showCard();
				}
			}
			
			card.invalidate();
		}
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = animation.getAnimatedFraction();
		float rot, scale;
		scale = 0.625f + 1.5f * (value-0.5f) * (value-0.5f) + 0f;
		
		if(value <= 0.5f) {
			rot = 180 * value;
			setData(rot, scale, value, false);
		} else{
			rot = -180 * (1 - value);
			boolean setFlip = false;
			// mFlipped is never cleared here, so the face swap happens only once in this
			// listener's life.
			if(!mFlipped) {
				setFlip = true;
				mFlipped = true;
			}
			
			setData(rot, scale, value, setFlip);			
		}
	}
	
	public static class MoveFlipData {
		public CardImage cardImage;
		public float[] coordsStart;
		public float[] coordsOffset;
		public boolean moveCard;
		public boolean doFlip;
	}
}
