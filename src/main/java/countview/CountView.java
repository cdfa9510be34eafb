package countview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanmetor.countutils.CardCountData;
import lanmetor.factory.CardBitMaps;

import dalvivex.R;

import view.LayoutManager;

/**
 * Automatic count: shows the non-dealer hand, the dealer hand and the dealer crib one below the
 * other, each under its label, until the player taps Done.
 */
public class CountView extends LinearLayout {

    CountViewListener countViewListener;
    CardBitMaps cardBits;
    boolean hiding = false;

    public interface CountViewListener {
        void onCountDone();
    }

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(CardBitMaps cardBits) {
        this.cardBits = cardBits;
    }

    public void setCountViewListener(CountViewListener countViewListener) {
        this.countViewListener = countViewListener;
    }

    /**
     * The rows are built after the first layout pass because PlayerCountsView sizes the cards
     * from the container width, which is 0 before layout. addHands appends the top card to each
     * hand, so each CardCountData is added only once.
     */
    public void showCounts(final CardCountData nonDealer, final CardCountData dealerHand,
                           final CardCountData dealerCrib) {
        findViewById(R.id.countDoneButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countViewListener.onCountDone();
            }
        });
        slideInAfterLayout(this, this, new Runnable() {

            @Override
            public void run() {
                LinearLayout counts = (LinearLayout) findViewById(R.id.countContainer);
                counts.removeAllViews();
                int w = counts.getWidth();
                addCounts(counts, nonDealer, w);
                addCounts(counts, dealerHand, w);
                addCounts(counts, dealerCrib, w);
            }
        });
    }

    /**
     * Runs build once the view has had its first layout pass (widths are 0 before it), then
     * slides the animated view in from the right.
     */
    static void slideInAfterLayout(final View view, final View animated, final Runnable build) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    build.run();
                    animated.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right));
                }
            });
        }
    }

    private void addCounts(LinearLayout counts, CardCountData cardCounts, int w) {
        Context context = getContext();
        TextView header = new TextView(context);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setText(cardCounts.getCountLabel());
        header.setTextColor(Color.WHITE);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        int p = (int)(8 * getResources().getDisplayMetrics().density);
        header.setPadding(p, p, p, p / 2);
        counts.addView(header);

        PlayerCountsView playerCountsView = new PlayerCountsView(context, true);
        playerCountsView.addHands(cardCounts, cardBits, w);
        counts.addView(playerCountsView);
    }

    /**
     * Done and the Back key both lead here; only the first call slides out and reports the hide,
     * so the game resumes once.
     */
    public void hideCounts(final LayoutManager lm) {
        if (hiding)
            return;
        hiding = true;
        slideOut(this, new Runnable() {

            @Override
            public void run() {
                lm.onCountHide();
            }
        });
    }

    /**
     * Slides the view out to the right, then posts the hide callback rather than calling it
     * directly, so it runs after the animation callback has returned.
     */
    static void slideOut(View view, final Runnable onHidden) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right_close);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {
                new Handler().post(onHidden);
            }
        });
        view.startAnimation(animation);
    }
}
