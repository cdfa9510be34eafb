/*
 * Supplies the pages of a swipeable rankings view, one page per entry in
 * StatsUtils.sortOrdersLabelsIds. For each page, instantiateItem inflates a layout and attaches it
 * to the pager's container. setStats then fills that layout's prideRixItems list: it maps the
 * page's label ID to the matching leaderboard list in PrideRix and to the player's own value and
 * rank in StatsRankings. Up to 20 leaderboard rows are added, with tied values sharing a rank. A
 * row for the player is appended when no leaderboard row's setData reported true. Both data
 * objects and all display settings are fixed at construction and reused by every page.
 */
package statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prideRix.PrideRixItem;

import com.zenrera.backend.basicStatsApi.model.CloudStat;
import com.zenrera.backend.basicStatsApi.model.PrideRix;
import com.zenrera.backend.basicStatsApi.model.StatsRankings;

import lanmetor.utils.StatsUtils;

import dalvivex.R;

import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps no per-page state. Each time the pager asks for a page, it is rebuilt from the
 * same two data objects and the same cached settings.
 */
public class RankingsPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate layouts, read preferences and resources, and build the row views.
     */
    private Context mContext;
    /**
     * When null, every page shows "none" as the player's value and -1 as the rank.
     */
    StatsRankings statsRankings;
    /**
     * When null, every page shows the no-data text instead of a leaderboard.
     */
    PrideRix prideRix;
    /**
     * Read once from the Game_Settings preferences and passed to the player's own row.
     */
    String nickname;
    String noData;
    /**
     * margin, textSize and textColor are resolved once in the constructor and handed to every
     * PrideRixItem row.
     */
    int margin;
    int textSize;
    int textColor;

    /**
     * Preferences and resources are read eagerly here. A later change to the saved nickname or to
     * configuration is not reflected until a new adapter is built.
     */
    public RankingsPagerAdapter(Context context, StatsRankings statsRankings, PrideRix prideRix) {
        this.mContext = context;
        this.statsRankings = statsRankings;
        this.prideRix = prideRix;

        SharedPreferences sp = mContext.getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
        // Falls back to the unknownNickname string when no nickname has been saved.
        nickname = sp.getString("nickname", mContext.getString(R.string.unknownNickname));

        Resources res = mContext.getResources();
        noData = mContext.getString(R.string.noDataYetFor);

        // getDimension returns pixels as a float, and the int cast truncates, so 12.75 becomes 12.
        margin = (int)res.getDimension(R.dimen.stats_margin);
        textSize = (int)res.getDimension(R.dimen.cloud_stats_font);
        // The two-argument getColor takes a theme and is used from API 23. Older devices get the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            textColor = res.getColor(R.color.stats_labels, null);
        } else {
            textColor = res.getColor(R.color.stats_labels);
        }

    }
    /**
     * Inflates with attachToRoot false and then adds the view explicitly. The returned page key is
     * therefore the layout itself, which isViewFromObject relies on.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ViewGroup layout = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.cloud_stats_items, collection, false);
        collection.addView(layout);
        setStats(statsRankings, prideRix, position, layout);
        return layout;
    }

    /**
     * The pager passes back the object returned by instantiateItem, so the same view that was
     * added is removed here.
     */
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    /**
     * Gives one page per sort label. Positions 0 to length-1 are used directly as indices into
     * sortOrdersLabelsIds in setStats.
     */
    @Override
    public int getCount() {
        return StatsUtils.sortOrdersLabelsIds.length;
    }

    /**
     * A plain identity check is enough because instantiateItem returns the view itself as the page
     * key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Titles are generic and one-based: position 0 gives "OBJECT 1".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }

    /**
     * Formats a value stored in thousandths as a decimal with four places. A null argument is
     * treated as 0, which prints as 0.0000.
     */
    private String parseDouble(Integer i) {
        i = (i == null ? 0 : i);
        // The cast to double happens before the division, so the fraction is kept: 52345 becomes
        // 52.345 and prints as 52.3450, not 52.
        double di = (double)i.intValue() / 1000;
        // Locale.US forces a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.4f", changeNull(di, 0d));
    }

    /**
     * Builds one page. It first picks the leaderboard list, the player's formatted value and the
     * player's rank for the label at statLabelIndex, then adds rows to the page's container. The
     * parameters shadow the fields of the same names.
     */
    private void setStats(StatsRankings statsRankings, PrideRix prideRixData, int statLabelIndex, ViewGroup rootView) {
        int sortLabelId;
        List<CloudStat> topStatList = null;
        String strStat = "";
        // Stays -1 whenever the rank is unknown, either because statsRankings is null or because
        // its rank getter returned null.
        int myRank = -1;

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.prideRixItems);
        Context c = mContext;

        sortLabelId = StatsUtils.sortOrdersLabelsIds[statLabelIndex];
        final boolean hasStats = (statsRankings != null);
        // Handed to every leaderboard row's setData. It is null when there is no StatsRankings
        // object.
        String basicStatsId = (hasStats ? statsRankings.getPublicId() : null);

        // If prideRixData is null, topStatList stays null and the page shows the no-data text
        // instead of a list.
        if (prideRixData != null) {
            // Each case takes one PrideRix list and copies the matching rank. Counts are formatted
            // with String.valueOf and averages or ratios with parseDouble. A label ID with no case
            // of its own falls to default and shows rating.
            switch (sortLabelId) {
                case R.string.totalWins:
                    topStatList = prideRixData.getTotalWins();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getNumWins(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getNumWinsRank(), -1) : -1);
                    break;
                case R.string.winPct:
                    topStatList = prideRixData.getWinPct();
                    strStat = (hasStats ? parseDouble(statsRankings.getWinPct()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getWinPctRank(), -1) : -1);
                    break;
                case R.string.gamesPlayed:
                    topStatList = prideRixData.getGamesPlayed();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getGamesPlayed(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getGamesPlayedRank(), -1) : -1);
                    break;
                // default runs only when no case label matches, wherever it is written. It ends in
                // break, so it does not fall through into the avgScore case.
                default:
                    topStatList = prideRixData.getRating();
                    strStat = (hasStats ? parseDouble(statsRankings.getRating()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getRatingRank(), -1) : -1);
                    break;
                case R.string.avgScore:
                    topStatList = prideRixData.getAvgScore();
                    strStat = (hasStats ? parseDouble(statsRankings.getAvgScore()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getAvgScoreRank(), -1) : -1);
                    break;
                case R.string.scoreMargin:
                    topStatList = prideRixData.getScoreMargin();
                    strStat = (hasStats ? parseDouble(statsRankings.getScoreMargin()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getScoreMarginRank(), -1) : -1);
                    break;
                case R.string.bestHand:
                    topStatList = prideRixData.getBiggestHand();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestHand(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestHandRank(), -1) : -1);
                    break;
                case R.string.bestCrib:
                    topStatList = prideRixData.getBiggestCrib();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestCrib(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestCribRank(), -1) : -1);
                    break;
                case R.string.bestPeg:
                    topStatList = prideRixData.getBiggestPeg();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestPeg(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestPegRank(), -1) : -1);
                    break;
                case R.string.avgHand:
                    topStatList = prideRixData.getAvgHand();
                    strStat = (hasStats ? parseDouble(statsRankings.getAvgHand()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getAvgHandRank(), -1) : -1);
                    break;
                case R.string.avgCrib:
                    topStatList = prideRixData.getAvgCrib();
                    strStat = (hasStats ? parseDouble(statsRankings.getAvgCrib()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getAvgCribRank(), -1) : -1);
                    break;
                case R.string.avgPeg:
                    topStatList = prideRixData.getAvgPeg();
                    strStat = (hasStats ? parseDouble(statsRankings.getAvgPeg()) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getAvgPegRank(), -1) : -1);
                    break;
                case R.string.stolenCribs:
                    topStatList = prideRixData.getStolenCribs();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getStolenCribs(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getStolenCribsRank(), -1) : -1);
                    break;
                case R.string.stinkHoles:
                    topStatList = prideRixData.getStinkholes();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getStinkHoles(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getStinkHolesRank(), -1) : -1);
                    break;
                case R.string.bestHandCrib:
                    topStatList = prideRixData.getBestHandCrib();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestHandCrib(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestHandCribRank(), -1) : -1);
                    break;
                case R.string.bestHandCribPeg:
                    topStatList = prideRixData.getBestHandCribPeg();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestHandCribPeg(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestHandCribPegRank(), -1) : -1);
                    break;
                case R.string.bestMuggins:
                    topStatList = prideRixData.getBiggestMuggins();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBestMuggins(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBestMugginsRank(), -1) : -1);
                    break;
                case R.string.bestLead:
                    topStatList = prideRixData.getBiggestLead();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBiggestLead(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBiggestLeadRank(), -1) : -1);
                    break;
                case R.string.mostLeadChanges:
                    topStatList = prideRixData.getMostLeadChanges();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getMostLeadChanges(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getMostLeadChangesRank(), -1) : -1);
                    break;
                case R.string.bestComeback:
                    topStatList = prideRixData.getBiggestComeback();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getBiggestComeback(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getBiggestComebackRank(), -1) : -1);
                    break;
                case R.string.hands16:
                    topStatList = prideRixData.getClub16();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub16s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub16sRank(), -1) : -1);
                    break;
                case R.string.hands17:
                    topStatList = prideRixData.getClub17();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub17s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub17sRank(), -1) : -1);
                    break;
                case R.string.hands18:
                    topStatList = prideRixData.getClub18();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub18s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub18sRank(), -1) : -1);
                    break;
                case R.string.hands20:
                    topStatList = prideRixData.getClub20();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub20s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub20sRank(), -1) : -1);
                    break;
                case R.string.hands22:
                    topStatList = prideRixData.getClub22();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub22s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub22sRank(), -1) : -1);
                    break;
                case R.string.hands24:
                    topStatList = prideRixData.getClub24();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub24s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub24sRank(), -1) : -1);
                    break;
                case R.string.hands28:
                    topStatList = prideRixData.getClub28();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub28s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub28sRank(), -1) : -1);
                    break;
                case R.string.hands29:
                    topStatList = prideRixData.getClub29();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub29s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub29sRank(), -1) : -1);
                    break;
                case R.string.hands21:
                    topStatList = prideRixData.getClub21();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub21s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub21sRank(), -1) : -1);
                    break;
                case R.string.hands23:
                    topStatList = prideRixData.getClub23();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getClub23s(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getClub23sRank(), -1) : -1);
                    break;
                case R.string.skunks:
                    topStatList = prideRixData.getSkunkPct();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getNumSkunksOpp(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getNumSkunksOppRank(), -1) : -1);
                    break;
                case R.string.dblSkunks:
                    topStatList = prideRixData.getDblSkunkPct();
                    strStat = (hasStats ? String.valueOf(changeNull(statsRankings.getNumDblSkunksOpp(), 0)) : "none");
                    myRank = (hasStats ? changeNull(statsRankings.getNumDblSkunksOppRank(), -1) : -1);
                    break;
            }
        }

        // Ranks are dense: index starts at 1 and rises only when the stat value changes. Values
        // 30, 30, 28 get ranks 1, 1, 2.
        int index = 1;
        if (topStatList != null) {
            boolean isInTopStats = false;
            CloudStat statPrev = null;
            int i = 0;
            for (CloudStat stat : topStatList) {
                // i is compared before it is incremented, so items at i = 0 through 19 are added
                // and the 21st item ends the loop.
                if (i++ == 20) {
                    // only the top 20 are shown
                    break;
                }
                if (statPrev != null) {
                    // Ties are found with equals on getStat, so two equal values must compare
                    // equal as objects, not only as the same reference.
                    if (!stat.getStat().equals(statPrev.getStat())) {
                        // a new stat value, so advance the rank; ties share one
                        index++;
                    }
                }
                statPrev = stat;
                PrideRixItem prideRixItem = new PrideRixItem(c, margin, textSize, textColor);
                // If setData returns true for any shown row, the extra player row after the loop
                // is skipped.
                if (prideRixItem.setData(stat, index, basicStatsId)) {
                    isInTopStats = true;
                }
                ll.addView(prideRixItem);
            }

            if (!isInTopStats) {
                // the shown list does not contain us - add our own stat after it
                PrideRixItem prideRixItem = new PrideRixItem(c, margin, textSize, textColor);
                // With no StatsRankings this row shows "none" and rank -1.
                prideRixItem.setMyStat(strStat, nickname, myRank);
                ll.addView(prideRixItem);
            }
        } else {
            // Reached when prideRixData was null or the chosen getter returned null. A non-null
            // but empty list takes the other branch and shows only the player's row.
            TextView tv = new TextView(c);
            tv.setText(noData);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.BLACK);
            ll.addView(tv);
        }

    }

    /** Returns arg, or defaultValue when arg is null. */
    static <T> T changeNull(T arg, T defaultValue) {
        // Callers use it to turn possibly-null boxed values into display defaults: 0 for values
        // and -1 for ranks.
        return (arg != null ? arg : defaultValue);
    }
}
