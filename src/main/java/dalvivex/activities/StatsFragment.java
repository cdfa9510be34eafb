/*
 * Shows the lifetime stats for the current difficulty and, when uploads are on and practice is
 * off, fetches this device's rankings and the global top-stat lists, then works out the player's
 * place in each list. Setup waits for the first layout pass, which calls setRankingsController;
 * that builds the API client, computes today's day stamp and loads the local stats before any
 * download starts. Each download is cached as JSON in the crib_stats_filename preferences under a
 * key ending in the difficulty, together with the day it was fetched, so a later visit on the same
 * day reads the cache instead. The personal rankings request chains into the top-stats request,
 * and ranks are computed only once both results are held. A rankings pager, opened from a tapped
 * stat, pages through the lists and keeps the header text and arrow buttons in step.
 */
package dalvivex.activities;

import StatsApi.basicStats.GetStatsRankings;
import StatsApi.basicStats.GetTopStatsAsync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenrera.backend.basicStatsApi.BasicStatsApi;
import com.zenrera.backend.basicStatsApi.model.CloudStat;
import com.zenrera.backend.basicStatsApi.model.PrideRix;
import com.zenrera.backend.basicStatsApi.model.StatsRankings;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import lanmetor.utils.GlobalConfig;
import lanmetor.utils.StatsUtils;

import dalvivex.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import model.LifetimeStats;

import statistics.RankingsPagerAdapter;

import view.LifetimeStatsView;

public class StatsFragment extends Fragment
{
	LifetimeStatsView lifetimeStatsView;
	/**
	 * Set from the settings in initLifetimeStats; every cache key, download-date key and request
	 * below uses it, so it must be set before any download starts.
	 */
	Statics.Difficulty difficulty;
	/**
	 * Holds only the most recently started download, and cancelDownload acts on that one alone.
	 */
	AsyncTask currentTask;
    /**
     * Written only by onStatsHelpClicked and onStatsHelpDone.
     */
    public boolean helpShowing = false;
    private BasicStatsApi myApiService = null;
    /**
     * The user's own rankings from the server or cache; setRankingsHelper fills its rank fields in
     * place.
     */
    private StatsRankings myStatsRankings;
    private PrideRix allStatsRankings;
    private Activity activity;
    /**
     * Day stamps compared by equality: each last-download date stays -1 until a download succeeds,
     * and dateToday is recomputed in setRankingsController.
     */
    private long lastDownloadMyRankingsDate, lastDownloadAllRankingsDate, dateToday;
    private View progressBar;

    ViewPager rankingsPager;
    RankingsPagerAdapter rankingsPagerAdapter;
    /**
     * Server-assigned id that StatsUploader stores after a first upload; -1 means none was stored,
     * so only the top lists are fetched.
     */
    long perDeviceId;
    String statsLabel = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // statsView is kept because every later lookup, including the private findViewById,
        // searches inside it.
        statsView = inflater.inflate(R.layout.lifetime_stats_plus, container, false);

