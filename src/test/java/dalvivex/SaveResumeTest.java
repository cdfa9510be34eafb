package dalvivex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lanmetor.cribboard.PegImage;
import lanmetor.model.Card;
import lanmetor.model.Score;
import lanmetor.utils.WhatsNewConfig;
import model.Game;
import model.LifetimeStats;
import model.Player;
import model.Player.TurnState;
import view.CardImage;

import static dalvivex.MatchPlayer.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Leaving a match and taking it up again from the menu (Resume / Rematch), also after the app was
 * closed, and New Game over a match in progress (take the loss).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SaveResumeTest {

    private static final String TAKE_LOSS = "A match is in progress. Starting a new game counts it as a loss.\n\nTake the loss?";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void pastSetup() {
        // An install that has run before: the app opens on the menu, not in practice mode.
        new WhatsNewConfig(ctx).setVersion(30);
    }

    @Test
    public void backToMenuSavesTheMatchAndResumeRestoresItAndPlayGoesOn() throws Exception {
        AppDriver app = matchInPlay(new AppDriver().launch());
        String before = table(app);
        app.back();
        assertTrue(app.texts().toString(), app.texts().contains("Resume Game"));
        app.tap("Resume Game");
        waitFor(app, TurnState.PLAY_31);
        app.screenshot("resume-restored");
        assertEquals(before, table(app));
        int played = game(app).getPile().size();
        playOneCard(app);
        assertTrue(game(app).getPile().size() > played);
    }

    @Test
    public void aMatchLeftWhenTheAppClosedIsResumedAfterItStartsAgain() throws Exception {
        AppDriver app = matchInPlay(new AppDriver().launch());
        String before = table(app);
        app.quit();
        app = new AppDriver().launch();
        app.tap("Resume Game");
        waitFor(app, TurnState.PLAY_31);
        assertEquals(before, table(app));
    }

    @Test
    public void resumeWithNoSavedGameSaysSoAndStartsANewMatch() throws Exception {
        // A save that holds the in-progress flag but no game.
        ctx.getSharedPreferences("cribsave", Context.MODE_PRIVATE).edit().putBoolean("game_in_progress", true).commit();
        AppDriver app = new AppDriver().launch();
        app.tap("Resume Game");
        assertEquals(ctx.getString(R.string.no_saved_game), ShadowToast.getTextOfLatestToast());
        waitFor(app, TurnState.CUT_FOR_DEAL_1);
        assertTrue(app.texts().contains("Drag a card here to cut for deal"));
    }

    @Test
    public void aFinishedMatchOffersRematchWhichStartsANewMatch() throws Exception {
        // The lose screen's rain sound, which Robolectric cannot open without this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver app = matchInPlay(new AppDriver().launch());
        Game won = game(app);
        // Both sides one point short of 121: the next point of the play ends the match.
        won.getPlayer().getScore().increment(120 - won.getPlayer().getRawScore(), Score.HAND_TYPE.MUG);
        won.getPone().getScore().increment(120 - won.getPone().getRawScore(), Score.HAND_TYPE.MUG);
        for (int i = 0; i < 40 && !won.isGameWinner(); i++) {
            if (!playOneCard(app)) {
                app.idle(500);
            }
        }
        assertTrue(won.isGameWinner());
        // The game-over screen closes by itself, then the match stats show.
        for (int i = 0; i < 40 && !app.texts().contains("Match Stats"); i++) {
            app.idle(500);
        }
        app.screenshot("rematch-stats");
        app.tap("Done");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("New Game", "Rematch")));
        app.tap("Rematch");
        app.idle(3000);
        app.screenshot("rematch-started");
        Game next = game(app);
        assertFalse(next.isGameWinner());
        assertEquals(0, next.getPlayer().getRawScore());
        assertEquals(0, next.getPone().getRawScore());
    }

    @Test
    public void newGameOverAMatchInProgressAsksCancelKeepsItOkBooksTheLoss() throws Exception {
        AppDriver app = matchDealt(new AppDriver().launch());
        String match = game(app).gameID();
        // The app is closed and opened again before the user starts a new game.
        app.quit();
        app = new AppDriver().launch();
        int losses = losses();
        app.tap("New Game");
        assertTrue(app.texts().contains(TAKE_LOSS));
        app.screenshot("take-loss");
        app.tap("Cancel");
        assertFalse(app.texts().contains(TAKE_LOSS));
        assertTrue(app.texts().contains("Resume Game"));
        assertEquals(losses, losses());
        app.tap("New Game");
        app.tap("OK");
        waitFor(app, TurnState.CUT_FOR_DEAL_1);
        assertEquals(losses + 1, losses());
        assertFalse(match.equals(game(app).gameID()));
        assertEquals(0, game(app).getPlayer().getRawScore() + game(app).getPone().getRawScore());
    }

    /** Losses booked for the player at the default level (EASY), outside practice mode. */
    private int losses() {
        LifetimeStats s = new LifetimeStats("KiddoBEGINNER_KEY", ctx);
        s.LoadStats();
        return s.getLosses();
    }

    // ---- driving the table as the user does ----

    /** New Game from the menu, then the cut for deal and the deal: the user is to discard. */
    private static AppDriver matchDealt(AppDriver app) {
        app.tap("New Game");
        while (waitFor(app, TurnState.CUT_FOR_DEAL_1, TurnState.DEAL, TurnState.THROW_TO_CRIB_1)
                == TurnState.CUT_FOR_DEAL_1) {
            app.drag(deckCard(app), app.top().findViewById(R.id.cut_for_deal_drop_target));
        }
        if (game(app).getPlayer().getTurnState() == TurnState.DEAL) {
            app.idle(1000).tap("Deal");
        }
        waitFor(app, TurnState.THROW_TO_CRIB_1);
        while (game(app).getPone().getHand().size() < 6) {
            app.idle(250);
        }
        return app;
    }

    /** Then two cards to the crib, Discard and, for the non-dealer, the cut: the play to 31. */
    private static AppDriver matchInPlay(AppDriver app) {
        Player me = game(matchDealt(app)).getPlayer();
        for (int i = 0; i < 2; i++) {
            app.drag(view(app, me.getHand().getCard(0)), app.top().findViewById(R.id.throw_to_crib_drop_target));
        }
        app.tap("Discard");
        if (waitFor(app, TurnState.CUT_START, TurnState.PLAY_31) == TurnState.CUT_START) {
            app.drag(deckCard(app), app.top().findViewById(R.id.cut_for_deal_drop_target));
            waitFor(app, TurnState.PLAY_31);
        }
        return app;
    }

    /** On the player's turn, plays the first card that fits under 31, or says Go. */
    private static boolean playOneCard(AppDriver app) {
        Game g = game(app);
        if (g.getPlayer().getTurnState() != TurnState.PLAY_31) {
            return false;
        }
        for (int i = 0; i < g.getPlayer().getHand().size(); i++) {
            Card c = g.getPlayer().getHand().getCard(i);
            if (g.getScore31().getScore() + Math.min(10, c.getValue()) <= 31) {
                app.drag(view(app, c), app.top().findViewById(R.id.play_drop_target));
                return true;
            }
        }
        if (app.texts().contains("Go")) {
            app.tap("Go");
            return true;
        }
        return false;
    }

    /** Lets the match run until the player's turn state is one of the given ones. */
    private static TurnState waitFor(AppDriver app, TurnState... states) {
        for (int ms = 0; ms < 30000; ms += 250) {
            TurnState now = game(app).getPlayer().getTurnState();
            if (Arrays.asList(states).contains(now)) {
                return now;
            }
            app.idle(250);
        }
        throw new AssertionError("still " + game(app).getPlayer().getTurnState() + ", not " + Arrays.toString(states));
    }

    private static List<CardImage> cards(AppDriver app) {
        ViewGroup t = (ViewGroup) app.top().findViewById(R.id.cribTable);
        List<CardImage> out = new ArrayList<>();
        for (int i = 0; i < t.getChildCount(); i++) {
            View v = t.getChildAt(i);
            if (v instanceof CardImage && v.getVisibility() == View.VISIBLE && ((CardImage) v).getCard() != null) {
                out.add((CardImage) v);
            }
        }
        return out;
    }

    private static View deckCard(AppDriver app) {
        List<CardImage> cs = cards(app);
        return cs.get(cs.size() / 2);
    }

    private static View view(AppDriver app, Card c) {
        for (CardImage v : cards(app)) {
            if (c.equals(v.getCard())) {
                return v;
            }
        }
        throw new AssertionError("no view for " + c);
    }

    /** What the table holds and shows: turns, hands, cribs, pile, deck, scores, cards, pegs, texts. */
    private static String table(AppDriver app) {
        Game g = game(app);
        Player me = g.getPlayer(), ai = g.getPone();
        List<String> shown = new ArrayList<>();
        for (CardImage v : cards(app)) {
            shown.add(v.getCard() + (v.isFaceShown() ? "+" : "-") + "@" + Math.round(v.getX()) + "," + Math.round(v.getY()));
        }
        // Sorted: the drawing order of cards and pegs is left out.
        Collections.sort(shown);
        List<String> pegs = new ArrayList<>();
        ViewGroup board = (ViewGroup) app.top().findViewById(R.id.board);
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof PegImage) {
                pegs.add(Math.round(board.getChildAt(i).getX()) + "," + Math.round(board.getChildAt(i).getY()));
            }
        }
        Collections.sort(pegs);
        return "turn " + me.getTurnState() + "/" + ai.getTurnState() + "/" + g.getGameTurnState() + " dealer " + me.getIsDealer()
                + "\nhands " + me.getHand() + ai.getHand() + "\ncribs " + me.getCrib() + ai.getCrib()
                + "\npile " + g.getPile() + " 31=" + g.getScore31().getScore() + "\ndeck " + g.getDeck().size()
                + "\nscores " + me.getRawScore() + "-" + ai.getRawScore()
                + "\ncards " + shown + "\npegs " + pegs + "\ntexts " + app.texts();
    }
}
