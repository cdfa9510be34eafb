package countview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanmetor.analyzer.SubOptimalRecorder;
import lanmetor.model.Score;
import lanmetor.views.SuboptimalDiscardView;
import lanmetor.views.SuboptimalPlayView;

import dalvivex.R;

import view.LayoutManager;

/**
 * End-of-match panel: this match's points by hand, crib and pegging for ui and pone, the rarer
 * results, and the discards and plays that scored below the best choice. Fills the rows of the
 * inflated game_stats_retro layout, so every id it names must exist there.
 */
public class GameStatsView extends LinearLayout {

    boolean hiding = false;

    public GameStatsView(Context context) {
        super(context);
    }

    public GameStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameStatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The hands are already finalized when the match ends, so the running totals hold the whole
     * match. The suboptimal views need a laid-out width, so they are added after the first layout
     * pass, and the panel then slides in.
     */
    public void setStats(Score ui, Score pone, final SubOptimalRecorder recorder,
                         final RelativeLayout container) {
        setValues(R.id.scoreValue, R.id.scorePoneValue, ui.getScore(), pone.getScore());
        setValues(R.id.handPtsVal, R.id.handPtsPoneVal, ui.getHandPoints(), pone.getHandPoints());
        setValues(R.id.cribPtsVal, R.id.cribPtsPoneVal, ui.getCribPoints(), pone.getCribPoints());
        setValues(R.id.pegPtsVal, R.id.pegPtsPoneVal, ui.getPegPoints(), pone.getPegPoints());
        setRow(R.id.mugginsContainer, R.id.muggins, R.id.mugginsPone,
                ui.getMuggins(), pone.getMuggins());
        setRow(R.id.skunksContainer, R.id.skunksValue, R.id.poneSkunksValue,
                ui.getSkunkVal(), pone.getSkunkVal());
        setRow(R.id.stolenCribsContainer, R.id.stolenCribs, R.id.stolenCribsPone,
                ui.getStolenCribs(), pone.getStolenCribs());
        setRow(R.id.stinkholesContainer, R.id.stinkholes, R.id.stinkholesPone,
                ui.getStinkhole(), pone.getStinkhole());

        CountView.slideInAfterLayout(this, container, new Runnable() {

            @Override
            public void run() {
                setSubOptimal(recorder, getWidth());
            }
        });
    }

    /**
     * A section with nothing recorded stays hidden.
     */
    private void setSubOptimal(SubOptimalRecorder recorder, int w) {
        LinearLayout discards = (LinearLayout) findViewById(R.id.suboptimalDiscardsContainer);
        if (recorder.subOptimalDiscards.isEmpty()) {
            discards.setVisibility(View.GONE);
        } else {
            SuboptimalDiscardView discardView = new SuboptimalDiscardView(getContext());
            discardView.setViews(recorder.subOptimalDiscards, w);
            discards.addView(discardView);
        }

        LinearLayout plays = (LinearLayout) findViewById(R.id.suboptimalPlaysContainer);
        if (recorder.subOptimalPlays.isEmpty()) {
            plays.setVisibility(View.GONE);
        } else {
            plays.addView(new SuboptimalPlayView(getContext(), recorder.subOptimalPlays, w));
        }
    }

    private void setValues(int uiId, int poneId, int uiValue, int poneValue) {
        TextView uiText = (TextView) findViewById(uiId);
        uiText.setText(String.valueOf(uiValue));
        TextView poneText = (TextView) findViewById(poneId);
        poneText.setText(String.valueOf(poneValue));
    }

    /**
     * Rows with a container are results most matches lack, so the row hides when both are 0.
     */
    private void setRow(int containerId, int uiId, int poneId, int uiValue, int poneValue) {
        setValues(uiId, poneId, uiValue, poneValue);
        if (uiValue == 0 && poneValue == 0) {
            findViewById(containerId).setVisibility(View.GONE);
        }
    }

    /**
     * Only the first call slides the panel out, so a second tap cannot hide it twice.
     */
    public void hideStats(final LayoutManager lm, RelativeLayout container) {
        if (hiding)
            return;
        hiding = true;
        CountView.slideOut(container, new Runnable() {

            @Override
            public void run() {
                lm.onStatsHide();
            }
        });
    }
}
