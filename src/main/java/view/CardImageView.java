package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;

/**
 * Card image that can be defined in XML. It holds the card it shows.
 */
public class CardImageView extends AppCompatImageView {
    private Card card;

    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sizes the view to cardHeight, with the width following the 223:312 card ratio, e.g. 279
     * gives 199 x 279.
     */
    public void init(int cardHeight) {
        ViewGroup.LayoutParams p = getLayoutParams();
        p.height = cardHeight;
        p.width = (int) (cardHeight * (float) CardBitMaps.CARD_WIDTH / CardBitMaps.CARD_HEIGHT);
        setLayoutParams(p);
    }

    public void setData(Card card, Bitmap bitmap) {
        this.card = card;
        setImageBitmap(bitmap);
    }

    public Card getCard() {
        return card;
    }
}
