/*
 * Lists sub-optimal plays, each as a bordered block with a header and one row: the pile cards, the
 * card the player played with its points, and the optimal cards with their points. Everything is
 * built in the constructor from the plays and a width, which sets the card size. The pile and
 * optimal columns share weight according to how many plays there are. Card strips add their images
 * on their first global layout.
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

import lanmetor.analyzer.SubOptimalPlay;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;
import lanmetor.model.Hand;

import dalvivex.R;

import java.util.ArrayList;

public class SuboptimalPlayView extends LinearLayout {
    private final int matchParent = LayoutParams.MATCH_PARENT,
            wrapContent = LayoutParams.WRAP_CONTENT,
            vertical = LinearLayout.VERTICAL;

    /**
     * pileWeight and optiWeight always add to 32 and shift by 2 per extra play, set once in the
     * constructor and shared by header and row.
     */
    private final int pileWeight, optiWeight, contentPad;
    private final float cardW, cardH;

    public SuboptimalPlayView(Context context, ArrayList<SubOptimalPlay> plays, int w) {
        super(context);
        setLayoutParams(new LayoutParams(matchParent, wrapContent));
        setOrientation(vertical);
        // With n plays s = 2(n - 1), e.g. one play gives pile 27 and optimal 5, three plays give
        // 23 and 9.
        int s = 2 * (plays.size() - 1);
        pileWeight = 27 - s;
        optiWeight = 5 + s;

        int p = (int)getResources().getDimension(R.dimen.activity_horizontal_margin);
        contentPad = p / 2;

        // Card size is fixed here before any row is built, a twentieth of w, with the mini card's
        // aspect ratio.
        cardW = w / 20f;
        cardH = (cardW / CardBitMaps.CARD_MINI_WIDTH) * CardBitMaps.CARD_MINI_HEIGHT;
        for (SubOptimalPlay play : plays) {
            addView(createDiscard(play));
        }
    }

    private TextView getTextViewLL(Context context, String text, int weight) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(0, wrapContent, weight));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        return tv;
    }

    /**
     * Returns an empty RelativeLayout at once; images are added on its first global layout, after
     * which the listener removes itself.
     */
    private RelativeLayout getCardView2(final Hand hand) {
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
                        ci.setLayoutParams(new LayoutParams((int)cardW, (int)cardH));
                        ci.setScaleType(ImageView.ScaleType.FIT_XY);
                        int resId = CardBitMaps.getResId(c.getSuit(), c.getValue() - 1);
                        ci.setImageBitmap(CardBitMaps.getCornerCardBitmap(resId, getResources()));
                        handView.addView(ci);
                        // Cards sit edge to edge from the left at multiples of cardW.
                        ci.setX(i * cardW);
                    }
                }
            });
        }

        return handView;
    }

    /**
     * Row weights: pile pileWeight, spacer 1, played card 5 plus its points 10, spacer 1, optimal
     * cards optiWeight plus their points 10; these match the header's pileWeight, 1, 15, 1 and 10
     * + optiWeight.
     */
    private LinearLayout createDiscardViews(SubOptimalPlay play) {

        LinearLayout ll = getLL(LinearLayout.HORIZONTAL, matchParent, wrapContent, 1, matchParent);

        LinearLayout ll1 = getLL(vertical, 0, wrapContent, pileWeight, matchParent),
                lls1 = getLL(vertical, 0, wrapContent, 1, matchParent),
                ll2 = getLL(vertical, 0, wrapContent, 5, matchParent),
                lls2 = getLL(vertical, 0, wrapContent, 1, matchParent),
                ll3 = getLL(vertical, 0, wrapContent, optiWeight, matchParent);

        ll.addView(ll1);
        ll.addView(lls1);
        ll.addView(ll2);
        ll.addView(createAverageView(play.originalPoints));
        ll.addView(lls2);
        ll.addView(ll3);
        ll.addView(createAverageView(play.optimalPoints));

        // The pile and the single played card are wrapped in new Hands so one card strip method
        // can draw all three columns.
        Hand h1 = new Hand();
        h1.addCards(play.pile);
        Hand h2 = new Hand();
        h2.addCard(play.original);

        ll1.addView(getCardView2(h1));
        ll2.addView(getCardView2(h2));
        ll3.addView(getCardView2(play.optimalCards));

        return ll;
    }

    /**
     * Points are whole numbers shown with a "points" caption; the cell's weight is fixed at 10.
     */
    private LinearLayout createAverageView(int pts) {
        LinearLayout ll = getLL(vertical, 0, wrapContent, 10, matchParent);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(Color.BLACK);
        TextView t2 = getTextViewLLVert("" + pts, 20),
        t3 = getTextViewLLVert("points", 10);

        ll.addView(t2);
        ll.addView(t3);

        return ll;
    }

    private TextView getTextViewLLVert(String text, int fontSizeDp) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(matchParent, wrapContent, 1f));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeDp);
        return tv;
    }

    private LinearLayout createDiscard(SubOptimalPlay play) {
        int p = contentPad;
        // Weight matchParent means getLL sets no weight; margin and padding both use contentPad.
        LinearLayout ll = getLL(vertical, matchParent, wrapContent, matchParent, p);
        ll.setPadding(p, p, p, p);
        ll.setBackgroundResource(R.drawable.score_circle_ends);

        Hand hand = new Hand();
        hand.addCard(play.original);

        // Margin matchParent (-1) means getLL adds no margin to the header.
        LinearLayout container = getLL(LinearLayout.HORIZONTAL, matchParent, wrapContent, matchParent, matchParent);
        container.addView(getTextViewLL(getContext(), "Pile", pileWeight));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), "Your Play", 15));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), "Optimal Play", 10 + optiWeight));
        ll.addView(container);

        ll.addView(createDiscardViews(play));

        return ll;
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
