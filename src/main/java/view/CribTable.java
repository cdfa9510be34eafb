/*
 * RelativeLayout subclass whose three constructors each call the public, empty init, so it lays
 * out exactly like a RelativeLayout.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CribTable extends RelativeLayout {
	
	public CribTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CribTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CribTable(Context context) {
		super(context);
		init();
	}
    
	public void init() {
		
	}
}
