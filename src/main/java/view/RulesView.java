/*
 * Text view that shows the rules, parsed from an HTML string resource into styled text and drawn
 * in white.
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

public class RulesView extends TextView {
	Button done;
	
	
	//******************************************<Constructors>*************************************//
	public RulesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RulesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RulesView(Context context) {
		super(context);
		init();
	}
	
	//******************************************</Constructors>************************************//
	
	
	
	
	
	public void init() {
		// Each constructor calls this, so the text is in place as soon as the view is built;
		// calling it again reloads the same resource.
		Resources res = getResources();
		setTextColor(Color.WHITE);
		setText(Html.fromHtml(res.getString(R.string.rules_html)));
		
	}

}
