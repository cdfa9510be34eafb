/*
 * Darkens an image view while it is pressed by laying a translucent black colour filter over it,
 * switched each time the view's drawable state changes.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image button that darkens itself while pressed.
 */
public class TintableImageView extends AppCompatImageView {
    // Black with alpha 100 of 255 darkens the image by about 40%.
    private static final int PRESSED_TINT = Color.argb(100, 0, 0, 0);

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Both branches run on every state change, so the filter is cleared as soon as the press
        // ends.
        if (isPressed()) {
            setColorFilter(PRESSED_TINT);
        } else {
            clearColorFilter();
        }
    }
}
