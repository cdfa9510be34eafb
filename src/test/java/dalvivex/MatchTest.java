package dalvivex;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import dalvivex.MatchPlayer.Phase;
import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.GameWinActivity;
import dalvivex.activities.Statics;
import lanmetor.analyzer.SubOptimalRecorder;
import lanmetor.cribboard.CribBoard;
import lanmetor.cribboard.CribHole;
import lanmetor.model.Score;
import model.Game;
import model.LifetimeStats;
import model.Player;
import view.LayoutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A whole match against the computer in AUTO count mode, played by the user's gestures from New
 * Game to the end-of-game panel, once per difficulty, each ending by one of the panel's ways out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MatchTest {

    @Test
    public void easyMatchThenDoneGoesToTheMenu() throws Exception {
        MatchPlayer m = playMatch(Statics.Difficulty.EASY);
        // No rating prompt in the way (RateAppTest covers the prompt).
        MatchPlayer.settings().getGamePreferences().edit().putBoolean(CribPlusActivity.RATE_CHO, false).apply();
        m.app.tap("Done").idle(1000);
        List<String> menu = m.app.texts();
        assertTrue(menu.toString(), menu.contains("New Game") && menu.contains("Rematch"));
        assertEquals(Phase.MENU, m.phase());
    }

    @Test
    public void mediumMatchThenRematchStartsANewMatchDealtByTheLoser() throws Exception {
        MatchPlayer m = playMatch(Statics.Difficulty.MEDIUM);
        Game game = m.game();
        boolean userWon = game.getPlayer().getTurnState() == Player.TurnState.GAME_WINNER;
        m.app.tap("Rematch");
        m.seen.clear();
        m.playUntil(userWon ? Phase.DISCARD : Phase.DEAL);
        assertTrue("scores reset", game.getPlayer().getScore().getScore() == 0
                && game.getPone().getScore().getScore() == 0);
        assertShows(m, game);
        assertEquals("the loser deals", !userWon, game.getPlayer().getIsDealer());
        assertTrue(m.messages.toString(), m.messages.contains(userWon ? "Grandpa deals" : "Ya can't play ya gotta deal!"));
        assertEquals(Phase.COUNT, m.playUntil(Phase.COUNT));
        assertFalse("no cut for deal in a rematch", m.seen.contains(Phase.CUT_FOR_DEAL));
    }

    @Test
    public void hardMatch() throws Exception {
        playMatch(Statics.Difficulty.HARD);
    }

    /**
     * A drag that the system takes away (ACTION_CANCEL) puts the card back at its size and place,
     * and the next touch starts a drag again.
     */
    @Test
    public void aCancelledDragPutsTheCardBackAndTheNextDragStarts() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        View card = m.cards(m.user().getHand()).get(0);
        float x = card.getX(), y = card.getY();
        long t = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        m.app.idle(300);
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 60, 40, 0));
        m.app.idle(500);
        assertEquals(1f, card.getScaleX(), 0.01f);
        assertEquals(x, card.getX(), 0.5f);
        assertEquals(y, card.getY(), 0.5f);
        assertTrue("the next touch is taken",
                card.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * A user who reaches 121 while Grandpa is short of 61 sees the fireworks, and the panel gives
     * the double skunk to the user. The match is shortened: the user starts the first hand with
     * 119 points, as if from earlier hands.
     */
    @Test
    public void winnerSeesFireworksAndTheDoubleSkunkOnThePanel() throws Exception {
        MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.EASY, Statics.CountMode.AUTO);
        m.playUntil(Phase.DISCARD);
        Score score = m.user().getScore();
        score.increment(119, Score.HAND_TYPE.HAND);
        score.finalizeAndResetHand();
        m.playUntil(Phase.GAME_OVER);
        assertTrue(m.app.top() instanceof GameWinActivity);
        // The screen's timer acts in 100 ms windows (7000 > left > 6900) that a device's ticks,
        // a few ms late, fall into; Robolectric's exact ticks sit on the edges, so the next tick
        // is made late, into the middle of the window.
        long left = ReflectionHelpers.<Long>getField(ReflectionHelpers.getField(m.app.top(), "timer"),
                "mStopTimeInFuture") - android.os.SystemClock.elapsedRealtime();
        assertTrue("timer at " + left, left > 7000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(left - 6950));
        m.app.idle(1000);
        View sky = m.view(R.id.skyView);
        // The sky launches its rockets at random: seeded, it does the same each run.
        ReflectionHelpers.setField(sky, "random", new java.util.Random(1));
        int sparks = 0;
        for (int frame = 0; frame < 160 && sparks < 40; frame++) { // the sky moves on frame by frame
            m.app.idle(50);
            sparks = ReflectionHelpers.<List<?>>getField(sky, "sparks").size();
        }
        assertTrue("fireworks: " + sparks + " sparks", sky.isShown() && sparks >= 40);
        for (int frame = 0; frame < 8; frame++) {
            m.app.idle(50);
        }
        m.app.screenshot("match-win-fireworks");
        m.playToEnd();
        List<String> panel = m.app.texts();
        int at = panel.indexOf("Skunks");
        assertEquals(panel.toString(), java.util.Arrays.asList("2", "0"), panel.subList(at + 1, at + 3));
    }

    /**
     * Plays a match to the end-of-game panel, checking on the way that the count panel shows the
     * non-dealer's hand, the dealer's hand and the crib (and closes by Done, or Back the first
     * time), that the scores, the 31 count and the pegs show the points, the right end screen,
     * the booked lifetime stats and the panel: the scores, their parts, the analysis sections.
     */
    private static MatchPlayer playMatch(Statics.Difficulty difficulty) throws Exception {
        MatchPlayer m = MatchPlayer.newGame(difficulty, Statics.CountMode.AUTO);
        m.screenshots = "match-" + difficulty;
        Game game = null;
        int counts = 0;
        Phase p;
        while ((p = m.playUntil(Phase.PLAY, Phase.COUNT, Phase.GAME_OVER)) != Phase.GAME_OVER) {
            game = m.game();
            if (p == Phase.PLAY) {
                assertEquals(String.valueOf(game.getScore31().getScore()),
                        ((TextView) m.view(R.id.score31)).getText().toString());
            } else {
                boolean userDeals = game.getPlayer().getIsDealer();
                String dealer = userDeals ? "Your" : "Grandpa's";
                // The panel lists the non-dealer's hand, then the dealer's hand and crib.
                android.view.ViewGroup rows = (android.view.ViewGroup) m.view(R.id.countContainer);
                List<String> headers = new java.util.ArrayList<>();
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (rows.getChildAt(i) instanceof TextView) {
                        headers.add(((TextView) rows.getChildAt(i)).getText().toString());
                    }
                }
                assertEquals(java.util.Arrays.asList(userDeals ? "Grandpa's hand" : "Your hand",
                        dealer + " hand", dealer + " crib"), headers);
                assertShows(m, game);
                // The count runs on the non-dealer's side, whoever played the last card.
                assertEquals(Player.TurnState.COUNT, (userDeals ? game.getPone() : game.getPlayer()).getTurnState());
                if (counts++ == 0) {
                    m.app.back(); // Back closes the count panel as Done does
                    continue;
                }
            }
            m.move();
        }
        int user = game.getPlayer().getScore().getScore();
        int grandpa = game.getPone().getScore().getScore();
        assertTrue(user + "-" + grandpa, Math.max(user, grandpa) >= 121 && Math.min(user, grandpa) < 121);
        assertEquals(user >= 121, m.app.top() instanceof GameWinActivity);

        m.playToEnd();
        List<String> panel = m.app.texts();
        int at = panel.indexOf("Final score");
        assertEquals(panel.toString(), String.valueOf(user), panel.get(at + 1));
        assertEquals(String.valueOf(grandpa), panel.get(at + 2));
        for (int side = 1; side <= 2; side++) { // points by hand, crib and pegging add up (to 121 at most)
            int sum = 0;
            for (String row : new String[]{"Hand points", "Crib points", "Pegging points"}) {
                sum += Integer.parseInt(panel.get(panel.indexOf(row) + side));
            }
            assertEquals(panel.toString(), side == 1 ? user : grandpa, Math.min(sum, 121));
        }
        SubOptimalRecorder kept = ReflectionHelpers.<LayoutManager>getField(m.fragment(), "layoutManager")
                .getSubOptimalRecorder();
        assertEquals(!kept.subOptimalDiscards.isEmpty(), m.view(R.id.suboptimalDiscardsContainer).isShown());
        assertEquals(!kept.subOptimalPlays.isEmpty(), m.view(R.id.suboptimalPlaysContainer).isShown());

        String key = "Kiddo" + new String[]{"BEGINNER_KEY", "INTERMEDIATE_KEY", "ADVANCED_KEY"}[difficulty.ordinal()]
                + "enable_practice_test_1";
        LifetimeStats stats = new LifetimeStats(key, RuntimeEnvironment.getApplication());
        stats.LoadStats();
        assertEquals(1, stats.getGamesPlayed());
        assertEquals(user >= 121 ? 1 : 0, stats.getWins());

        assertTrue(m.seen.toString(), m.seen.containsAll(java.util.EnumSet.of(Phase.CUT_FOR_DEAL, Phase.DEAL,
                Phase.DISCARD, Phase.CUT_STARTER, Phase.PLAY, Phase.COUNT, Phase.GAME_OVER, Phase.STATS)));
        assertTrue(m.messages.toString(), m.messages.stream().anyMatch(s -> s.matches("(?s).* for \\d+")));
        return m;
    }

    /**
     * The score views show each side's score, and each side's front peg stands in the hole of its
     * score (hole = score + 1, the end hole 122 at most), drawn there.
     */
    private static void assertShows(MatchPlayer m, Game game) {
        CribBoard board = (CribBoard) m.view(R.id.board);
        Player[] players = {game.getPlayer(), game.getPone()};
        int[] scoreViews = {R.id.scoreUI, R.id.scorePone};
        for (int i = 0; i < 2; i++) {
            int score = players[i].getScore().getScore();
            assertEquals(String.valueOf(score), ((TextView) m.view(scoreViews[i])).getText().toString());
            View a = ReflectionHelpers.getField(board, "p" + (i + 1) + "Peg1");
            View b = ReflectionHelpers.getField(board, "p" + (i + 1) + "Peg2");
            int la = ReflectionHelpers.getField(a, "location");
            int lb = ReflectionHelpers.getField(b, "location");
            View front = la > lb ? a : b;
            assertEquals(players[i].getPlayerName(), Math.min(score + 1, 122), Math.max(la, lb));
            CribHole hole = ReflectionHelpers.<CribHole[]>getField(board, "p" + (i + 1) + "Holes")[Math.max(la, lb)];
            assertEquals(hole.getCoordX(), front.getX() + front.getWidth() / 2f, 2);
            assertEquals(hole.getCoordY(), front.getY() + front.getHeight() / 2f, 2);
        }
    }
}
