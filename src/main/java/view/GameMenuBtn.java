/*
 * Replaces an image button's drawable with a copy tinted by an UltraVioletShader running from the
 * top to the bottom of the image. Each constructor calls the superclass first, so a drawable set
 * through XML attributes already exists when init runs; init then makes the button its own click
 * listener and swaps in the bitmap returned by addGradient.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class GameMenuBtn extends ImageButton implements View.OnClickListener {
    final int GRADIENT_HEIGHT = 32;
    private Shader shader;

    public GameMenuBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GameMenuBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameMenuBtn(Context context) {
        super(context);
        init();
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        setOnClickListener(this);

        // A button built in code has no drawable yet, and keeps none. Any other must be a
        // BitmapDrawable, or this cast fails.
        if (getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
            setImageBitmap(addGradient(bitmap));
        }

        setEnabled(true);
    }

    /**
     * Copies src onto a new ARGB_8888 bitmap of the same size, then paints a full rectangle with
     * the shader under SRC_IN, so the shader colour lands only where copied pixels have alpha,
     * scaled by it, and transparent areas stay transparent; each call replaces the shader field.
     */
    public Bitmap addGradient(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        shader = new UltraVioletShader(0, 0, 0, h, 0);
        paint.setShader(shader);

        // keep only the pixels of the source image, tinted by the shader
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, w, h, paint);
        return result;
    }
}
