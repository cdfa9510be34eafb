/*
 * Builds a vertical breakdown of one hand's score. addHands caches the card bitmaps by hash code
 * and sizes each card to a fifth of the given width. It can first add a row showing the hand with
 * its top card. It then adds one labelled row per scoring combination, in the order fifteens,
 * pairs, runs, flush, nobs.
 */
package countview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.LinearLayout;

import lanmetor.countutils.CardCountData;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;

import java.util.ArrayList;

public class PlayerCountsView extends LinearLayout {
    boolean includeHandAndTop;
    Context c;
    String header;

    /**
     * includeHand decides whether the first row shows the whole hand with the top card.
     */
    public PlayerCountsView(Context context, boolean includeHand ) {
        super(context);
        includeHandAndTop = includeHand;
        c=context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public PlayerCountsView(Context context) {
        this(context,true);
    }

    public void addHands(CardCountData cardCounts, CardBitMaps cardBits, int w ){
        header=cardCounts.getCountLabel();
        SparseArray<Bitmap> bitmaps = new SparseArray<>();
        ArrayList<Card> cards = cardCounts.getHand();
        Card topCard = cardCounts.getTopCard();
        for (Card c : cards) {
            bitmaps.append(c.hashCode(), cardBits.getCardBitmap(c));
        }
        bitmaps.append(topCard.hashCode(), cardBits.getCardBitmap(topCard));

        // Cards keep a 223:312 aspect. For w = 1000, widthf = 200 and heightf ≈ 279.8, which
        // truncate to 200 × 279.
        float widthf =( w / 5f);
        float heightf = (widthf / 223f * 312f);

        int width =(int)widthf;
        int height = (int)heightf;
        // Running total: each label shows the cumulative score, not the row's own value. For
        // example, two fifteens and a pair give "Fifteen for 2", "Fifteen for 4" and "Pair for 6".
        int pts = 0;
        // hand and top
        if (includeHandAndTop) {
            // Appends the top card to the list from getHand so the first row shows hand and top
            // card together.
            cards.add(topCard);
            HandCountView handCountView = new HandCountView(c, cards, "Hand and Top Card", bitmaps,
                    topCard, width, height);
            addView(handCountView);
        }

        // fifteens
        ArrayList<ArrayList<Card>> hands = cardCounts.getFifteens();
        int handsSize = hands.size();
        ArrayList<Card> scoreCards;
        for (int i = 0; i < handsSize; i++) {
            // Each fifteen scores 2.
            pts += 2;
            scoreCards = hands.get(i);
            SingleCountView singleCountView = new SingleCountView(c, scoreCards, "Fifteen for "+pts, bitmaps,
                    null, width, height);
            addView(singleCountView);
        }

        // pairs
        hands = cardCounts.getPairs();
        handsSize = hands.size();
        for (int i = 0; i < handsSize; i++) {
            scoreCards = hands.get(i);
            // A group of same-rank cards is scored by its size through getPairPts.
            pts += getPairPts(scoreCards.size());
            SingleCountView singleCountView = new SingleCountView(c, scoreCards, "Pair for "+pts, bitmaps,
                    null, width, height);
            addView(singleCountView);
        }


        // runs
        hands = cardCounts.getRuns();
        handsSize = hands.size();
        for (int i = 0; i < handsSize; i++) {
            scoreCards = hands.get(i);
            // A run scores one point per card.
            pts += scoreCards.size();
            SingleCountView singleCountView = new SingleCountView(c, scoreCards,
                    "Run of "+scoreCards.size()+" for "+pts, bitmaps, null, width, height);
            addView(singleCountView);
        }

        // flush
        scoreCards = cardCounts.getFlush();
        // Null means the hand has no flush.
        if(scoreCards != null){
            pts += scoreCards.size();
            SingleCountView singleCountView = new SingleCountView(c, scoreCards,
                    "Flush of "+scoreCards.size()+" for "+pts, bitmaps, null, width, height);
            addView(singleCountView);
        }

        // knobs
        Card knobsCard = cardCounts.getKnobs();
        if(knobsCard != null){
            scoreCards = new ArrayList<Card>();
            scoreCards.add(knobsCard);
            pts += 1;
            SingleCountView singleCountView = new SingleCountView(c, scoreCards,
                    "Nobs for "+pts, bitmaps, null, width, height);
            addView(singleCountView);
        }
    }

    /**
     * Returns 2 points per pair within the group: 2 cards make 1 pair (2), 3 make 3 pairs (6), 4
     * make 6 pairs (12). Any other size gives 0.
     */
    private int getPairPts(int size) {
        int i = 0;
        switch (size) {
            case 2:
                i = 2;
                break;
            case 3:
                i = 6;
                break;
            case 4:
                i = 12;
        }
        return i;
    }
}
