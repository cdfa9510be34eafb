/*
 * Draws one scoring row: a gray label with white text above a RelativeLayout in which the given
 * cards are laid side by side at a fixed size.
 */
package countview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanmetor.model.Card;

import java.util.ArrayList;

public  class SingleCountView extends LinearLayout {
    RelativeLayout handView;
    TextView countLbl;

    public SingleCountView(Context context , ArrayList<Card> hand, String strCountLbl,
                           SparseArray<Bitmap> cardBits, Card top, int w, int h) {
        super(context);
        // Weight 1 shares the parent's spare space equally among rows.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        setOrientation(LinearLayout.VERTICAL);
        handView = new RelativeLayout(context);
        handView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countLbl = new TextView(context);
        countLbl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countLbl.setText(strCountLbl);
        countLbl.setTextColor(Color.WHITE);
        countLbl.setBackgroundColor(Color.GRAY);
        //now add cards
        ImageView ci;
        Card c;
        int size = hand.size();
        for (int i = 0; i < size; i++) {
            c = hand.get(i);
            ci = new ImageView(context);
            ci.setLayoutParams(new LayoutParams( w,  h));
            ci.setScaleType(ImageView.ScaleType.FIT_XY);
            // The bitmap is found by the card's hash code in the caller's map. A card missing from
            // the map gets a null bitmap and shows nothing.
            ci.setImageBitmap(cardBits.get(c.hashCode()));
            // Cards are placed by absolute x offset. With w = 200 they sit at 0, 200, 400 and so
            // on, without overlap.
            ci.setX(i * (w) );
            handView.addView(ci);
        }
        addView(countLbl);
        addView(handView);
    }
    /**
     * Lets callers recolor the label, for example to highlight a row.
     */
    public void setCountLbl(int textColor, int bgColor){
        countLbl.setTextColor(textColor);
        countLbl.setBackgroundColor(bgColor);
    }


}
