/*
 * Draws one rectangular board hole as a View: a filled rectangle, an outline over the same bounds,
 * and optionally a white vertical skunk line along the left or right edge. Nothing is drawn until
 * a setRect overload has stored the bounds and paints.
 */
package lanmetor.cribboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class CribHoleRect extends View {

    Rect rect;
    Rect rectFill;
    Paint rectCol;
    Paint rectColFill;
    private Paint skunkPaint;
    private int startX;
    private int startY;
    private int stopX;
    private int stopY;
    boolean initialized = false;
    /**
     * Only setLine changes this, and only to LEFT or RIGHT, creating skunkPaint at the same time.
     */
    private  SkunkSide skunkSide = SkunkSide.NONE;


    public CribHoleRect(Context context) {
        super(context);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        if ( initialized ) {
            // The fill is drawn first so that the outline is painted over it.
            canvas.drawRect(rectFill,rectColFill);
            canvas.drawRect(rect,rectCol);
            if (skunkSide != SkunkSide.NONE)
            canvas.drawLine(startX,startY,stopX,stopY,skunkPaint);
        }
    }
    /**
     * Places the line strokeWidth/2 in from the chosen edge at full height and half the stroke
     * width; with w 40 and strokeWidth 6, RIGHT gives a 3-pixel line at x 37. NONE leaves the
     * earlier line state unchanged.
     */
    private void setLine(int w, int h, SkunkSide skunkSide, int strokeWidth) {
        if (skunkSide == SkunkSide.LEFT) {
            this.skunkSide = skunkSide;
            skunkPaint = new Paint();
            skunkPaint.setStrokeWidth(strokeWidth/(float)2);
            skunkPaint.setColor(Color.WHITE);
            skunkPaint.setAntiAlias(true);
            startX = strokeWidth / 2;
            startY =0;
            stopX = strokeWidth / 2;
            stopY =h;

        } else if (skunkSide == SkunkSide.RIGHT) {
            this.skunkSide = skunkSide;
            skunkPaint = new Paint();
            skunkPaint.setStrokeWidth(strokeWidth/(float)2);
            skunkPaint.setColor(Color.WHITE);
            skunkPaint.setAntiAlias(true);
            startX = w-strokeWidth/2;
            startY =0;
            stopX = w-strokeWidth/2;
            stopY =h;

        }
    }


    public void setRect( int w , int h , Paint paint , Paint paintFill, SkunkSide skunkSide, int strokeWidth ) {
        setLine(w,h,skunkSide,strokeWidth);
        rect = new Rect();
        rectFill = new Rect();

        rect.set(0,0,w,h);
        rectFill.set(0,0,w,h);

        // The caller's Paint objects are kept and have anti-aliasing set on them, so any other
        // view sharing them sees the change.
        rectCol = paint;
        rectColFill = paintFill;

        rectCol.setAntiAlias(true);
        rectColFill.setAntiAlias(true);

        initialized = true;

    }

    /**
     * Any skunk line left by an earlier call stays in place.
     */
    public void setRect( int w , int h , Paint paint , Paint paintFill ) {
        rect = new Rect();
        rectFill = new Rect();

        rect.set(0,0,w,h);
        rectFill.set(0,0,w,h);

        rectCol = paint;
        rectColFill = paintFill;

        rectCol.setAntiAlias(true);
        rectColFill.setAntiAlias(true);

        initialized = true;

    }

    public enum SkunkSide {
        NONE, LEFT, RIGHT
    }
}
