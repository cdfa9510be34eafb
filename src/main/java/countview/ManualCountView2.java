/*
 * Builds the manual counting screen: init first caches the bitmaps of the non-dealer hand, the
 * dealer hand, the crib and the top card, then waits for the first global layout pass. That pass
 * restores saved counting progress, looks up the child buttons and card views, and slides the view
 * in. Progress is a ManualCountData object kept as JSON in a private SharedPreferences file, and
 * load points its currentItem at the entry that matches the saved state. Each button sends its
 * clicks to this view's onClick, so init must be called on a view whose layout holds those child
 * ids.
 */
package countview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import lanmetor.countutils.CardCountData;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;

import dalvivex.R;
import dalvivex.activities.Statics;

import java.util.ArrayList;

import model.ManualCountData;

import view.CardImageView;
import view.CribButton;

public class ManualCountView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Also serves as the name of the SharedPreferences file that holds the saved progress.
     */
    public static final String MANUAL_COUNT_VIEW_TAG = "manual_count_view_tag";

    /**
     * Key under which the JSON form of ManualCountData is stored.
     */
    static final String MANUAL_COUNT_DATA = "manual_count_state";
    TextView manualCountMessage;
    ViewGroup countScroller;
    ArrayList<Card> selectedHand;
    CribButton btnPair, btnRun, btnFlush, btnNobs, btn15, btnDone, btnMuggins;
    LinearLayout counts;
    ManualCountView.ManualCountViewListener manualCountViewListener;
    CardBitMaps cardBits;
    Statics.Difficulty difficulty ;
    CardImageView card1, card2, card3, card4, card5;
    int cardWidth, cardHeight;
    boolean isShowingMuggins = false;
    String currentHeader;
    /**
     * Card bitmaps keyed by Card.hashCode(), filled by setBitmaps.
     */
    SparseArray<Bitmap> bitmaps;

    ManualCountData manualCountData;
    boolean countSet;
    int manualCountPts;

    public ManualCountView2(Context ctx, @Nullable AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Child views are only looked up once a layout pass has run, so they are not yet available
     * when this returns. The difficulty argument is an ordinal into Statics.Difficulty.values().
     */
    public void init(final CardBitMaps cardBits, final boolean mugginsActivated, final int difficulty, CardCountData nc, CardCountData hc, CardCountData c, boolean uiIsDealer) {
        setBitmaps(cardBits, nc, hc, c);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();


        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    // removeOnGlobalLayoutListener exists only from API 16, so older devices use
                    // the deprecated name. Removing the listener first makes the body run once;
                    // otherwise every later layout pass would repeat the setup and restart the
                    // animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    afterInflated(cardBits, mugginsActivated, difficulty);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
                    startAnimation(animation);
                }
            });
        }
    }

    /**
     * Keys come in arbitrary hash order, and SparseArray.append falls back to an ordinary insert
     * when a key is not the largest. A card whose hash code equals an earlier one replaces that
     * card's bitmap.
     */
    void setBitmaps(CardBitMaps cardBits, CardCountData nc, CardCountData hc, CardCountData c) {
        bitmaps = new SparseArray<Bitmap>();

        for (Card card : nc.getHand()) {
            bitmaps.append(card.hashCode(), cardBits.getCardBitmap(card));
        }
        for (Card card : hc.getHand()) {
            bitmaps.append(card.hashCode(), cardBits.getCardBitmap(card));
        }
        for (Card card : c.getHand()) {
            bitmaps.append(card.hashCode(), cardBits.getCardBitmap(card));
        }
        // The top card is taken only from the non-dealer data.
        bitmaps.append(nc.getTopCard().hashCode(), cardBits.getCardBitmap(nc.getTopCard()));
    }

    private void afterInflated(CardBitMaps cardBits, boolean mugginsActivated, int difficulty) {
        // Must come first: manualCountData only exists after load, and the next lines write into
        // it.
        load();
        countSet = false;
        // For example, 0 selects the first Difficulty constant. A value outside the enum's range
        // throws.
        this.difficulty = Statics.Difficulty.values()[difficulty];
        manualCountData.mugginsActivated = mugginsActivated;
        selectedHand = new ArrayList<Card>();
        countScroller = (ViewGroup) findViewById(R.id.manualCountScroller);
        // Clears rows left by an earlier pass so they don't pile up.
        countScroller.removeAllViews();
        this.cardBits = cardBits;
        btnDone = (CribButton) findViewById(R.id.doneButton);
        btnMuggins = (CribButton) findViewById(R.id.mugginsButton);
        btn15 = (CribButton) findViewById(R.id.btn15);
        btnPair = (CribButton) findViewById(R.id.btnPair);
        btnRun = (CribButton) findViewById(R.id.btnRun);
        btnFlush = (CribButton) findViewById(R.id.btnFlush);
        btnNobs = (CribButton) findViewById(R.id.btnNobs);
        card1 = (CardImageView) findViewById(R.id.manualCountC1);
        card2 = (CardImageView) findViewById(R.id.manualCountC2);
        card3 = (CardImageView) findViewById(R.id.manualCountC3);
        card4 = (CardImageView) findViewById(R.id.manualCountC4);
        card5 = (CardImageView) findViewById(R.id.manualCountTop);

        btnDone.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btnPair.setOnClickListener(this);
        btnRun.setOnClickListener(this);
        btnFlush.setOnClickListener(this);
        btnNobs.setOnClickListener(this);
        btnMuggins.setOnClickListener(this);

        manualCountMessage = (TextView) findViewById(R.id.manualCountMessage);
    }

    public void load() {
        manualCountData = new ManualCountData();
        manualCountData.manualCountState = ManualCountData.ManualCountState.NON_DEALER_COUNT;
        SharedPreferences sp = getManualCountPreferences();
        Gson gson = new Gson();

        // With nothing stored this yields null, Gson then returns null, and the default object
        // with state NON_DEALER_COUNT is kept.
        String jsonString = sp.getString(MANUAL_COUNT_DATA, null);
        ManualCountData temp = gson.fromJson(jsonString, ManualCountData.class);

        if (temp != null) {
            manualCountData = temp;
        }

        // Points currentItem at the member for the saved stage, so counting resumes at the hand
        // that was being counted.
        switch (manualCountData.manualCountState) {
            case NON_DEALER_COUNT:
                manualCountData.currentItem = manualCountData.nonDealer;
                break;
            case DEALER_COUNT:
                manualCountData.currentItem = manualCountData.dealer;
                break;
            case DEALER_CRIB_COUNT:
                manualCountData.currentItem = manualCountData.dealerCrib;
                break;
        }
    }

    private SharedPreferences getManualCountPreferences() {
        return getContext().getSharedPreferences(MANUAL_COUNT_VIEW_TAG, Context.MODE_PRIVATE);
    }


}
