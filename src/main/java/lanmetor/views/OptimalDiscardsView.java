/*
 * Shows every way to split a set of cards into kept cards and a discard, one row per split, each
 * with the kept cards and their average points, the discarded cards and their average points, and
 * a total. The constructor merges the kept hand with the crib cards, asks CribSelector for all
 * splits, and sorts them. It then waits for the first global layout so that setViews can size card
 * images from this view's measured width. Each card strip also waits for its own first layout
 * before adding images. The row whose kept cards equal the player's hand is highlighted, in a
 * separate style when it sorts first.
 */
package lanmetor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lanmetor.analyzer.OptimalData;
import lanmetor.countutils.CribSelector;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;
import lanmetor.model.Hand;

import dalvivex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class OptimalDiscardsView extends LinearLayout {

    /**
     * Shorthands used when building layout params; matchParent (-1) also acts in getLL as the "no
     * weight" and "no margin" value.
     */
    private final int matchParent = LayoutParams.MATCH_PARENT,
            wrapContent = LayoutParams.WRAP_CONTENT,
            vertical = LinearLayout.VERTICAL;

    /**
     * hand is compared with each split's kept cards in createDiscard to find the player's own
     * choice; crib is used only to build the merged card set.
     */
    private Hand hand, crib;

    /**
     * Zero until the constructor derives them from the activity margin, so helpers that read them
     * must not run before that.
     */
    private int textPadLR = 0, textPadTB = 0, contentPad = 0;

    public OptimalDiscardsView(Context context, Hand hand, Hand crib, final boolean isDealer) {
        super(context);
        setLayoutParams(new LayoutParams(matchParent, wrapContent));
        setOrientation(vertical);

        this.hand = hand;
        this.crib = crib;

        // Paddings are fractions of the activity margin with integer division, e.g. a 16 px margin
        // gives contentPad 4, textPadLR 4 and textPadTB 2.
        int p = (int)getResources().getDimension(R.dimen.activity_horizontal_margin);
        contentPad = p / 4;
        textPadLR = p / 4;
        textPadTB = p / 8;

        // The split list covers both the kept cards and the crib, since CribSelector works from
        // the full merged set and the isDealer flag.
        final CribSelector cs = new CribSelector(getContext());
        Hand all = new Hand();
        all.addCardAll(hand.arrayListCopy());
        all.addCardAll(crib.arrayListCopy());
        final ArrayList<OptimalData> discards = cs.getAllPossibleDiscards(all, isDealer);

        // Uses OptimalData's natural order; whatever lands at index 0 is the one createDiscard may
        // mark with the success background.
        Collections.sort(discards);

        final LinearLayout ll = this;
        // getWidth() is still 0 in the constructor, so building the rows is deferred until the
        // view has been laid out.
        ViewTreeObserver viewTreeObserver = ll.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener makes it run once; left in place, each later layout
                    // pass would append another header and list. Pre-JELLY_BEAN devices only have
                    // the older method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    setViews(discards, getWidth(), isDealer);
                }
            });
        }
    }

    public void setViews(ArrayList<OptimalData> discards, int w, boolean isDealer) {
        // Each card image is a twentieth of the given width and keeps the mini card's aspect
        // ratio, e.g. w = 1080 gives cards 54 px wide.
        float widthf = w / 20f;
        float heightf = (widthf / CardBitMaps.CARD_MINI_WIDTH) * CardBitMaps.CARD_MINI_HEIGHT;

        // setViews only appends, so a second call would add a second header and list below the
        // first.
        addView(getHeader(isDealer ? "Your Crib" : "Pone's Crib"));

        ScrollView sv = new ScrollView(getContext());
        LayoutParams lp = new LayoutParams(matchParent, wrapContent);
        sv.setLayoutParams(lp);
        addView(sv);

        // Add content layout to scrollview
        LinearLayout ll = getLL(vertical, matchParent, wrapContent, matchParent, matchParent);
        sv.addView(ll);

        // The running index tells createDiscard which row sorted first.
        int i = 0;
        for (OptimalData discard : discards) {
            ll.addView(createDiscard(discard, widthf, heightf, i++));
        }
    }

    /**
     * Header weights 30, 1, 20, 1, 15 match the row columns built in createDiscardViews (20 + 10
     * for the hand, 1, 10 + 10 for the crib, 1, 15), so the labels sit above their columns.
     */
    private LinearLayout getHeader(String crib) {
        LinearLayout container = getLL(LinearLayout.HORIZONTAL, matchParent, wrapContent, matchParent, contentPad);
        container.addView(getTextViewLL(getContext(), "Hand", 30));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), crib, 20));
        container.addView(getLL(vertical, 0, wrapContent, 1, matchParent));
        container.addView(getTextViewLL(getContext(), "Total", 15));
        return container;
    }

    /**
     * Only a row whose kept cards are equal to the player's hand gets a background: green_success
     * if it is the first after sorting, blue_text otherwise.
     */
    private LinearLayout createDiscard(OptimalData discard, float w, float h, int index) {

        int p = contentPad;
        // Passing matchParent as the weight means getLL sets no weight; the margin and padding
        // both use contentPad.
        LinearLayout ll = getLL(vertical, matchParent, wrapContent, matchParent, p);

        if (discard.hand.equals(hand)) {
            ll.setBackgroundResource(index == 0 ? R.drawable.green_success : R.drawable.blue_text);
        }
        ll.setPadding(p, p, p, p);

        ll.addView(createDiscardViews(discard, w, h));
        return ll;
    }

    /**
     * Builds one horizontal row: a cards column (weight 20) and its average (10), a spacer, a
     * discard column (10) and its average (10), a spacer, and the total (15).
     */
    private LinearLayout createDiscardViews(OptimalData discard, float w, float h) {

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
        ll.addView(createTotalView(discard.getTotal(), 15));

        Hand h1 = discard.hand;
        Hand h2 = discard.discard;

        // The card strips are added to the empty weighted columns after those columns are placed
        // in the row.
        ll1.addView(getCardView2(h1, w, h));
        ll2.addView(getCardView2(h2, w, h));

        return ll;
    }

    /**
     * Returns an empty RelativeLayout at once; images are added only after its first global
     * layout, then the listener removes itself so they are not added again.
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
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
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
                        // Cards sit edge to edge from the left, e.g. with w = 54 the x offsets are
                        // 0, 54, 108 and 162.
                        ci.setX(i * w);
                    }
                }
            });
        }

        return handView;
    }

    /**
     * Height matchParent lets the total cell fill the row's height, unlike the average cells' own
     * text.
     */
    private LinearLayout createTotalView(double avg, int weight) {
        LinearLayout ll = getLL(vertical, 0, matchParent, weight, matchParent);
        ll.setBackgroundResource(R.drawable.blue_grad_bord_pressed);
        ll.setGravity(Gravity.CENTER);

        // Locale.US fixes the decimal point and "%.2f" rounds to two places, e.g. 7.456 shows as
        // "7.46".
        String strAvg = String.format(Locale.US, "%.2f", (float)avg);
        TextView t2 = getTextViewLLVert(strAvg, 24);
        t2.setPadding(0, 0, 0, 0);
        t2.setTextColor(Color.BLACK);
        t2.setTypeface(t2.getTypeface(), Typeface.BOLD);

        ll.addView(t2);

        return ll;
    }

    /**
     * Stacks the formatted average above a small "avg pts" caption, each text view taking equal
     * weight 1.
     */
    private LinearLayout createAverageView(double avg, int ptsSizeDp, int weight) {
        LinearLayout ll = getLL(vertical, 0, matchParent, weight, matchParent);
        ll.setBackgroundColor(Color.BLACK);
        ll.setGravity(Gravity.CENTER);

        String strAvg = String.format(Locale.US, "%.2f", (float)avg);
        TextView t2 = getTextViewLLVert(strAvg, ptsSizeDp),
                t3 = getTextViewLLVert("avg pts", 10);

        ll.addView(t2);
        ll.addView(t3);

        return ll;
    }

    /**
     * Full-width text with weight 1, used for the stacked lines inside average and total cells.
     */
    private TextView getTextViewLLVert(String text, int fontSizeDp) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(matchParent, wrapContent, 1f));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeDp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
    /**
     * Width 0 with a weight lets the horizontal header divide its width by weight.
     */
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
     * A negative weight leaves the params unweighted and a margin of 0 or less leaves margins
     * unset; callers pass matchParent (-1) for either to mean "none".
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
