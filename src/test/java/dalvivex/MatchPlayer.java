package dalvivex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import countview.ManualCountView;
import dalvivex.activities.CribFragment;
import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.GameLoseActivity;
import dalvivex.activities.GameWinActivity;
import dalvivex.activities.Statics;
import lanmetor.countutils.CardCountData;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Deck;
import lanmetor.model.Hand;
import lanmetor.utils.GlobalConfig;
import model.Game;
import model.ManualCountData;
import model.Player;
import view.CardImage;
import view.CardImageView;

/**
 * Plays a match against the computer as the user does: it drags card views (view.CardImage
 * children of R.id.cribTable) onto the drop targets the game shows, taps the game buttons by
 * their text and Done on the count panel, and lets the clock run while the computer plays. The
 * user's choices are simple: the lowest cards go to the crib, the first card that fits is played,
 * and the middle card of the spread deck is cut. In the MANUAL and MUGGINS count modes the user
 * takes all their pegging points on the PointTaker, calls no muggins, acknowledges Grandpa's with
 * Ok, and counts their own hand and crib in full on the manual count panel.
 *
 * <pre>
 *   MatchPlayer m = MatchPlayer.newGame(Statics.Difficulty.HARD, Statics.CountMode.AUTO);
 *   m.playUntil(Phase.PLAY);                      // the first card to play
 *   m.playUntil(Phase.COUNT, Phase.GAME_OVER);    // whichever comes first
 *   m.playToEnd();                                // through the win or lose screen to the panel
 * </pre>
 * Each phase is what the screen asks of the user; a phase the caller wants to handle otherwise
 * is left to it: playUntil it, act, go on.
 */
public class MatchPlayer {

    /** What the screen asks of the user; WAIT while the computer plays or the clock runs. */
    public enum Phase {
        CUT_FOR_DEAL, DEAL, DISCARD, CUT_STARTER, PLAY, GO, COUNT, MANUAL_COUNT, GAME_OVER, STATS,
        MENU, WAIT,
        /** MANUAL, MUGGINS: Points or Done after the user's card; Mug or Done after Grandpa's; Ok. */
        POINTS, MUG, OK
    }

    public final AppDriver app;
    /** The phases met so far, and the texts the messengers showed, in order. */
    public final Set<Phase> seen = EnumSet.noneOf(Phase.class);
    public final List<String> messages = new ArrayList<>();
    /** The cards played in pegging since the list was last cleared, in order. */
    public final List<Card> played = new ArrayList<>();
    /** When set, the screen is saved as target/screens/PREFIX-PHASE.png when a phase is first met. */
    public String screenshots;

    public static final int SPADES = 0, HEARTS = 1, DIAMONDS = 2, CLUBS = 3;

    /** The cards given as value, suit pairs (suits as above), face up, in that order. */
    public static Hand hand(int... valueSuit) {
        Hand h = new Hand();
        for (int i = 0; i < valueSuit.length; i += 2) {
            h.addCard(new Card(valueSuit[i], valueSuit[i + 1], true));
        }
        return h;
    }

    public MatchPlayer(AppDriver app) {
        this.app = app;
    }

