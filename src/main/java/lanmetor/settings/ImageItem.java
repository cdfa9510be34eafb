package lanmetor.settings;

import android.graphics.Bitmap;

/**
 * One cell of the settings image grids: a card back or a background thumbnail.
 */
public class ImageItem {
    private Bitmap image;
    private String title;

    public ImageItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
