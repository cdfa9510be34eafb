/*
 * Shows, for each sub-optimal discard, a bordered block comparing the player's split with the
 * optimal one, each as a header and a row of kept cards with their average, discarded cards with
 * their average, and the total. Building takes two steps: construct the view, then call setViews
 * with a width that sizes the card images. Kept cards are derived by removing each discard from
 * the full hand. Card strips add their images on their first global layout.
 */
package lanmetor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanmetor.analyzer.DiscardData;
import lanmetor.analyzer.SubOptimalDiscard;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;
import lanmetor.model.Hand;

import dalvivex.R;

import java.util.ArrayList;
import java.util.Locale;

public class SuboptimalDiscardView extends LinearLayout {

    private final int matchParent = LayoutParams.MATCH_PARENT,
            wrapContent = LayoutParams.WRAP_CONTENT,
            vertical = LinearLayout.VERTICAL;

    /**
     * Zero until the constructor sets them from the activity margin.
     */
    private int textPadLR = 0, textPadTB = 0, contentPad = 0;

    public SuboptimalDiscardView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(matchParent, wrapContent));
        setOrientation(vertical);

        int p = (int)getResources().getDimension(R.dimen.activity_horizontal_margin);
        // contentPad here is half the margin, e.g. 16 px gives 8, with textPadLR 4 and textPadTB
        // 2.
        contentPad = p / 2;
        textPadLR = p / 4;
        textPadTB = p / 8;
    }

    /**
     * Appends one block per discard; the width comes from the caller, e.g. w = 800 gives cards 40
     * px wide with the mini card's aspect ratio.
     */
    public void setViews(ArrayList<SubOptimalDiscard> discards, int w) {
        float widthf = w / 20f;
        float heightf = (widthf / CardBitMaps.CARD_MINI_WIDTH) * CardBitMaps.CARD_MINI_HEIGHT;
        for (SubOptimalDiscard discard : discards) {
            addView(createDiscard(discard, widthf, heightf));
        }
    }

    private TextView getTextViewLL(Context context, String text, int weight) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(0, wrapContent, weight));
        tv.setPadding(textPadLR, textPadTB, textPadLR, textPadTB);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackgroundColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Each block holds two header and row pairs, first the player's own discard, then the optimal
     * one, both drawn from the same full hand.
     */
    private LinearLayout createDiscard(SubOptimalDiscard discard, float w, float h) {
        int p = contentPad;
        LinearLayout ll = getLL(vertical, matchParent, wrapContent, matchParent, p);
        ll.setPadding(p, p, p, p);
        ll.setBackgroundResource(R.drawable.score_circle_ends);

        String s;
        // The crib label appended to both headers follows the discard's isDealer flag.
        if (discard.isDealer) s = "(your crib)";
        else s = "(pone's crib)";
        ll.addView(getHeader("Your", s));
        ll.addView(createDiscardViews(discard.hand, discard.original, w, h));

        ll.addView(getHeader("Optimal", s));
        ll.addView(createDiscardViews(discard.hand, discard.optimal, w, h));

        return ll;
    }

    private LinearLayout getHeader(String whose, String crib) {
        // Margin matchParent (-1) means getLL adds no margin to the header.
        LinearLayout container = getLL(LinearLayout.HORIZONTAL, matchParent, wrapContent, matchParent, matchParent);
        // Header weights 30, 1, 20, 1, 15 line up with the row columns from createDiscardViews.
        container.addView(getTextViewLL(getContext(), whose + " Hand " + crib, 30));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), whose + " Discard", 20));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), "Total", 15));
        return container;
    }

    /**
     * Row weights: kept cards 20 plus their average 10, spacer 1, discard 10 plus its average 10,
     * spacer 1, total 15.
     */
    private LinearLayout createDiscardViews(Hand hand, DiscardData discard, float w, float h) {

        LinearLayout ll = getLL(LinearLayout.HORIZONTAL, matchParent, wrapContent, 1, matchParent);

        LinearLayout ll1 = getLL(vertical, 0, wrapContent, 20, matchParent),
                lls1 = getLL(vertical, 0, wrapContent, 1, matchParent),
                ll2 = getLL(vertical, 0, wrapContent, 10, matchParent),
                lls2 = getLL(vertical, 0, wrapContent, 1, matchParent);

        ll.addView(ll1);
        ll.addView(createAverageView(discard.handAvg, 16, 10));
        ll.addView(lls1);
        ll.addView(ll2);
        ll.addView(createAverageView(discard.discardAvg, 16, 10));
        ll.addView(lls2);
        // The total is drawn with the same average cell, so it also carries the "avg pts" caption.
        ll.addView(createAverageView(discard.getTotal(), 16, 15));

        // Kept cards are not read from the DiscardData; they are the full hand minus its discard.
        Hand h1 = getHand(hand, discard.discard);
        Hand h2 = discard.discard;

        ll1.addView(getCardView2(h1, w, h));
        ll2.addView(getCardView2(h2, w, h));

        return ll;
    }

    private LinearLayout createAverageView(double avg, int ptsSizeDp, int weight) {
        // Height wrapContent, so each cell is only as tall as its two text lines.
        LinearLayout ll = getLL(vertical, 0, wrapContent, weight, matchParent);
        ll.setBackgroundColor(Color.BLACK);
        ll.setGravity(Gravity.CENTER);

        String strAvg = String.format(Locale.US, "%.2f", (float)avg);
        TextView t2 = getTextViewLLVert(strAvg, ptsSizeDp),
        t3 = getTextViewLLVert("avg pts", 10);

        ll.addView(t2);
        ll.addView(t3);

        return ll;
    }

    private TextView getTextViewLLVert(String text, int fontSizeDp) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(matchParent, wrapContent, 1f));
        // Unlike the optimal view, these stacked lines get the text padding as well.
        tv.setPadding(textPadLR, textPadTB, textPadLR, textPadTB);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeDp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Returns an empty RelativeLayout at once; card images are added on its first global layout,
     * after which the listener removes itself.
     */
    private RelativeLayout getCardView2(final Hand hand, final float  w, final float h) {
        final Context context = getContext();
        final RelativeLayout handView = new RelativeLayout(context);
        handView.setLayoutParams(new LayoutParams(matchParent, wrapContent));
        handView.setGravity(Gravity.LEFT);
        ViewTreeObserver viewTreeObserver = handView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        handView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        handView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int size = hand.size();
                    for (int i = 0; i < size; i++) {
                        Card c = hand.getCard(i);
                        ImageView ci = new ImageView(context);
                        ci.setLayoutParams(new RelativeLayout.LayoutParams((int)w, (int)h));
                        ci.setScaleType(ImageView.ScaleType.FIT_XY);
                        int resId = CardBitMaps.getResId(c.getSuit(), c.getValue() - 1);
                        ci.setImageBitmap(CardBitMaps.getCornerCardBitmap(resId, getResources()));
                        handView.addView(ci);
                        // Cards sit edge to edge from the left at multiples of w.
                        ci.setX(i * w);
                    }
                }
            });
        }

        return handView;
    }

    /**
     * Removal acts on the new Hand, so the passed full hand keeps its cards.
     */
    private Hand getHand(Hand all, Hand discard) {
        Hand hand = new Hand();
        hand.addCards(all);
        hand.removeCards(discard);
        return hand;
    }

    /**
     * A negative weight leaves the params unweighted and a margin of 0 or less leaves margins
     * unset; callers pass matchParent (-1) for either.
     */
    private LinearLayout getLL(int orientation, int w, int h, int weight, int m) {
        Context context = getContext();
        LinearLayout ll = new LinearLayout(context);
        LayoutParams lp;
        if (weight < 0) {
            lp = new LayoutParams(w, h);
        } else {
            lp = new LayoutParams(w, h, weight);
        }
        if (m > 0) {
            lp.setMargins(m, m, m, m);
        }
        ll.setLayoutParams(lp);
        ll.setOrientation(orientation);
        return ll;
    }
}
