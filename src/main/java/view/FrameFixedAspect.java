/*
 * FrameLayout that keeps the card aspect ratio from CardBitMaps by deriving its width from the
 * height it is offered.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lanmetor.factory.CardBitMaps;

public class FrameFixedAspect extends FrameLayout {
	private final int mAspectRatioWidth;
	private final int mAspectRatioHeight;

	public FrameFixedAspect(Context context) {
		super(context);
		mAspectRatioWidth = CardBitMaps.CARD_WIDTH;
		mAspectRatioHeight = CardBitMaps.CARD_HEIGHT;
	}

	public FrameFixedAspect(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAspectRatioWidth = CardBitMaps.CARD_WIDTH;
		mAspectRatioHeight = CardBitMaps.CARD_HEIGHT;
		init(context, attrs);
	}

	public FrameFixedAspect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAspectRatioWidth = CardBitMaps.CARD_WIDTH;
		mAspectRatioHeight = CardBitMaps.CARD_HEIGHT;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

	// Width follows the measured height to keep the card aspect ratio
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Integer math truncates. With hypothetical ratio constants 2 and 3, a height of 100 gives
		// 100 * 2 / 3 = 66.
		int calculatedWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;

		// Both dimensions are forced EXACTLY, so the parent's width size and mode are discarded;
		// an UNSPECIFIED height can have size 0, which makes the width 0 too.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.EXACTLY)
		);
	}
}
