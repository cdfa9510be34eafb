package lanmetor.cribboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An arc of the board track: a thick band in the fill colour with outer and inner outlines drawn
 * over it.
 */
public class CribHoleArc extends View {

    boolean initialized = false; // Has arc been initialized?
    Paint arcColor;     // Color of the arc
    Paint arcFillColor; // Color to fill the arc with
    RectF oval;         // RectF for the outer outline of the arc
    RectF oval2;        // RectF for the inner stroke to make outline thick
    RectF ovalFill;     // RectF to draw the inner filled oval
    int startAngle;     // Start angle of the arc
    int sweepAngle;     // Number of degrees to sweep the arc (clockwise)

    int width = 0;

    public CribHoleArc(Context context) {
        super(context);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        if ( initialized ) {
            // draw all 3 arcs
            canvas.drawArc(ovalFill , startAngle , sweepAngle , false , arcFillColor );
            // The outlines go after the fill so they stay on top of it.
            canvas.drawArc(oval , startAngle , sweepAngle , false , arcColor );
            canvas.drawArc(oval2 , startAngle , sweepAngle , false , arcColor );
        }
    }

    // Initialization function for the view
    // Top left and bottom right x and y coordinates, paint objects, starting angle, sweep angle and stroke width is what is requred
    public void setArc( int left , int top , int right , int bottom , Paint paint , Paint paintFill , int start , int sweep , int sw ) {
        // make new rects for each arc
        oval = new RectF();
        oval2 = new RectF();
        ovalFill = new RectF();
        width = sw;             // set the class variable to input stroke width

        // The fill arc is stroked sw wide along a path inset by sw/2, so it covers the band
        // between oval and oval2. Example: bounds 0..100 with sw 10 give outlines at 0..100 and
        // 10..90, and a fill path at 5..95 that covers 0..10 and 90..100.
        int swd2 = sw/2;        // need how many pixels to shrink each inset
        startAngle = start;     // Has a given view start and sweep angle
        sweepAngle = sweep;

        // set each rectangle according to dimensions given
        oval.set(left,top,right,bottom);
        oval2.set(left+sw,top+sw,right-sw,bottom-sw);
        ovalFill.set(left+swd2,top+swd2,right-swd2,bottom-swd2);

        arcColor = paint;
        // The fill paint is copied before its style and width change, so the caller's Paint keeps
        // its settings. paint is used as given and gets anti-aliasing set on it.
        arcFillColor = new Paint(paintFill);

        // use stroke for the filled paint..
        arcFillColor.setStyle(Paint.Style.STROKE);
        arcFillColor.setStrokeWidth(sw);

        arcColor.setAntiAlias(true);
        arcFillColor.setAntiAlias(true);

        initialized = true; // arc is ready to draw
    }


}
