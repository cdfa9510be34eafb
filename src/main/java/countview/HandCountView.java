package countview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import lanmetor.model.Card;

import java.util.ArrayList;

/**
 * The whole hand with the top card, drawn like a SingleCountView row. The card equal to top gets
 * a yellow frame so it stands apart from the hand.
 */
public class HandCountView extends SingleCountView {

    public HandCountView(Context context, ArrayList<Card> hand, String strCountLbl,
                         SparseArray<Bitmap> cardBits, Card top, int w, int h) {
        super(context, hand, strCountLbl, cardBits, top, w, h);
        // The row adds one image per card in hand order, so child i shows hand.get(i). The
        // padding shrinks the bitmap inside the view and lets the background show as the frame.
        int pad = w / 25;
        int size = hand.size();
        for (int i = 0; i < size; i++) {
            if (hand.get(i).equals(top)) {
                View ci = handView.getChildAt(i);
                ci.setBackgroundColor(Color.YELLOW);
                ci.setPadding(pad, pad, pad, pad);
            }
        }
    }
}
