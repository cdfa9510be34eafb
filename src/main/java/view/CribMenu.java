/*
 * RelativeLayout subclass with the standard three view constructors and no added behavior; it also
 * defines MenuState, the set of menu choices.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CribMenu extends RelativeLayout {

	public enum MenuState {
		NEW_GAME, RESUME, STATS, SETTINGS, RULES, WHATS_NEW, EXIT
	}
	
	public CribMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CribMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CribMenu(Context context) {
		super(context);
	}
}
