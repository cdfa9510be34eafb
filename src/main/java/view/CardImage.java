/*
 * Shows one card as an image view that displays either the card's face or the shared back bitmap
 * from CardBitMaps. Each instance starts invisible and face-down. showCard and hideCard swap the
 * bitmap and keep isFaceShowing in step, while show and hide change only visibility. It also holds
 * a selection flag, a dark tint for dimming, and an origin point that callers set and read.
 * Equality follows the wrapped Card, so two views of the same card compare equal.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;

@SuppressLint("ViewConstructor")
public class CardImage extends AppCompatImageView {
	
	
	boolean isSelected;
	CardBitMaps bitmaps;
	Card card;
	boolean isFaceShowing;

	float[] origin;
	
	public CardImage(Context context, Card pcard, CardBitMaps bitmaps) {
		super(context);
		init(pcard, bitmaps);
	}
	
	/**
	 * Both size setters need the view to already carry RelativeLayout.LayoutParams, which means it
	 * must be placed in a RelativeLayout; otherwise the cast fails or p is null.
	 */
	public void setWidth(int w) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)this.getLayoutParams();
		p.width = w;
		this.setLayoutParams(p);
	}
	
	public void setHeight(int h) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)this.getLayoutParams();
		p.height = h;
		this.setLayoutParams(p);
	}
	
	/**
	 * Copies only the card and bitmaps; the copy starts hidden, face-down and unselected with
	 * origin (0, 0), whatever the source's state.
	 */
	public CardImage(CardImage c) {
		super(c.getContext());
		init(c.getCard(), c.getBitMaps());
	}

	public CardBitMaps getBitMaps() {
		return bitmaps;
	}

	private void init(Card pcard, CardBitMaps pbitmaps) {
		this.hide();
		isFaceShowing = false;
		card = pcard;
		bitmaps = pbitmaps;
		hideCard();		
		isSelected = false;
		origin = new float[2];
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		setVisibility(View.INVISIBLE);
	}
	
	public void setOrigin(float x_orig, float y_orig) {
		origin[0] = x_orig;
		origin[1] = y_orig;
	}
	
	public float[] getOrigin() {
		return origin;
	}
	
	@Override
	public String toString() {
		return card == null ? "" : card.toString();
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	@Override
	public void setSelected(boolean v) {
		isSelected = v;
		super.setSelected(v);
	}
	
	@Override
	public boolean isSelected() {
		// Reports selected only when the local flag and the View's own selected state both hold.
		return isSelected && super.isSelected();
	}
	
	public Card getCard() {
		return card;
	}
	
	public int getSuit() {
		return card.getSuit();
	}
	
	public int getValue() {
		return card.getValue();
	}

	@Override
	public boolean equals(Object o) {
		// Compares by Card when this image has one; a back image with a null card falls back to
		// identity comparison.
		return o instanceof CardImage && card != null ? card.equals(((CardImage)o).getCard()) : super.equals(o);
	}
	
	public boolean isFaceShown() {
		return isFaceShowing;
	}

	public void tintCard() {
		// Black at alpha 175 of 255 darkens the card while leaving it visible.
		int color = Color.argb(175, 0, 0, 0);
		this.setColorFilter(color);
	}

	public void setMini() {
	}

	public void unTintCard() {
        this.setColorFilter(null);
	}

	
	public void showCard() {
		// A null card cannot show a face, so the back is shown instead.
		if(card == null) {
			hideCard();
		}
		else if(bitmaps != null) {
		
			Bitmap b = bitmaps.getCardBitmap(card);
			
			if(b != null) {
				isFaceShowing = true;
				setImageBitmap(b);
			}
			else {
				// A missing face bitmap falls back to the back image rather than leaving the
				// previous bitmap.
				hideCard();
			}
		}
	}
	
	public void hideCard() {
		// With no back bitmap nothing changes, including isFaceShowing.
		if(bitmaps != null && bitmaps.getBackBitmap() != null) {
			Bitmap b = bitmaps.getBackBitmap();
			if(b != null) {
				isFaceShowing = false;
				setImageBitmap(b);
			}
		}

	}

}
