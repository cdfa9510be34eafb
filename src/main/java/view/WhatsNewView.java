/*
 * Text view that shows the what's-new notes, parsed from an HTML string resource and drawn in
 * white from the moment the view is built.
 */
package view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import dalvivex.R;

//******************************************<Class>*********************************************//
public class WhatsNewView extends TextView{
	Button done;

	//******************************************<Constructors>*************************************//
	public WhatsNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WhatsNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhatsNewView(Context context) {
		super(context);
		init();
	}
	
	//******************************************</Constructors>************************************//
	
	
	
	public void init() {
		// Each constructor calls init, so the text is ready before layout; HTML tags in the
		// resource become styled spans instead of showing as raw text.
		Resources res = getResources();
		setTextColor(Color.WHITE);
		setText(Html.fromHtml(res.getString(R.string.whats_new_html)));
		
	}

}
//******************************************</Class>**********************************************//
