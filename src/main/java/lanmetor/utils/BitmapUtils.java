package lanmetor.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap helpers
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns a new dstWidth x dstHeight bitmap holding a blurred silhouette of src in color,
     * shifted by (dx, dy). src is scaled down when it and the offset do not fit. size is the blur
     * radius. With drawSource, src is drawn over its shadow at the unshifted position. src itself
     * is left untouched and is not recycled.
     */
    public static Bitmap addShadow(Bitmap src, int dstHeight, int dstWidth, int color, int size,
                                   float dx, float dy, boolean drawSource) {
        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // e.g. a 200 x 280 source with a 20 x 50 offset in a 200 x 280 bitmap is scaled by 0.82
        float scale = Math.min(1f, Math.min((dstWidth - Math.abs(dx)) / srcWidth,
                (dstHeight - Math.abs(dy)) / srcHeight));
        float left = dx < 0 ? -dx : 0;
        float top = dy < 0 ? -dy : 0;
        RectF srcRect = new RectF(left, top, left + srcWidth * scale, top + srcHeight * scale);
        RectF shadowRect = new RectF(srcRect);
        shadowRect.offset(dx, dy);

        Canvas canvas = new Canvas(dst);
        // An ALPHA_8 bitmap is drawn in the paint's colour, which gives the silhouette.
        Bitmap alpha = src.extractAlpha();
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        shadowPaint.setColor(color);
        shadowPaint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(alpha, null, shadowRect, shadowPaint);
        alpha.recycle();

        if (drawSource) {
            canvas.drawBitmap(src, null, srcRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return dst;
    }
}
