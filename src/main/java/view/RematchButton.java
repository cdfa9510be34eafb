/*
 * Button that handles its own clicks and forwards each one to a rematch listener; with no listener
 * set, clicks do nothing.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class RematchButton extends Button implements View.OnClickListener{
	
	RematchListener rematchListener;
	
	public interface RematchListener {
		public void onRematchClick();
	}
	
	public RematchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RematchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RematchButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor registers the button as its own click listener; calling setOnClickListener
	 * from outside would replace it and stop the forwarding.
	 */
	private void init() {
		setOnClickListener(this);
	}
	public void setRematchListener(RematchListener rematchListener) {
		this.rematchListener=rematchListener;
	}

	@Override
	public void onClick(View v) {
		if(rematchListener!=null)
			rematchListener.onRematchClick(); 
		
	}
	
}
