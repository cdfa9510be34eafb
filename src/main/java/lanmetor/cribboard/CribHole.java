package lanmetor.cribboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A filled circle drawn in this view's own coordinates; nothing is drawn until init has run.
 */
public class CribHole extends View {

    int x;              // Coordinates of the center of the circle
    int y;
    int radius;         // Radius of the circle
    Paint cirCol;       // Color of the circle
    boolean initialized = false; // Has initialize been called yet?

    public CribHole(Context context) {
        super(context);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        if ( initialized ) {
            // if the view is already initialized draw it on the canvas
            canvas.drawCircle(x, y, radius, cirCol);
        }
    }

    // Return X coordinate of the view
    public int getCoordX() {
        return x;
    }

    // Return Y coordinate of the view
    public int getCoordY() {
        return y;
    }

    // Set x and y coordinates of the view, then have it redrawn
    public void setCoord( int X , int Y ) {
        // Only this method requests a redraw; init does not call invalidate.
        x = X;
        y = Y;
        invalidate();
    }

    // Initialization method
    // Each CribHole requires an x and y (coordinates) , radius (width), and Paint object
    public void init( int X , int Y , int W , Paint paint ) {
        // The paint is kept, not copied, so turning on anti-aliasing changes the caller's Paint,
        // and later changes to it show here.
        radius = W; // set class variable to input radius
        x = X;      // set x
        y = Y;      // set y
        cirCol = paint;
        cirCol.setAntiAlias(true);
        initialized = true; // View now initialized
    }
}
