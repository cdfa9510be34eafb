/*
 * Button that handles its own clicks and forwards each one to an optional DoneListener. Every
 * constructor registers the button as its own click listener, so calling setOnClickListener
 * elsewhere disconnects the DoneListener. With no listener set, a click does nothing.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DoneButton extends Button implements View.OnClickListener{
	
	DoneListener doneListener;
	
	public interface DoneListener {
		public void onDoneClick();
	}

	public DoneButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DoneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DoneButton(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		this.setOnClickListener(this);
	}
	
	public void setDoneListener(DoneListener l) {
		doneListener = l;
	}

	@Override
	public void onClick(View v) {
		if(doneListener != null)
			doneListener.onDoneClick();
	}
}