        return statsView;
    }
	View statsView;

    @Override
    public void onActivityCreated(Bundle savedInstance)
	{
        super.onActivityCreated(savedInstance);

        // Rankings setup is deferred until the first global layout, so it runs once the inflated
        // view is attached and laid out.
        ViewTreeObserver viewTreeObserver = statsView.getViewTreeObserver();
        if (viewTreeObserver.isAlive())
		{
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
                @Override
                public void onGlobalLayout()
				{
                    // The listener removes itself on its first call so setup runs once; the older
                    // removal method is used below API 16, where the newer one does not exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
                        statsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
					else
					{
                        statsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // connect to activity
                    setRankingsController(getActivity(), statsView.findViewById(R.id.progress_layout));
                }
            });
        }
    }

    public void setRankingsController(Activity activity, View progressBar)
	{
		this.activity = activity;
		this.progressBar = progressBar;

        // The client is built once and reused; its root URL comes from the game settings, falling
        // back to the default constant.
        if (myApiService == null)
		{
            BasicStatsApi.Builder builder = new BasicStatsApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                    .setRootUrl(activity.getSharedPreferences(Statics.GAME_SETTINGS, Context.MODE_PRIVATE)
                            .getString(Statics.STATS_ROOT_URL, Statics.STATS_ROOT_URL_DEFAULT));

            myApiService = builder.build();
        }

        // Builds a day stamp by zeroing the time fields before the zone is applied; it only
        // changes when the date does, so equal stamps mean a download already happened today.
        Date now = new Date();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        dateToday = cal.getTimeInMillis();

        SharedPreferences statsPrefs = getCribStatsPrefs();
        // Downloads are kept per difficulty, as each difficulty has its own ranks.
        Statics.Difficulty level = SettingsFragment.getDifficulty(getActivity());
        // -1 is the default, which never equals a day stamp, so a difficulty never downloaded
        // before always fetches.
        lastDownloadMyRankingsDate = statsPrefs.getLong(Statics.LAST_DOWNLOAD_MY_RANKINGS_DATE + level, -1);
        lastDownloadAllRankingsDate = statsPrefs.getLong(Statics.LAST_DOWNLOAD_ALL_RANKINGS_DATE + level, -1);

        myStatsSet = false;
		// Read from the same preferences file that getCribStatsPrefs opens.
		perDeviceId = activity.getSharedPreferences
                ("crib_stats_filename",
                Context.MODE_PRIVATE).getLong("per_device_id", -1);

		GlobalConfig cfg = new GlobalConfig(getActivity());

		boolean isPractice = cfg.isPracticeEnabled();

        // initializing lifetime stats dependent upon difficulty setting
        initLifetimeStats(isPractice);

        // Rankings are fetched only for uploaded non-practice play, after initLifetimeStats has
        // set difficulty. Without a device id only the top lists load, and parseTopStats leaves
        // rankings off while no personal rankings are held.
        if (cfg.isUploadEnabled() && isPractice == false)
        {
            if (perDeviceId > -1)
            {
                getMyStats(perDeviceId);
            }
            else
            {
                getTopStats();
            }
        }
    }

    /**
     * Picks the preference key and header label for the difficulty, treating any value other than
     * MEDIUM or HARD as beginner, then loads both players' stored lifetime stats into the view.
     * Practice mode appends its own suffix to the key, so practice stats are stored apart from
     * normal ones.
     */
    private void initLifetimeStats(boolean isPractice)
    {
        difficulty = SettingsFragment.getDifficulty(getActivity());

        lifetimeStatsView = (LifetimeStatsView) findViewById(R.id.lifeTimeStats);

        Resources r = getResources();

        String statsKey;
        switch (difficulty)
        {
            case MEDIUM:
                statsKey = "INTERMEDIATE_KEY";
                statsLabel = r.getString(R.string.difficultMedium);
                break;

            case HARD:
                statsKey = "ADVANCED_KEY";
                statsLabel = r.getString(R.string.difficultAdvanced);
                break;

            default:
                statsKey = "BEGINNER_KEY";
                statsLabel = r.getString(R.string.difficultEasy);
        }

        String practiceKey = "";

        if (isPractice)
        {
            practiceKey = "enable_practice_test_1";
            statsLabel += " (Practice)";
        }

        // The two LifetimeStats share the difficulty and practice suffix and differ only by the
        // player prefix.
        LifetimeStats statsUI = new LifetimeStats("Kiddo" + statsKey + practiceKey,
                getContext());
        LifetimeStats statsPone = new LifetimeStats("Grandpa" + statsKey + practiceKey,
                getContext());

        statsUI.LoadStats();
        statsPone.LoadStats();

        lifetimeStatsView.setData(statsUI, statsPone);

        setStatsHeader();
    }

    /**
     * Shows statsLabel as set by initLifetimeStats; onCloseRankings calls this to replace the page
     * title written by onRankingsPageChanged.
     */
    private void setStatsHeader()
    {
        TextView tv = (TextView) statsView.findViewById(R.id.txtStatsHeader);
        tv.setText(statsLabel);
    }

    /**
     * True once personal rankings are held; cleared at setup and when the rankings request returns
     * null.
     */
    private boolean myStatsSet = false;

	/**
	 * Uses the cached rankings only when they were downloaded today and still parse; otherwise
	 * requests them from the server.
	 */
	private void getMyStats(long perDeviceId)
	{
        if (downloadMyToday())
        {
            StatsRankings statsRankingsResult = getMyStatsResult();
            if (statsRankingsResult == null)
            {
                makeStatsRankingsRequest(perDeviceId);
            }
            else
            {
                setMyStatsRankings(statsRankingsResult);
            }
        }
        else
        {
            makeStatsRankingsRequest(perDeviceId);
        }
    }

    /**
     * Starts the rankings download; the listener hides the progress view and, on a null result,
     * still goes on to the top lists. On success the date is recorded and the result cached before
     * setMyStatsRankings chains into getTopStats.
     */
    private void makeStatsRankingsRequest(long perDeviceId)
    {
        GetStatsRankings.StatsRankingsGetListener statsRankingsGetListener = new GetStatsRankings.StatsRankingsGetListener()
        {
            @Override
            public void onPrideRixPost(StatsRankings statsRankings)
            {
                hideProgressBar();

                if (statsRankings == null)
                {
                    myStatsSet = false;
                    getTopStats();
                }
                else
                {
                    recordMyDownloadDate();

                    saveMyStatsResult(statsRankings);
                    setMyStatsRankings(statsRankings);
                }
            }
        };

        showProgressBar();

        // The task takes a single parameter, so listener, device id, client and difficulty are
        // nested as ((listener, id), (service, difficulty)).
        Pair p1 = new Pair(statsRankingsGetListener, perDeviceId);
        Pair p2 = new Pair(myApiService, difficulty);

        Pair p = new Pair(p1, p2);

        currentTask = new GetStatsRankings().execute(p);
    }

    /**
     * Reads the cached JSON for the current difficulty; any exception while parsing leaves the
     * result null, which getMyStats treats as no cache and downloads again.
     */
    private StatsRankings getMyStatsResult()
    {
        SharedPreferences sp = getCribStatsPrefs();

        GsonFactory factory = new GsonFactory();
        String jsonString = sp.getString(Statics.DOWNLOADED_MY_STATS + difficulty, null);

        StatsRankings rankings = null;

        try
        {
            rankings = factory.fromString(jsonString, StatsRankings.class);
        }
        catch (Exception e)
        {
        }

        return rankings;
    }

    /**
     * A serialization failure is ignored, leaving whatever entry was cached before for this
     * difficulty.
     */
    private void saveMyStatsResult(StatsRankings myStatsResult)
    {
        GsonFactory factory = new GsonFactory();

        try
        {
            String json = factory.toString(myStatsResult);

            SharedPreferences.Editor ed = getCribStatsPrefs().edit();

            ed.putString(Statics.DOWNLOADED_MY_STATS + difficulty, json);

            ed.apply();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * The personal rankings must be stored before the top lists are requested, since parseTopStats
     * only computes ranks when both are present.
     */
    private void setMyStatsRankings(StatsRankings statsRankings)
    {
        myStatsRankings = statsRankings;
        myStatsSet = true;

        getTopStats();
    }

    /**
     * Same cache rule as getMyStats: a same-day download is reused if it parses, otherwise the
     * lists are fetched.
     */
    private void getTopStats()
	{
        if (downloadAllToday())
        {
            PrideRix savedTopStatsResult = getPrideRixResult();
            if (savedTopStatsResult == null)
            {
                makeTopStatsRequest();
            }
            else
            {
                parseTopStats(savedTopStatsResult);
            }
        }
        else
        {
            makeTopStatsRequest();
        }
    }

    private void makeTopStatsRequest()
    {
        GetTopStatsAsync.PrideRixListener prideRixListener = new GetTopStatsAsync.PrideRixListener()
        {
            @Override
            public void onBasicTopStatsGet(PrideRix result)
            {
                hideProgressBar();

                // On a null result any cached lists are shown, even ones from an earlier day, and
                // the download date is left unchanged so the next visit tries again.
                if (result == null)
                {
                    PrideRix prideRix = getPrideRixResult();
                    if (null != prideRix)
                    {
                        parseTopStats(prideRix);
                    }
                }
                else
                {
                    // The date is recorded only after the lists are saved and parsed.
                    saveTopStatsList(result);
                    parseTopStats(result);

                    recordAllDownloadDate();
                }
            }
        };

        showProgressBar();

        // Same nesting as the rankings request, with the top-stats listener in place of the
        // rankings one.
        Pair p1 = new Pair(prideRixListener, perDeviceId);
        Pair p2 = new Pair(myApiService, difficulty);

        Pair p = new Pair(p1, p2);

        currentTask = new GetTopStatsAsync().execute(p);
    }

    private PrideRix getPrideRixResult()
	{
        SharedPreferences sp = getCribStatsPrefs();

        GsonFactory factory = new GsonFactory();
        String jsonString = sp.getString(Statics.DOWNLOADED_ALL_STATS + difficulty, null);

        PrideRix stats = null;

        try
        {
            stats = factory.fromString(jsonString, PrideRix.class);
        }
        catch (Exception e)
        {
        }

        return stats;
    }

    /**
     * Keeps the lists even when personal rankings are missing, so initRankingsPager can still pass
     * them on; labels and ranks are set only when both sides are known.
     */
    private void parseTopStats(PrideRix prideRix)
	{

        allStatsRankings = prideRix;

        if (allStatsRankings != null && myStatsRankings != null)
        {
            lifetimeStatsView.enableRankings();

            lifetimeStatsView.setRankLabels(myStatsRankings);

            setRankingsHelper(allStatsRankings, myStatsRankings);
        }
    }

    /**
     * Writes one place per stat into sr by finding pubId in the matching top list; the skunk ranks
     * come from the percentage lists, and a stat whose list lacks the id gets -1.
     */
    private void setRankingsHelper(PrideRix cs, StatsRankings sr)
    {
        // get rank position (place) for each stat
        String pubId = sr.getPublicId();

        sr.setGamesPlayedRank(getRanking(cs.getGamesPlayed(), pubId));

        sr.setRatingRank(getRanking(cs.getRating(), pubId));

        sr.setWinPctRank(getRanking(cs.getWinPct(), pubId));

        sr.setScoreMarginRank(getRanking(cs.getScoreMargin(), pubId));

        sr.setAvgScoreRank(getRanking(cs.getAvgScore(), pubId));

        sr.setAvgHandRank(getRanking(cs.getAvgHand(), pubId));

        sr.setAvgCribRank(getRanking(cs.getAvgCrib(), pubId));

        sr.setAvgPegRank(getRanking(cs.getAvgPeg(), pubId));

        sr.setNumWinsRank(getRanking(cs.getTotalWins(), pubId));

        sr.setNumSkunksOppRank(getRanking(cs.getSkunkPct(), pubId));

        sr.setNumDblSkunksOppRank(getRanking(cs.getDblSkunkPct(), pubId));

        sr.setBestHandRank(getRanking(cs.getBiggestHand(), pubId));

        sr.setBestCribRank(getRanking(cs.getBiggestCrib(), pubId));

        sr.setBestPegRank(getRanking(cs.getBiggestPeg(), pubId));

        sr.setBestMugginsRank(getRanking(cs.getBiggestMuggins(), pubId));

        sr.setBiggestComebackRank(getRanking(cs.getBiggestComeback(), pubId));

        sr.setBiggestLeadRank(getRanking(cs.getBiggestLead(), pubId));

        sr.setStolenCribsRank(getRanking(cs.getStolenCribs(), pubId));

        sr.setStinkHolesRank(getRanking(cs.getStinkholes(), pubId));

        sr.setClub16sRank(getRanking(cs.getClub16(), pubId));

        sr.setClub17sRank(getRanking(cs.getClub17(), pubId));

        sr.setClub18sRank(getRanking(cs.getClub18(), pubId));

        sr.setClub20sRank(getRanking(cs.getClub20(), pubId));

        sr.setClub21sRank(getRanking(cs.getClub21(), pubId));

        sr.setClub22sRank(getRanking(cs.getClub22(), pubId));

        sr.setClub23sRank(getRanking(cs.getClub23(), pubId));

        sr.setClub24sRank(getRanking(cs.getClub24(), pubId));

        sr.setClub28sRank(getRanking(cs.getClub28(), pubId));

        sr.setClub29sRank(getRanking(cs.getClub29(), pubId));
    }

    // rank increases only when the stat value changes, so ties share a place; -1 if not listed
    private Integer getRanking(List<CloudStat> cs, String pubId)
    {
        // Example: stats 50, 50, 40 with ids a, b, c give a and b place 1 and c place 2, because i
        // only grows when a value differs from the one before it, so equal values must sit next to
        // each other in the list to share a place.
        int i = 1;
        CloudStat statPrev = null;

        for(CloudStat c : cs)
        {
            if (statPrev != null)
            {
                if (c.getStat().equals(statPrev.getStat()) == false)
                {
                    i++;
                }
            }
            statPrev = c;

            if (c.getCloudStatDataId().equals(pubId))
            {
                return i;
            }
        }
        return new Integer(-1);
    }

    // save given top stats
    private void saveTopStatsList(PrideRix prideRix)
    {
        GsonFactory factory = new GsonFactory();

        try
        {
            String json = factory.toString(prideRix);

            SharedPreferences.Editor ed = getCribStatsPrefs().edit();

            ed.putString(Statics.DOWNLOADED_ALL_STATS + difficulty, json);

            ed.apply();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Reflects the container's visibility, which onStatsRatingClicked and onCloseRankings toggle.
     */
    public boolean isRankingsVisible()
	{
        return findViewById(R.id.rankingsContainer).getVisibility() == View.VISIBLE;
    }

    public void cancelDownload()
	{
        // Only an unfinished task is cancelled, and passing true lets the running background work
        // be interrupted.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            currentTask.cancel(true);
        }
    }

    /**
     * The panel is made visible before the slide-in animation starts so the animation plays on a
     * shown view.
     */
    public void onStatsHelpClicked()
	{
        this.helpShowing = true;

        final View v = findViewById(R.id.statsHelp);

        v.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);

        v.startAnimation(animation);
    }

    /**
     * The panel stays visible while the closing animation plays and is hidden only after it ends.
     */
    public void onStatsHelpDone()
	{
        final View v = findViewById(R.id.statsHelp);

        this.helpShowing = false;

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);

        animation.setAnimationListener(new Animation.AnimationListener()
		{
            @Override
            public void onAnimationStart(Animation animation)
			{
            }

            @Override
            public void onAnimationEnd(Animation animation)
			{
                // Hiding is posted as a separate message instead of being done inside the
                // animation callback; the Handler binds to the looper of the thread it is created
                // on.
                new Handler().post(new Runnable()
				{
                    @Override
                    public void run()
					{
                        v.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
			{
            }
        });

        v.startAnimation(animation);
    }

    /**
     * Switches from the rankings pager back to the stats list and restores the difficulty header.
     */
    public void onCloseRankings()
	{
        findViewById(R.id.lifeTimeStatsItems).setVisibility(View.VISIBLE);
        findViewById(R.id.rankingsContainer).setVisibility(View.GONE);

        setStatsHeader();
    }

    /**
     * Maps the tapped stat view to its label and opens the pager at that label's position in
     * sortOrdersLabelsIds, or at page 0 when the label is not found.
     */
    public void onStatsRatingClicked(View v)
	{
        int defaultLabel = StatsUtils.getLabelForId(v.getId());

        initRankingsPager();

        findViewById(R.id.lifeTimeStatsItems).setVisibility(View.GONE);
        findViewById(R.id.rankingsContainer).setVisibility(View.VISIBLE);

        int d = 0;
		for (int i = 0; i < StatsUtils.sortOrdersLabelsIds.length; i++)
		{
			if (defaultLabel == StatsUtils.sortOrdersLabelsIds[i])
			{
				d = i;
				break;
			}
		}

		// The analytics call after this line casts the host activity to CribPlusActivity, so any
		// other host makes it throw ClassCastException.
		String rankItem = getString(StatsUtils.sortOrdersLabelsIds[d]);
		((CribPlusActivity) getActivity()).selectEvent("Stats Rank", rankItem);

        rankingsPager.setCurrentItem(d);
        // The page handler is also called directly so the header and arrows match the starting
        // page, not only after a swipe.
        onRankingsPageChanged(d);
    }

    /**
     * Builds a fresh adapter from the current personal rankings and top lists each time the pager
     * opens, and keeps two pages on each side of the current one alive offscreen.
     */
    private void initRankingsPager()
	{
        rankingsPagerAdapter = new RankingsPagerAdapter(getActivity()
                , myStatsRankings
                , allStatsRankings
                 );

        rankingsPager = (ViewPager) statsView.findViewById(R.id.rankingsPager);
        rankingsPager.setOffscreenPageLimit(2);
        rankingsPager.setAdapter(rankingsPagerAdapter);
        rankingsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
            @Override
            public void onPageSelected(int position)
			{
                onRankingsPageChanged(position);
            }
        });
    }

    /**
     * position runs from 0 to count - 1; the header only changes when position also indexes
     * sortOrdersLabelsIds.
     */
    private void onRankingsPageChanged(int position)
	{
        setArrows(position, rankingsPagerAdapter.getCount() - 1);

        if (position > -1 && position < StatsUtils.sortOrdersLabelsIds.length)
		{
            TextView tv = (TextView) statsView.findViewById(R.id.txtStatsHeader);
            tv.setText(getString(StatsUtils.sortOrdersLabelsIds[position]));
        }
    }

    /**
     * Hides the previous arrow on the first page and the next arrow on the last; with a single
     * page, position 0 equals maxPosition and both are hidden.
     */
    private void setArrows(int position, int maxPosition)
	{
        if (position == maxPosition && position == 0)
		{
            findViewById(R.id.statsArrowPrev).setVisibility(View.GONE);
            findViewById(R.id.statsArrowNext).setVisibility(View.GONE);
        }
		else if (position == 0)
		{
            findViewById(R.id.statsArrowPrev).setVisibility(View.GONE);
            findViewById(R.id.statsArrowNext).setVisibility(View.VISIBLE);
        }
		else if (position == maxPosition)
		{
            findViewById(R.id.statsArrowPrev).setVisibility(View.VISIBLE);
            findViewById(R.id.statsArrowNext).setVisibility(View.GONE);
        }
		else
		{
            findViewById(R.id.statsArrowPrev).setVisibility(View.VISIBLE);
            findViewById(R.id.statsArrowNext).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches statsView, so it may only be used after onCreateView.
     */
    private View findViewById(int id)
    {
        return statsView.findViewById(id);
    }

    /**
     * progressBar is null until setRankingsController runs, so the show and hide calls do nothing
     * before that.
     */
    private void showProgressBar()
	{
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar()
	{
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on the activity field, which setRankingsController sets, so cache reads and writes
     * must come after it.
     */
    private SharedPreferences getCribStatsPrefs()
    {
        return activity.getSharedPreferences("crib_stats_filename", Context.MODE_PRIVATE);
    }

    /**
     * Stores today's stamp for this difficulty so later visits on the same day use the cached
     * rankings.
     */
    private void recordMyDownloadDate()
    {
        lastDownloadMyRankingsDate = dateToday;
        getCribStatsPrefs().edit().putLong
                (Statics.LAST_DOWNLOAD_MY_RANKINGS_DATE + difficulty, lastDownloadMyRankingsDate).apply();
    }

    private void recordAllDownloadDate()
    {
        lastDownloadAllRankingsDate = dateToday;
        getCribStatsPrefs().edit().putLong
                (Statics.LAST_DOWNLOAD_ALL_RANKINGS_DATE + difficulty, lastDownloadAllRankingsDate).apply();
    }

    /**
     * True only when the stored stamp equals today's; the default -1 never matches.
     */
    private boolean downloadMyToday()
    {
        return lastDownloadMyRankingsDate == dateToday;
    }

    private boolean downloadAllToday()
    {
        return lastDownloadAllRankingsDate == dateToday;
    }


}
