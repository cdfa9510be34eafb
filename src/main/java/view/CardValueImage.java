/*
 * Shows a mini card picture for a suit and value, taken from XML attributes at inflation or set
 * later. Each accepted change reloads the picture through CardBitMaps: the suit and value resolve
 * to a resource id, which is then decoded with this view's resources. The setters ignore a suit
 * outside 0 to 3 or a value outside 0 to 12, which leaves the current picture in place.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import lanmetor.factory.CardBitMaps;

import dalvivex.R;

/**
 * 
 * Pure view class.
 *
 */
public class CardValueImage extends AppCompatImageView {
	
	private int value;
	private int suit;

	public CardValueImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
		}

	// The constructor that layout inflation calls.
	public CardValueImage(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setSuit(int suit) {
		if(suit > -1 && suit < 4) {
			this.suit = suit;
			setCardBitmap();
		}
	}
	
	public void setValue(int value) {
		// Example: setValue(12) is stored and redrawn, while setValue(13) is ignored.
		if(value > -1 && value < 13) {
			this.value = value;
			setCardBitmap();
		}
	}

	public void setData(int suit, int value ) {
		if(value > -1 && value < 13 && suit > -1 && suit < 4 ) {
			this.value = value;
			this.suit = suit;
			setCardBitmap();
		}
	}

	private void setCardBitmap() {
		int resid = CardBitMaps.getResId(this.suit, this.value);
		Bitmap b = CardBitMaps.getMiniCardBitmap(resid, getResources());
		setImageBitmap(b);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.CardValueImage, defStyleAttr, 0);

		// Each is -1 when the attribute is absent.
		suit = a.getInteger(R.styleable.CardValueImage_suit, -1);
		value = a.getInteger(R.styleable.CardValueImage_cardValue, -1);
		a.recycle();
		// Runs even when an attribute was absent, so suit or value can still be -1 here.
		setCardBitmap();
	}
}
