/*
 * Text view whose background drawable is recolored in every constructor with a fixed tint, the
 * same value PointTaker applies to its spinners.
 */
package view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

public class TintedRelativeLayout extends TextView {

	final int tintColor=0xffb7cbfd;
	
	public TintedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// SRC_IN keeps the background's shape and alpha but replaces its colors; a background must
		// already exist from attributes or style, since getBackground() is used directly.
		getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
	}

	public TintedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
	}

	public TintedRelativeLayout(Context context) {
		super(context);
		getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
	}


}
