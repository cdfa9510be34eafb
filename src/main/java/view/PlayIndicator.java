/*
 * Draws a round status light for a player: a gray disc covered by a black-to-white vertical
 * gradient, an inner disc colored by play state, an optional centered label and a half-transparent
 * gradient glaze on top. All sizes come from the view's height, so setup waits for the first
 * layout pass. Until then the initialized flag makes state changes and drawing do nothing. Once
 * set up it calls the player back, and each later state change picks the inner paint and label,
 * places the label and asks for a redraw.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import model.Player;

public class PlayIndicator extends View implements Player.PlayStateListener {
	/**
	 * Both radii are set from the height in init: outer is half of it and inner is four fifths of
	 * outer, so a height of 100 gives 50 and 40.
	 */
	int outerRadius;
	int innerRadius;
	int x,y;
	boolean initialized;
	String strText;
	Paint outerFill;
	Paint glass;
	Paint stroke;
	Paint text;
	Paint cirCol;
	/**
	 * The height-sized square the label is centered in; bounds keeps the label's placement, of
	 * which onDraw reads only left and top.
	 */
	Rect areaRect;
	RectF bounds;
	Paint go;
	Paint play;
	Paint out;
	Paint none;
	LinearGradient shaderGradient;
	
	
	/**
	 * Must run after shaderGradient is built, because stroke and glass take it as their shader;
	 * the label text size is a quarter of the height.
	 */
	private void setPaint(int height) {
		
		go = new Paint();
		go.setColor(Color.YELLOW);
		go.setStyle(Paint.Style.FILL);
		go.setAntiAlias(true);
		
		play = new Paint();
		play.setColor(Color.GREEN);
		play.setStyle(Paint.Style.FILL);
		play.setAntiAlias(true);
		
		out = new Paint();
		out.setColor(Color.RED);
		out.setStyle(Paint.Style.FILL);
		out.setAntiAlias(true);
		
		none = new Paint();
		none.setColor(Color.GRAY);
		none.setStyle(Paint.Style.FILL);
		none.setAntiAlias(true);
		
		stroke = new Paint();
		stroke.setShader(shaderGradient);
		stroke.setAntiAlias(true);
		
		outerFill = new Paint();
		outerFill.setColor(Color.GRAY);
		outerFill.setStyle(Paint.Style.FILL);
		outerFill.setAntiAlias(true);
		
		glass = new Paint();
		glass.setShader(shaderGradient);
		glass.setAntiAlias(true);
		glass.setAlpha(125);
		
		text = new Paint();
		text.setColor(Color.BLACK);
		text.setTextSize(height/4);
	    text.setTypeface(Typeface.DEFAULT_BOLD);
	    text.setAntiAlias(true);
	    
	    strText="";
	    cirCol=none;
	}
	
	
	//**********<Constructor>********************************************************************************************//
	
	public PlayIndicator(Context context) {
		super(context);
	}

	public PlayIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// *************</Constructor>****************************************************************//
	
	//***********<Overrides>*************************************************************//
	@Override
	public void onPlayStateChange(Player.PlayState playState) {
		// State changes are dropped until the layout listener in init has built the paints.
		if(initialized) {
			strText="";
			switch (playState) {
				case GO:
					cirCol=go;
					strText = "GO";
					break;
				case OUT:
					// OUT is red with no label.
					cirCol=out;
					break;
				case PLAY:
					cirCol=play;
					strText ="P";
					break;
				default:
					cirCol=none;
					break;
		   }
			// Centers the label: right and bottom first hold the text's width and height, then
			// left and top move by half the space left over, so text 40 wide in a 100 square
			// starts at 30.
			bounds=new RectF(areaRect);
		    bounds.right= text.measureText(strText, 0, strText.length());
		    bounds.bottom= text.descent()-text.ascent();
		    bounds.left += (areaRect.width() - bounds.right)/2.0f ;
		    bounds.top += (areaRect.height() - bounds.bottom)/2.0f;
		    invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each circle covers the one before it, and the glaze comes last so it tints the label
		// too.
		if(initialized && canvas!=null) {
			canvas.drawCircle(x, y, outerRadius, outerFill);
			canvas.drawCircle(x, y, outerRadius, stroke);
			canvas.drawCircle(x, y, innerRadius, cirCol);
			// The baseline sits at top minus the negative ascent, so the tops of the glyphs land
			// on bounds.top.
			if(!strText.equals(""))
				canvas.drawText(strText, bounds.left, bounds.top - text.ascent(), text);
			canvas.drawCircle(x, y, innerRadius, glass);
		}
	}
	
	//**********</Overrides>***********************************************************************//
	
	//**********<Public Calls>*********************************************************************//
	
	public int getCoordX() {
		return x;
	}
	
	public int getCoordY() {
		return y;
	}
	
	public void setCoord(int x, int y) {
		this.x=x;
		this.y=y;
		invalidate();
	}
	
	@SuppressLint("NewApi")
	public void init(final Player player) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			final PlayIndicator self = this;
		    // The listener removes itself on its first call so setup runs once; the removal method
		    // was renamed at Jelly Bean, hence the version check.
		    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener( ) {
		        @Override
		        public void onGlobalLayout( ) {
		            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
		                getViewTreeObserver().removeOnGlobalLayoutListener(this);
		            } else {
		                getViewTreeObserver().removeGlobalOnLayoutListener(this);
		            }
		            shaderGradient = new LinearGradient(0, 0, 0, getHeight(),
		    				Color.BLACK, Color.WHITE, Shader.TileMode.MIRROR);
		            areaRect = new Rect(0, 0, self.getHeight(), self.getHeight());
		            bounds = new RectF(areaRect);
		            outerRadius = self.getHeight()/2;
					innerRadius = outerRadius-(outerRadius/5);
					x=outerRadius;
					y=outerRadius;
					
					self.setPaint(self.getHeight());
					initialized=true;
			        // Called only after initialized is set, since any state change that arrived
			        // earlier was dropped.
			        player.updatePlayStateListener();          
		        }
		    });
		}
	}

	//**********</Public Calls>********************************************************************//
}