    /** The settings a user would pick before launching (the "Game_Settings" preferences). */
    public static GlobalConfig settings() {
        return new GlobalConfig(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches the app with this difficulty and count mode set (and any other settings() made
     * before), goes through the first-run setup as a new user does and taps New Game. For the
     * landscape table, set settings().setPortrait(false) and run under landscape qualifiers.
     */
    public static MatchPlayer newGame(Statics.Difficulty difficulty, Statics.CountMode mode) throws Exception {
        settings().setDifficulty(difficulty.ordinal());
        settings().setCountMode(mode.ordinal());
        // Robolectric knows no media: every sound file plays as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver app = new AppDriver().launch().idle(1000);
        app.pastSetup().idle(1000);
        app.tap("New Game").idle(1000);
        return new MatchPlayer(app);
    }

    public CribFragment fragment() {
        Activity a = app.top();
        return a instanceof CribPlusActivity ? (CribFragment) ((CribPlusActivity) a)
                .getSupportFragmentManager().findFragmentByTag("crib_frag") : null;
    }

    public Game game() {
        return game(app);
    }

    /** The match on the table, or null when the table is not on top. */
    public static Game game(AppDriver app) {
        CribFragment f = new MatchPlayer(app).fragment();
        return f == null ? null : f.getGame();
    }

    public Player user() {
        return game().getPlayer();
    }

    public Player pone() {
        return game().getPone();
    }

    public View view(int id) {
        return app.top().findViewById(id);
    }

    public Phase phase() {
        Activity a = app.top();
        if (a instanceof GameWinActivity || a instanceof GameLoseActivity) {
            return Phase.GAME_OVER;
        }
        if (fragment() == null || !fragment().isVisible()) {
            return Phase.MENU;
        }
        if (shown(R.id.gameStats)) {
            return Phase.STATS;
        }
        if (shown(R.id.countDoneButton)) {
            return Phase.COUNT;
        }
        if (shown(app.top().getWindow().getDecorView(), ManualCountView.class)) {
            return Phase.MANUAL_COUNT;
        }
        Player.TurnState turn = user().getTurnState();
        if (shown(R.id.cut_for_deal_drop_target)) {
            return Phase.CUT_FOR_DEAL;
        }
        if (button("Deal") != null) {
            return Phase.DEAL;
        }
        for (Phase p : new Phase[]{Phase.POINTS, Phase.MUG, Phase.OK}) {
            if (button(p == Phase.POINTS ? "Points" : p == Phase.MUG ? "Mug" : "Ok") != null) {
                return p;
            }
        }
        if (shown(R.id.throw_to_crib_drop_target)
                && (turn == Player.TurnState.THROW_TO_CRIB_1 || turn == Player.TurnState.THROW_TO_CRIB_2)) {
            return Phase.DISCARD;
        }
        if (turn == Player.TurnState.CUT_START) {
            return Phase.CUT_STARTER;
        }
        if (button("Go") != null) {
            return Phase.GO;
        }
        if (turn == Player.TurnState.PLAY_31 && user().getPlayState() == Player.PlayState.PLAY
                && shown(R.id.play_drop_target)) {
            return Phase.PLAY;
        }
        return Phase.WAIT;
    }

    /** Makes the move the current phase asks for (or lets the clock run), and returns the phase. */
    public Phase move() throws Exception {
        Phase p = phase();
        note(p);
        switch (p) {
            case CUT_FOR_DEAL:
            case CUT_STARTER: {
                List<CardImage> deck = cards(game().getDeck());
                drag(deck.get(deck.size() / 2),
                        p == Phase.CUT_FOR_DEAL ? R.id.cut_for_deal_drop_target : R.id.messengerUi);
                break;
            }
            case DEAL:
                tap("Deal");
                break;
            case DISCARD:
                if (button("Discard") != null) {
                    tap("Discard");
                } else {
                    drag(cards(user().getHand()).get(0), R.id.throw_to_crib_drop_target);
                }
                break;
            case GO:
                tap("Go");
                break;
            case PLAY:
                drag(firstPlayable(), R.id.play_drop_target);
                break;
            case COUNT:
                app.tap("Done");
                break;
            case POINTS:
                tap("Points");
                takePoints(user().getFullPoints());
                break;
            case MUG:
                tap("Done");
                break;
            case OK:
                tap("Ok");
                break;
            case MANUAL_COUNT:
                countByHand();
                break;
            default:
                app.idle(1000);
        }
        return p;
    }

    /**
     * Plays on until the screen asks for one of the given phases, and returns it. Fails when none
     * comes within 20 minutes of game time.
     */
    public Phase playUntil(Phase... targets) throws Exception {
        List<Phase> wanted = Arrays.asList(targets);
        long start = android.os.SystemClock.uptimeMillis();
        Phase p;
        while (!wanted.contains(p = phase())) {
            move();
            if (android.os.SystemClock.uptimeMillis() - start > 1_200_000) {
                throw new AssertionError("No " + wanted + " after 20 minutes of play: at " + p + ", turn "
                        + (game() == null ? null : user().getTurnState()) + ", " + app.texts());
            }
        }
        note(p);
        return p;
    }

    /** Plays the match through the win or lose screen to the end-of-game panel. */
    public MatchPlayer playToEnd() throws Exception {
        playUntil(Phase.STATS);
        return this;
    }

    /**
     * Deals again, from the deck, the hands of the deal just made (call it before anyone
     * discards): as a stacked deck would, so a test knows the cards. Each list holds six cards.
     */
    public void redeal(List<Card> userCards, List<Card> grandpaCards) {
        Deck deck = game().getDeck();
        for (Player p : new Player[]{user(), pone()}) {
            for (Card c : p.getHand().arrayListCopy()) {
                p.getHand().removeCard(c);
                c.setVisibility(false);
                deck.addCard(c);
            }
        }
        Object[][] deals = {{user(), userCards}, {pone(), grandpaCards}};
        for (Object[] deal : deals) {
            Player p = (Player) deal[0];
            for (Object want : (List<?>) deal[1]) {
                Card c = deck.getCard(deck.arrayListCopy().indexOf(want));
                c.setVisibility(p == user());
                deck.removeCard(c);
                p.getHand().addCard(c);
            }
            p.getHand().sortByValue();
        }
        app.idle(1000);
    }

    /** Taps the shown game button (R.id.gameButton or gameButton2) with this label. */
    public void tap(String label) {
        View b = button(label);
        if (b == null) {
            throw new AssertionError("No game button \"" + label + "\" among " + app.texts());
        }
        b.performClick();
        app.idle(500);
    }

    /** Drags a card view onto the target view, which the game must be showing. */
    public void drag(View card, int targetId) {
        View target = view(targetId);
        if (!target.isShown()) {
            throw new AssertionError("Drop target " + target + " is not shown: " + app.texts());
        }
        app.drag(card, target);
    }

    /** The card views on the table that show the cards of the given hand or deck, in its order. */
    public List<CardImage> cards(CardsInterface cards) {
        ViewGroup table = (ViewGroup) view(R.id.cribTable);
        List<CardImage> out = new ArrayList<>();
        for (int k = 0; k < cards.size(); k++) {
            Card c = cards.getCard(k);
            for (int i = 0; i < table.getChildCount(); i++) {
                View v = table.getChildAt(i);
                if (v instanceof CardImage && v.getVisibility() == View.VISIBLE
                        && c.equals(((CardImage) v).getCard())) {
                    out.add((CardImage) v);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Claims these pegging points (indexed by Score.PointTypePeg) on the shown PointTaker panel
     * with its 15, 31, pair and run controls, then presses its Done.
     */
    public void takePoints(int[] points) {
        if (points[PointerChecker.FIFTEEN_INDEX] > 0) {
            view(R.id.spn15).performClick();
        }
        if (points[PointerChecker.THIRTY_ONE_INDEX] > 0) {
            view(R.id.spn31).performClick();
        }
        for (int i = 0; i < 3; i++) {
            if (points[PointerChecker.PAIR_2_INDEX + i] > 0) {
                ((android.widget.Spinner) view(R.id.spnPair)).setSelection(i + 1);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (points[PointerChecker.RUN_3_INDEX + i] > 0) {
                ((android.widget.Spinner) view(R.id.spnRun)).setSelection(i + 1);
            }
        }
        app.idle(200);
        view(R.id.btnPointTakerDone).performClick();
        app.idle(600);
    }

    /** The shown manual count panel (MANUAL_COUNT), or null. */
    public ManualCountView countView() {
        return (ManualCountView) find(app.top().getWindow().getDecorView(), ManualCountView.class);
    }

    /** What the manual count panel is counting: its ManualCountItem (full, selected, missing, mugged). */
    public ManualCountData.ManualCountItem counting() {
        ManualCountData data = ReflectionHelpers.getField(countView(), "manualCountData");
        return data.currentItem;
    }

    /** On the manual count panel: taps these cards, then the button (R.id.btn15, btnPair, ...). */
    public void claim(int buttonId, Collection<Card> cards) {
        ManualCountView v = countView();
        for (int id : new int[]{R.id.manualCountC1, R.id.manualCountC2, R.id.manualCountC3, R.id.manualCountC4,
                R.id.manualCountTop}) {
            CardImageView c = v.findViewById(id);
            if (cards.contains(c.getCard())) {
                c.performClick();
            }
        }
        v.findViewById(buttonId).performClick();
    }

    /**
     * The user's move on the manual count panel: claims every combination of the user's own hand
     * or crib, then presses Done; on Grandpa's count, or a list of what Grandpa mugged, presses Done.
     */
    private void countByHand() {
        ManualCountView v = countView();
        android.view.animation.Animation a = v.getAnimation();
        if (!ReflectionHelpers.<Boolean>getField(v, "countSet") || a != null && !a.hasEnded()) {
            app.idle(500);
            return;
        }
        if (v.findViewById(R.id.manualCountButtons).isShown() && !ReflectionHelpers.<Boolean>getField(v, "isShowingMuggins")) {
            CardCountData full = counting().full;
            for (List<Card> cards : full.getFifteens()) {
                claim(R.id.btn15, cards);
            }
            for (List<Card> cards : full.getPairs()) {
                claim(R.id.btnPair, cards);
            }
            for (List<Card> cards : full.getRuns()) {
                claim(R.id.btnRun, cards);
            }
            if (full.getFlush() != null) {
                claim(R.id.btnFlush, full.getFlush());
            }
            if (full.getKnobs() != null) {
                claim(R.id.btnNobs, Collections.singletonList(full.getKnobs()));
            }
        }
        v.findViewById(R.id.doneButton).performClick();
        app.idle(500);
    }

    /** The first card in the user's hand that does not take the count over 31. */
    private CardImage firstPlayable() {
        int count = game().getScore31().getScore();
        for (CardImage ci : cards(user().getHand())) {
            if (count + Math.min(10, ci.getCard().getValue()) <= 31) {
                return ci;
            }
        }
        throw new AssertionError("No playable card at " + count + " in " + user().getHand());
    }

    /** The shown, enabled game button with this label, or null. */
    private View button(String label) {
        for (int id : new int[]{R.id.gameButton, R.id.gameButton2}) {
            View b = view(id);
            if (b != null && b.isShown() && b.isEnabled() && label.equals(((TextView) b).getText().toString())) {
                return b;
            }
        }
        return null;
    }

    private boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    private static boolean shown(View v, Class<?> cls) {
        return find(v, cls) != null;
    }

    /** The first shown view of the class under v, or null. */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v.isShown() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Books the phase, a first screenshot of it, the cards played and the messengers' texts. */
    private void note(Phase p) throws Exception {
        if (seen.add(p) && screenshots != null && p != Phase.WAIT) {
            app.screenshot(screenshots + "-" + p);
        }
        if (game() != null && game().getGameTurnState() == Player.TurnState.PLAY_31) {
            for (Card c : game().getPile().arrayListCopy()) {
                if (!played.contains(c)) {
                    played.add(c);
                }
            }
        }
        for (int id : new int[]{R.id.messengerUiText, R.id.messengerPoneText}) {
            if (shown(id)) {
                String text = ((TextView) view(id)).getText().toString();
                if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(text)) {
                    messages.add(text);
                }
            }
        }
    }
}
