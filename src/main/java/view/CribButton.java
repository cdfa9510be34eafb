/*
 * Plain Button subclass whose three constructors all route to an empty init hook, so it behaves
 * exactly like a Button.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CribButton extends Button {
	
	public CribButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CribButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CribButton(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		
	}

}
