/*
 * Tests lifetime stats, the stats upload and the rankings against a local StatsServer that is
 * started before each test and stopped after it. setUp runs every AsyncTask inline and writes
 * preferences for a user past setup: Intermediate (difficulty 1), uploading as Neo Tron, with the
 * server's root URL. The tests then change these keys as needed. book plays two Players' Scores
 * hand by hand and saves them through LifetimeStats, and endMatch sets off the upload path. rows,
 * page and header read the stats screens back as text, and the assertions compare that text with
 * the exact requests the server recorded.
 */
package dalvivex.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalvivex.AppDriver;
import dalvivex.R;
import lanmetor.model.Score;
import model.LifetimeStats;
import model.Player;
import statsserver.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lifetime stats, the stats upload and the rankings (jobs 20-22), against the stand-in stats
 * server (stubs/server) on 127.0.0.1. The app's AsyncTasks run on the calling thread here, so each
 * network call has ended when the next idle has run its result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StatsTest {
    /**
     * Stats keys are a player name followed by this level key, plus the practice key in practice
     * mode.
     */
    private static final String MEDIUM = "INTERMEDIATE_KEY";
    private static final String PRACTICE = "enable_practice_test_1";

    private StatsServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; its rootUrl is then stored so the app talks to this server.
        server = new StatsServer(0).start();
        // Without this the tasks would run on another executor, and requests() could be read
        // before they arrive.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A returning user past setup, at the Intermediate difficulty, uploading, not practising.
        ctx.getSharedPreferences("whats_new_filename", 0).edit().putInt("whats_new_version", 30).commit();
        // commit rather than apply, so the values are written before the app is launched.
        settings().putBoolean("SETUP_COMPLETE_3", true).putInt("game_difficulty", 1)
                .putBoolean(PRACTICE, false).putBoolean("enable_stat_upload", true)
                .putString("nickname", "Neo Tron")
                .putString(Statics.STATS_ROOT_URL, server.rootUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lifetimeStatsShowTheCurrentDifficultysFiguresThenHelpAndBack() throws Exception {
        // Two Intermediate matches give one win and one loss, hence 50.0 win %; the Beginner win
        // and the practice loss must not appear in this table.
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        bookSkunkedLoss("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        bookWin("KiddoBEGINNER_KEY", "GrandpaBEGINNER_KEY");
        bookSkunkedLoss("Kiddo" + MEDIUM + PRACTICE, "Grandpa" + MEDIUM + PRACTICE);
        // Upload is off for this part, so every rank column shows '-'.
        settings().putBoolean("enable_stat_upload", false).commit();
        AppDriver app = new AppDriver().launch().idle(1000).tap("Stats");
        app.screenshot("stats-lifetime");

        assertEquals("Intermediate", header(app));
        // Average score traced: the user scored 121 and 66, (121 + 66) / 2 = 93.5; Grandpa scored
        // 120 and 121, giving 120.5. Average hand is 123 points over 8 hands = 15.4.
        assertEquals(Arrays.asList("You | Grandpa | Rank", "Wins | 1 | 1 | -", "Win % | 50.0 | 50.0 | -",
                "Rating | 47.0 | 74.0 | -", "Average score | 93.5 | 120.5 | -",
                "Average hand | 15.4 | 17.0 | -", "Average crib | 9.3 | 15.0 | -",
                "Average pegging | 3.4 | 5.4 | -", "Times skunked | 1 | 0 | -",
                "Times double skunked | 0 | 0 | -", "Stolen cribs | 1 | 1 | -", "Stinkholes | 0 | 1 | -",
                "Best hand | 28 | 29 | -", "Best crib | 19 | 29 | -", "Best pegging | 6 | 10 | -",
                "Best hand + crib | 40 | 53 | -", "Best hand + crib + pegging | 45 | 63 | -",
                "Biggest lead | 32 | 55 | -", "Biggest comeback | 13 | 32 | -",
                "Biggest lead blown | 32 | 13", "Most lead changes | 3 | 3 | -", "Muggins points | 0 | 2",
                "Best muggins | 0 | 2 | -", "Missed points | 3 | 0", "Most missed at once | 3 | 0",
                "16-point hands and cribs | 2 | 0 | -", "20-point hands and cribs | 0 | 2 | -",
                "21-point hands and cribs | 0 | 1 | -", "22-point hands and cribs | 1 | 0 | -",
                "24-point hands and cribs | 1 | 1 | -", "28-point hands and cribs | 1 | 0 | -",
                "29-point hands and cribs | 0 | 2 | -"), rows(app));

        app.tap("Help");
        assertTrue(app.texts().contains("Stats help"));
        app.tap("Done").idle(1000);
        assertTrue(!app.texts().contains("Stats help") && app.texts().contains("Average score"));
        // Called on the activity directly; the idle lets the return to the menu finish.
        app.top().onBackPressed();
        app.idle(1000);
        assertTrue(app.texts().contains("New Game") && !app.texts().contains("Wins"));

        // Practice mode keeps its own figures, and has no rankings even with the upload on.
        settings().putBoolean(PRACTICE, true).putBoolean("enable_stat_upload", true).commit();
        app.tap("Stats");
        // The header gains "(Practice)", and the figures come from the practice-key record, where
        // only the loss was booked: 0 wins for the user, 1 for Grandpa.
        assertEquals("Intermediate (Practice)", header(app));
        assertEquals("Wins | 0 | 1 | -", rows(app).get(1));
        // No request at all is made, neither for ranks nor for boards, even with the upload on.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void endOfMatchUploadRegistersOnceThenUpdates() throws Exception {
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        bookSkunkedLoss("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        AppDriver app = new AppDriver().launch().idle(1000);

        // The first upload finds no per_device_id, so it registers with a POST, and the id it
        // returns is stored; hence id >= 0.
        endMatch(app, Score.SkunkState.GOT_SKUNKED);
        long id = deviceId();
        assertTrue(id >= 0);
        assertEquals(Arrays.asList("POST basicStats/insertPrideRix?name=Neo%20Tron"), server.requests());
        // Level 1 is the Intermediate block; levels 0 and 2 must stay empty.
        JsonObject medium = server.stats(id, 1);
        assertEquals(2, medium.get("gamesPlayed").getAsInt());
        // Figures are sent multiplied by 1000: 50.0 win % becomes 50000, and the 47.0 rating
        // becomes 47000.
        assertEquals(50000, medium.get("winPct").getAsInt());
        assertEquals(19, medium.get("bestCrib").getAsInt());
        // Own crib points per game are 37 / 2 = 18.5, not 18 (BasicStatsUtils).
        assertEquals(-27000, medium.get("scoreMargin").getAsInt());
        assertEquals(47000, medium.get("rating").getAsInt());
        assertTrue(!server.stats(id, 0).has("gamesPlayed") && !server.stats(id, 2).has("gamesPlayed"));

        // A third booked game, after which the upload reuses the stored id with a PUT, and
        // gamesPlayed becomes 3.
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        endMatch(app, Score.SkunkState.WON);
        assertEquals(id, deviceId());
        assertEquals("PUT basicStats/updatePrideRix?name=Neo%20Tron&perDeviceId=" + id, server.requests().get(1));
        assertEquals(3, server.stats(id, 1).get("gamesPlayed").getAsInt());
    }

    @Test
    public void practiceMatchesAreNotUploadedAndAnUnknownIdRegistersAgain() throws Exception {
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        // With practice on, the match ends without any request.
        settings().putBoolean(PRACTICE, true).commit();
        AppDriver app = new AppDriver().launch().idle(1000);
        endMatch(app, Score.SkunkState.WON);
        assertTrue(server.requests().isEmpty());

        settings().putBoolean(PRACTICE, false).commit();
        // The server never issued this id, so the PUT is followed by a POST that registers again
        // and stores the new id.
        statsPrefs().putLong("per_device_id", 12345).commit();
        endMatch(app, Score.SkunkState.WON);
        assertEquals(Arrays.asList("PUT basicStats/updatePrideRix?name=Neo%20Tron&perDeviceId=12345",
                "POST basicStats/insertPrideRix?name=Neo%20Tron"), server.requests());
        // The new record holds only the single booked win.
        assertEquals(1, server.stats(deviceId(), 1).get("gamesPlayed").getAsInt());
    }

    @Test
    public void rankingsShowBesideEachFigureAndOpenOnTheTappedFiguresPage() throws Exception {
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        bookSkunkedLoss("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        AppDriver app = new AppDriver().launch().idle(1000);
        endMatch(app, Score.SkunkState.GOT_SKUNKED);
        // Ace sits above the user on both win % and best crib; Bob ties on win % and has a lower
        // best crib.
        player("Ace", 75000, 24);
        player("Bob", 50000, 12);

        app.tap("Stats");
        app.screenshot("stats-ranks");
        List<String> rows = rows(app);
        // The ranks follow the seeded values: win % is 2 behind Ace's 75000 even with Bob tied at
        // 50000, best crib is 2 between 24 and 12, and biggest lead is 1 since the others hold 1.
        assertEquals("Win % | 50.0 | 50.0 | 2", rows.get(2));
        assertEquals("Best crib | 19 | 29 | 2", rows.get(13));
        assertEquals("Biggest lead | 32 | 55 | 1", rows.get(17));
        assertTrue(server.requests().containsAll(Arrays.asList("GET stats?perDeviceId=" + deviceId()
                + "&skillLevel=1", "GET leaderBoards?perDeviceId=" + deviceId() + "&skillLevel=1")));

        // Tapping a figure's rank opens the rankings pager on that figure's page.
        app.top().findViewById(R.id.bestCribRanking).performClick();
        app.idle(1000).screenshot("stats-rankings-best-crib");
        assertEquals("Best Crib", header(app));
        // The user's own row is the one marked with "*".
        assertEquals(Arrays.asList("1 | Ace | 24", "*2 | Neo Tron | 19", "3 | Bob | 12"), page(app));

        app.top().onBackPressed();
        app.idle(1000);
        assertEquals("Intermediate", header(app));
        assertTrue(app.texts().contains("Average score"));

        // Later the same day at another difficulty, its own ranks and boards are fetched.
        app.top().onBackPressed();
        // Difficulty 2 must change the skillLevel in both the stats and the leaderBoards request.
        settings().putInt("game_difficulty", 2).commit();
        app.idle(1000).tap("Stats");
        assertTrue(server.requests().toString(), server.requests().containsAll(Arrays.asList(
                "GET stats?perDeviceId=" + deviceId() + "&skillLevel=2",
                "GET leaderBoards?perDeviceId=" + deviceId() + "&skillLevel=2")));
    }

    @Test
    public void aDeviceTheServerDoesNotKnowGetsNoRanks() throws Exception {
        bookWin("Kiddo" + MEDIUM, "Grandpa" + MEDIUM);
        player("Ace", 75000, 24);
        // An id the server does not know, while Ace exists, so the boards have content even though
        // the own ranks fail.
        statsPrefs().putLong("per_device_id", 12345).commit();
        AppDriver app = new AppDriver().launch().idle(1000).tap("Stats");
        // Its own ranks fail (404), the boards still load, and no rank is shown.
        assertEquals(Arrays.asList("GET stats?perDeviceId=12345&skillLevel=1",
                "GET leaderBoards?perDeviceId=12345&skillLevel=1"), server.requests());
        assertEquals("Win % | 100.0 | 0.0 | -", rows(app).get(2));
        // With no rank of its own, the ranking button is disabled.
        assertTrue(!app.top().findViewById(R.id.winPctRanking).isEnabled());
    }

    private SharedPreferences.Editor settings() {
        return ctx.getSharedPreferences(Statics.GAME_SETTINGS, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences.Editor statsPrefs() {
        return ctx.getSharedPreferences("crib_stats_filename", Context.MODE_PRIVATE).edit();
    }

    private long deviceId() {
        // Returns -1 when no id has been stored yet.
        return ctx.getSharedPreferences("crib_stats_filename", Context.MODE_PRIVATE).getLong("per_device_id", -1);
    }

    /**
     * Ends a match as CribFragment does once its stats are booked. The game-over screen it starts is
     * left out (the match tests cover it).
     */
    private static void endMatch(AppDriver app, Score.SkunkState state) {
        ((CribPlusActivity) app.top()).onEndGame(state);
        // Idling runs the posted work, including the upload results that the inline executor
        // delivered.
        ShadowLooper.idleMainLooper();
        // The game-over activity must be started with skunkState, which shows that onEndGame ran
        // through.
        assertTrue(shadowOf(app.top()).getNextStartedActivityForResult().intent.hasExtra("skunkState"));
    }

    /** Another player at the Intermediate level, with a win % and a best crib. */
    private void player(String name, int winPct, int bestCrib) {
        JsonObject block = new JsonObject();
        // Every other figure is 1, so players differ only in win % and best crib.
        for (String f : new String[]{"gamesPlayed", "numWins", "rating", "avgScore", "scoreMargin",
                "avgHand", "avgCrib", "avgPeg", "biggestLead", "bestHand", "bestPeg"}) {
            block.addProperty(f, 1);
        }
        block.addProperty("winPct", winPct);
        block.addProperty("bestCrib", bestCrib);
        JsonObject request = new JsonObject();
        // The figures are sent under medStats, the Intermediate block that ranks are read against.
        request.add("medStats", block);
        server.insert(name, request);
    }

    private static String header(AppDriver app) {
        return ((TextView) app.top().findViewById(R.id.txtStatsHeader)).getText().toString();
    }

    /** The shown rows of the lifetime stats table, their texts joined by " | ". */
    private static List<String> rows(AppDriver app) {
        List<String> rows = new ArrayList<>();
        ViewGroup table = (ViewGroup) app.top().findViewById(R.id.lifeTimeStats);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Hidden rows are skipped, so the list matches what the user sees.
            if (table.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(join((ViewGroup) table.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The rows of the rankings page on screen; a row marked as the user's starts with "*". */
    private static List<String> page(AppDriver app) {
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.rankingsPager);
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < pager.getChildCount(); p++) {
            // Only the child whose left edge equals the pager's scroll offset is the page on
            // screen; ViewPager keeps neighbouring pages attached too.
            if (pager.getChildAt(p).getLeft() == pager.getScrollX()) {
                ViewGroup items = (ViewGroup) pager.getChildAt(p).findViewById(R.id.prideRixItems);
                for (int i = 0; i < items.getChildCount(); i++) {
                    ViewGroup row = (ViewGroup) items.getChildAt(i);
                    // The user's row is recognised by the stats_grad_switcheroo background on its
                    // first cell.
                    boolean mine = shadowOf(row.getChildAt(0).getBackground()).getCreatedFromResId()
                            == R.drawable.stats_grad_switcheroo;
                    rows.add((mine ? "*" : "") + join(row));
                }
            }
        }
        return rows;
    }

    private static String join(ViewGroup row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Children that are not TextViews are skipped, so they add no separators.
            if (row.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) row.getChildAt(i)).getText().toString());
            }
        }
        return String.join(" | ", texts);
    }

    /**
     * A 121 to 120 win, the user dealing first: hands of {user's pegging, hand, crib, Grandpa's
     * pegging, hand, crib}; the user missed 3 points and Grandpa took 2 muggins.
     */
    private void bookWin(String uiKey, String poneKey) {
        // The user's columns sum to 121 (15 pegging, 88 hand, 18 crib); Grandpa's sum to 118 (20 +
        // 78 + 20), and his 2 muggins bring him to 120.
        book(uiKey, poneKey, true, 3, 2, new int[][]{{5, 24, 16, 8, 5, 0}, {2, 8, 0, 6, 29, 20},
                {4, 16, 2, 1, 12, 0}, {2, 28, 0, 3, 20, 0}, {2, 12, 0, 2, 12, 0}});
    }

    /** A 66 to 121 loss (skunked), Grandpa dealing first. */
    private void bookSkunkedLoss(String uiKey, String poneKey) {
        // The user scores 12 + 35 + 19 = 66 and Grandpa 23 + 58 + 40 = 121.
        book(uiKey, poneKey, false, 0, 0, new int[][]{{6, 22, 0, 10, 24, 29}, {2, 6, 19, 9, 21, 0},
                {4, 7, 0, 4, 13, 11}});
    }

    /** Plays the hands into the game's Score objects and books the match as CribFragment.saveGame does. */
    private void book(String uiKey, String poneKey, boolean uiDealsFirst, int uiMissed, int poneMuggins,
                      int[][] hands) {
        Player ui = new Player("p1", "Kiddo", null);
        Player pone = new Player("p2", "Grandpa", null);
        ui.setFirstDealer(uiDealsFirst);
        pone.setFirstDealer(!uiDealsFirst);
        Score us = ui.getScore();
        Score them = pone.getScore();
        // Alternates after every hand and is passed to collectStats, so each side knows whether it
        // dealt that hand.
        boolean uiDeals = uiDealsFirst;
        for (int[] h : hands) {
            us.increment(h[0], Score.HAND_TYPE.PEG);
            us.increment(h[1], Score.HAND_TYPE.HAND);
            us.increment(h[2], Score.HAND_TYPE.CRIB);
            them.increment(h[3], Score.HAND_TYPE.PEG);
            them.increment(h[4], Score.HAND_TYPE.HAND);
            them.increment(h[5], Score.HAND_TYPE.CRIB);
            // Collected once both sides' points for the hand are in, and before the hand is
            // finalized and reset.
            us.collectStats(uiDeals, them);
            them.collectStats(!uiDeals, us);
            us.finalizeAndResetHand();
            them.finalizeAndResetHand();
            uiDeals = !uiDeals;
        }
        // Missed points and muggins are added once, after all the hands.
        us.increment(uiMissed, Score.HAND_TYPE.MISSED);
        them.increment(poneMuggins, Score.HAND_TYPE.MUG);
        // The higher total wins; with equal totals Grandpa would be taken as the winner.
        Score winner = us.getScore() > them.getScore() ? us : them;
        Score loser = winner == us ? them : us;
        winner.takeWin(loser);
        loser.takeLoss(winner);

        LifetimeStats uiStats = new LifetimeStats(uiKey, ctx);
        LifetimeStats poneStats = new LifetimeStats(poneKey, ctx);
        // Loading first builds on any record already saved under the key, so repeated book calls
        // add up, as the three-game upload relies on.
        uiStats.LoadStats();
        poneStats.LoadStats();
        uiStats.SaveGame(ui);
        poneStats.SaveGame(pone);
        // Ratings are computed only after both games are saved, each against the other's updated
        // record, and then both are stored.
        uiStats.calculateRating(poneStats);
        poneStats.calculateRating(uiStats);
        uiStats.SaveStats();
        poneStats.SaveStats();
    }
}
