/*
 * Keeps one player's side of a two-player card game: the hand, played cards, crib, prearranged
 * "switcheroo" cards, the cards queued for the crib, a deal order, the cut card, three state enums
 * and several per-point-type score arrays. Card moves take cards from a shared Deck and give them
 * to a shared Pile, so setDeck and setPile must be called before any dealing, cutting, throwing or
 * playing. The ready* methods and the state setters forward flags to optional UI listeners, each
 * of which may be left null. save and load write and read every field under SharedPreferences keys
 * built from "player" + playerId + the caller's id, and load needs the Game to turn saved player
 * numbers back into Player objects.
 */
package model;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Deck;
import lanmetor.model.Hand;
import lanmetor.model.Score;

import dalvivex.activities.Statics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Crib ownership is simply the dealer flag, so hasCrib changes whenever setIsDealer or
 * setFirstDealer runs.
 */
public class Player implements CribIndicator {
    public static final Integer PLAYER_UI = 1;
    public static final Integer PLAYER_AI = 2;

    boolean isTurn;
    /**
     * Every listener field stays null until its setter is called; each matching ready* method
     * checks for null first, so a flag sent before a listener is registered is dropped rather than
     * queued.
     */
    DoneEnableListener doneListener;
    TakeMugginsEnableListener takeMugginsListener;
    TakePointsEnableListener takePointsListener;
    GoEnableListener goListener;
    PlayStateListener playStateListener;
    DiscardEnableListener discardListener;
    HintEnableListener hintListener;
    AnalyzerEnableListener analyzerListener;
    DealEnableListener dealListener;
    OkEnableListener okListener;
    boolean isP1;
    String playerName;
    boolean isDealer;

    Integer playerNum;

    String playerId;

    /**
     * True exactly when this player is the dealer; CribListeners hear about it through
     * setIsDealer.
     */
    @Override
    public boolean hasCrib() {
        return getIsDealer();
    }

    public void setGoEnableListener(GoEnableListener go) {
        this.goListener = go;
    }

    public void setTakePointsEnableListener(TakePointsEnableListener takePoints) {
        this.takePointsListener = takePoints;
    }

    public void setTakeMugginsEnableListener(TakeMugginsEnableListener takeMuggins) {
        this.takeMugginsListener = takeMuggins;
    }

    public void setDoneEnableListener(DoneEnableListener done) {
        this.doneListener = done;
    }

    public void setPlayListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * Turns the stored playState into the value the UI gets: GO and PLAY pass through, OUT is
     * reported only once the hand is empty, and every other case becomes NONE. For example, OUT
     * with two cards still in hand is reported as NONE, and so are KEEP_PLAYING, P31ED, OUTED_31,
     * GAME_WINNER and OVER.
     */
    public void updatePlayStateListener() {
        if(playStateListener != null) {
            PlayState state;

            state = PlayState.NONE;

            if(playState == PlayState.GO) {
                state = PlayState.GO;
            } else if(playState == PlayState.PLAY) {
                state = PlayState.PLAY;
            } else if(playState == PlayState.OUT && getHand().size() == 0) {
                state = PlayState.OUT;
            }

            this.playStateListener.onPlayStateChange(state);
        }
    }

    public void setDiscardEnableListener(DiscardEnableListener discard) {
        this.discardListener = discard;
    }

    public void setHintEnableListener(HintEnableListener hint) {
        this.hintListener = hint;
    }

    public void setAnalyzerEnableListener(AnalyzerEnableListener analyzer) {
        this.analyzerListener = analyzer;
    }

    public void setDealEnableListener(DealEnableListener deal) {
        this.dealListener = deal;
    }

    public void setOkEnableListener(OkEnableListener ok) {
        this.okListener = ok;
    }

    /**
     * Each ready* method below only forwards its flag to the matching listener, if one is
     * registered; none of them changes this player's own state.
     */
    public void readyGo(boolean isGo) {
        if (this.goListener != null) {
            this.goListener.onGoStateChange(isGo);
        }
    }

    public void readyDiscard(boolean isReady) {
        if (this.discardListener != null) {
            this.discardListener.onThrowAction(isReady);
        }
    }

    public void readyHint(boolean isReady) {
        if (this.hintListener != null) {
            this.hintListener.onHintAction(isReady);
        }
    }

    public void readyAnalyzer(boolean isReady) {
        if (this.analyzerListener != null) {
            this.analyzerListener.onAnalyzerAction(isReady);
        }
    }

    public void readyDeal(boolean isReady) {
        if (this.dealListener != null) {
            this.dealListener.onDealAction(isReady);
        }
    }

    public void readyOk(boolean isReady) {
        if (this.okListener != null) {
            this.okListener.onOkAction(isReady);
        }
    }

    public void readyTakePoints(boolean isReady) {
        if (this.takePointsListener != null) {
            this.takePointsListener.onTakePointsStateChange(isReady);
        }
    }

    public void readyTakeMuggins(boolean isReady) {
        if (this.takeMugginsListener != null) {
            this.takeMugginsListener.onTakeMugginsStateChange(isReady);
        }
    }

    public void readyDone(boolean isReady) {
        if (this.doneListener != null) {
            this.doneListener.onDoneStateChange(isReady);
        }
    }

    /**
     * One single-method callback per UI control; a UI registers the ones it needs through the
     * set*EnableListener methods.
     */
    public interface GoEnableListener {
        void onGoStateChange(boolean isGo);
    }

    public interface DiscardEnableListener {
        void onThrowAction(boolean isReady);
    }

    public interface HintEnableListener {
        void onHintAction(boolean isReady);
    }

    public interface AnalyzerEnableListener {
        void onAnalyzerAction(boolean isReady);
    }

    public interface DealEnableListener {
        void onDealAction(boolean isReady);
    }

    public interface OkEnableListener {
        void onOkAction(boolean isReady);
    }

    public interface TakePointsEnableListener {
        void onTakePointsStateChange(boolean isReady);
    }

    public interface TakeMugginsEnableListener {
        void onTakeMugginsStateChange(boolean isReady);
    }

    public interface DoneEnableListener {
        void onDoneStateChange(boolean isReady);
    }

    public interface PlayStateListener {
        void onPlayStateChange(PlayState pState);
    }

    /**
     * Each array is normalized by returnValidPoints to one slot per Score.PointTypePeg constant;
     * until a setter or load runs they are null, and the getters then hand out fresh zero arrays.
     */
    int[] takenPoints;
    int[] fullPoints;
    int[] overPoints;
    int[] missedPoints;
    int[] takenMuggins;

    /**
     * Free-text summary of the last points taken; load uses "No points taken" when nothing was
     * saved.
     */
    String ptsMessage;

    GameState gameState;
    TurnState turnState;
    PlayState playState;

    /**
     * All four enums are saved by ordinal(), so inserting, removing or reordering constants
     * changes what existing saved games load back as.
     */
    public enum GameState {
        NONE, START, CUT_FOR_DEAL_START, CUT_FOR_DEAL, CUT_CHOSEN, CUT_FOR_DEAL_WINNER, RESET_CUT_FOR_DEAL, CUT_FOR_DEAL_COLLAPSE, RESET_CUT_FOR_DEAL_COLLAPSE, DEAL_START, DEAL, THROW, CUT_START, PLAY_31, COUNT
    }

    public enum PlayState {
        PLAY, KEEP_PLAYING, GO, OUT, P31ED, OUTED_31, GAME_WINNER, OVER, NONE
    }

    public enum DeckState {
        SPREAD, COLLAPSED
    }

    DeckState deckState;
    public enum DealState {
        DEALT_PONE, DEALT_SELF
    }

    public enum TurnState {
        OVER,
        START_SHUFFLE,
        AFTER_START_SHUFFLE,
        START,
        START_SPREAD,
        AFTER_START_SPREAD,
        REMATCH_BEFORE,
        REMATCH_START,

        SWITCHEROO_START,

        //Cut for deal
        CUT_FOR_DEAL_1, CUT_FOR_DEAL_2,

        CUT_FOR_DEAL_CHOSEN_1, CUT_FOR_DEAL_CHOSEN_2,

        CUT_FOR_DEAL_TIE, CUT_FOR_DEAL_TIE_2, CUT_FOR_DEAL_TIE_VERIFIED, CUT_FOR_DEAL_TIE_COLLAPSE, RETURN_CUT_FOR_DEAL_TIE_1, RETURN_CUT_FOR_DEAL_TIE_2,

        CUT_FOR_DEAL_WIN, CUT_FOR_DEAL_WIN_VERIFIED, CUT_FOR_DEAL_WIN_VERIFIED_2, CUT_FOR_DEAL_WIN_COLLAPSE, RETURN_CUT_FOR_DEAL_WIN_1, RETURN_CUT_FOR_DEAL_WIN_2,

        CUT_FOR_DEAL_LOSS, CUT_FOR_DEAL_LOSS_VERIFIED, CUT_FOR_DEAL_LOSS_VERIFIED_2, CUT_FOR_DEAL_LOSS_COLLAPSE, RETURN_CUT_FOR_DEAL_LOSS_1, RETURN_CUT_FOR_DEAL_LOSS_2,

        AFTER_RETURN_CUT_FOR_DEAL_TIE_1, AFTER_RETURN_CUT_FOR_DEAL_TIE_2,

        AFTER_RETURN_CUT_FOR_DEAL_WIN_1, AFTER_RETURN_CUT_FOR_DEAL_WIN_2,

        AFTER_RETURN_CUT_FOR_DEAL_LOSS_1, AFTER_RETURN_CUT_FOR_DEAL_LOSS_2,

        //Deal
        SHUFFLE_DEAL, SHUFFLE_DEAL_2, DEAL, DEAL_SENT,

        DEAL_NEXT, DEAL_RECEIVED_DEALER, DEAL_RECEIVED_NOT_DEALER, DEAL_DONE,

        AUTO_SORT_HAND, THROW_TO_CRIB_1, THROW_IN_PROGRESS_1, THROW_TO_CRIB_2, THROW_IN_PROGRESS_2, THROW_TO_CRIB_FINISHED, TAKE_CRIB,

        //Cut
        START_CUT_SPREAD, AFTER_CUT_SPREAD,
        CUT_START,
        CUT_JACK_CHOSEN,
        CUT_JACK_DONE,
        CUT_START_CHOSEN, CUT_START_CHOSEN_2, MOVE_START_TO_TOP, AFTER_MOVE_TO_TOP, START_CUT_COLLAPSE, AFTER_CUT_COLLAPSE,

        //Play31
        PLAY_31, PLAY_31_2, RESET_PLAY_31, RESET_31, RESET_31_2, PLAY_31_DONE, RESET_PLAY_31_2, TAKE_MUGGINS, TAKE_MUGGINS_2, AFTER_MUGGINS,
        AFTER_PLAY,

        //Count
        COUNT_TAKE_BACK, COUNT_TAKE_BACK_2,
        COUNT_RETURN_DECK_1, COUNT_RETURN_DECK_2, COUNT_RETURN_DECK_3, COUNT_RETURN_DECK_4,
        COUNT, COUNT_DONE,

        DECLARE_WINNER, GAME_WINNER
    }

    /**
     * Told through notifyCribListeners whenever the dealer flag is set, because the dealer is the
     * one holding the crib.
     */
    public interface CribListener {
        void onCribChange();
    }

    /**
     * Starts true both here and in the constructor, and is saved and restored with the rest of the
     * player.
     */
    boolean poneJustWentOut = true;

    Board cribBoard;

    Card cutcard;

    Hand hand, switcherooCards;
    Hand played;
    Hand crib;

    /**
     * Holds Player references in deal order; save stores only their player numbers, and load turns
     * those back into players through game.getPlayer.
     */
    Queue<Player> dealQ;

    //throwQ.add when user chooses a card to throw; throwQ remove when user removes chosen card
    Queue<Card> throwQ;

    /**
     * Used to check the count variant during save and load and to look up players while the deal
     * queue is being restored.
     */
    Game game;

    /**
     * Starts in OVER turn state, OUT play state and a collapsed deck with all card containers
     * empty. deck, pile, board and playerNum stay unset until their setters run, and save needs
     * playerNum because putInt unboxes it.
     */
    public Player(String playerId, String name, Game game) {
        this.setPlayerId(playerId);

        playerName = name;
        gameState = Player.GameState.NONE;
        turnState = TurnState.OVER;
        playState = PlayState.OUT;
        deckState = DeckState.COLLAPSED;
        hand = new Hand();
        switcherooCards = new Hand();
        played = new Hand();
        crib = new Hand();
        dealQ = new LinkedList<>();
        throwQ = new LinkedList<>();
        score = new Score();
        cribListeners = new ArrayList<>();

        this.game = game;

        poneJustWentOut = true;

        takenPoints = null;
        fullPoints = null;
        overPoints = null;
    }

    public void setPtsMessage(String ptsMsg) {
        ptsMessage = ptsMsg;
    }

    public String getPtsMessage() {
        return ptsMessage;
    }

    /**
     * Each getter returns the stored array when its length is right and otherwise a new zero
     * array; that new array is not stored, so changes made to it are lost.
     */
    public int[] getTakenPoints() {
        return returnValidPoints(takenPoints);
    }
    public int[] getFullPoints() {
        return returnValidPoints(fullPoints);
    }
    public int[] getOverPoints() {
        return returnValidPoints(overPoints);
    }
    public int[] getMissedPoints() {
        return returnValidPoints(missedPoints);
    }
    public int[] getTakenMuggins() {
        return returnValidPoints(takenMuggins);
    }

    /**
     * When the length equals the number of Score.PointTypePeg constants the same array instance is
     * returned, shared with the caller and not copied; null or any other length gives a new zero
     * array. For example, with N constants an array of length N-1 is thrown away and N zeros come
     * back.
     */
    public int[] returnValidPoints(int[] points) {
        int[] ret;
        int size = Score.PointTypePeg.values().length;

        if(points == null || points.length != size) {
            ret = new int[size];
        } else {
            ret = points;
        }
        return ret;
    }

    /**
     * Each argument is normalized separately, so one bad array becomes zeros without affecting the
     * other two.
     */
    public void setPoints(int[] takenPoints, int[] allPoints, int[] overPoints) {
        this.takenPoints = returnValidPoints(takenPoints);
        this.fullPoints = returnValidPoints(allPoints);
        this.overPoints = returnValidPoints(overPoints);
    }
    public void setMissedPoints(int[] missedPoints) {
        this.missedPoints = returnValidPoints(missedPoints);
    }
    public void setTakenMuggins(int[] takenMuggins) {
        this.takenMuggins = returnValidPoints(takenMuggins);
    }
    public void setFullPoints(int[] fullPoints) {
        this.fullPoints = returnValidPoints(fullPoints);
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
        updatePlayStateListener();
    }

    /**
     * The turn state plays no part in the mapping, but changing it still sends the current play
     * state to the listener.
     */
    public void setTurnState(TurnState turnState) {
        this.turnState = turnState;
        updatePlayStateListener();
    }
    /**
     * No listener is told about game-state changes.
     */
    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    public PlayState getPlayState() {
        return playState;
    }
    public TurnState getTurnState() {
        return turnState;
    }
    public int getRawScore() {
        return this.score.getScore();
    }
    public Score getScore() {
        return this.score;
    }

    /**
     * Clears any earlier order and then queues one before two, so dealQPoll hands out one first.
     */
    public void resetDealQ(Player one, Player two) {
        this.dealQ.clear();
        this.dealQ.add(one);
        this.dealQ.add(two);
    }

    /**
     * Returns null once the queue is empty, as Queue.poll does.
     */
    public Player dealQPoll() {
        return this.dealQ.poll();
    }

    public boolean isDealQEmpty() {
        return this.dealQ.isEmpty();
    }

    public void addDealQ(Player player) {
        this.dealQ.add(player);
    }

    /**
     * Flat key layout: every entry is saveId plus a suffix, queues are written as a size plus
     * indexed entries, and each card as value, suit and visibility. All puts go through one
     * editor, which apply() hands off asynchronously at the end.
     */
    public void save(SharedPreferences saver, String Id) {
        String saveId = "player" + playerId + Id;

        SharedPreferences.Editor editor = saver.edit();
        editor.putInt(saveId + "num", playerNum);
        editor.putBoolean(saveId + "isdealer", isDealer);
        editor.putBoolean(saveId + "isp1", isP1);
        editor.putBoolean(saveId + "isturn", isTurn);
        editor.putBoolean(saveId + "isFirstDealer", isFirstDealer);
        editor.putBoolean(saveId + "poneJustWentOut", poneJustWentOut);
        editor.putInt(saveId + "turnstate", turnState.ordinal());
        editor.putInt(saveId + "gamestate", gameState.ordinal());
        editor.putInt(saveId + "deckstate", deckState.ordinal());
        editor.putInt(saveId + "playstate", playState.ordinal());
        editor.putInt(saveId + "score", score.getScore());
        editor.putString(saveId + "ptsMessage", ptsMessage);

        //dealQ
        String dQid = saveId + "dQ";
        String dQSizeid = dQid + "size";
        editor.putInt(dQSizeid, dealQ.size());
        int i = 0;
        // Saves only each queued player's number; the Player objects are looked up again on load.
        for(Player p : dealQ) {
            editor.putInt(dQid + i, p.getPlayerNum());
            i++;
        }

        //throwQ
        String throwQid = saveId + "throwQ";
        String throwQSizeid = throwQid + "size";
        editor.putInt(throwQSizeid, throwQ.size());
        i = 0;
        for(Card c : throwQ) {
            editor.putInt(throwQid + "value" + i, c.getValue());
            editor.putInt(throwQid + "suit" + i, c.getSuit());
            editor.putBoolean(throwQid + "visible" + i, c.getVisibility());
            i++;
        }

        //cutcard
        String cutId = saveId + "cutcard";
        String hasCutId = cutId + "has";
        // The "has" flag lets load tell "no cut card" apart from a card whose fields happen to
        // match the defaults.
        if(cutcard != null) {
            editor.putBoolean(hasCutId, true);
            editor.putInt(cutId + "value", cutcard.getValue());
            editor.putInt(cutId + "suit", cutcard.getSuit());
            editor.putBoolean(cutId + "visible", cutcard.getVisibility());
        } else {
            editor.putBoolean(hasCutId, false);
        }

        // The point arrays are written only outside the AUTO count mode. A null array is written
        // as the JSON text null, which toArray reads back as zeros.
        if(this.game.getGameVariant() != Statics.CountMode.AUTO) {
            Gson parser = new Gson();
            parser.serializeNulls();
            String strTakenPoints = parser.toJson(takenPoints, int[].class);
            String strFullPoints = parser.toJson(fullPoints, int[].class);
            String strOverPoints = parser.toJson(overPoints, int[].class);
            String strAvailMuggins = parser.toJson(missedPoints, int[].class);
            String strTakenMuggins = parser.toJson(takenMuggins, int[].class);

            editor.putString(saveId + "strTakenPoints", strTakenPoints);
            editor.putString(saveId + "strFullPoints", strFullPoints);
            editor.putString(saveId + "strOverPoints", strOverPoints);
            editor.putString(saveId + "strAvailMuggins", strAvailMuggins);
            editor.putString(saveId + "strTakenMuggins", strTakenMuggins);
        }

        // Score and the four hands save themselves under their own sub-prefixes, which load reads
        // back with the same suffixes.
        this.score.save(saver, saveId);
        played.save(saver, saveId + "plyd");
        hand.save(saver, saveId + "h");
        switcherooCards.save(saver, saveId + "sw");
        crib.save(saver, saveId + "c");

        editor.apply();
    }

    /**
     * Turns saved JSON back into an int array. A missing key, or JSON that decodes to null, gives
     * zeros sized to Score.PointTypePeg; a decoded array of any other length is kept as it is, and
     * the getters later replace it with zeros through returnValidPoints.
     */
    private static int[] toArray(String json, Gson parser) {
        int[] retIntArray;
        if(json == null) {
            retIntArray = new int[Score.PointTypePeg.values().length];
        } else {
            retIntArray = parser.fromJson(json, int[].class);
            if(retIntArray == null) {
                retIntArray = new int[Score.PointTypePeg.values().length];
            }
        }

        return retIntArray;
    }

    /**
     * Must use the same id given to save. Enum values are rebuilt from their saved ordinals, so an
     * ordinal past the end of values() throws. Nothing here tells the listeners, so the UI has to
     * refresh itself after a load.
     */
    public void load(SharedPreferences saver, String id) {
        String saveId = "player" + playerId + id;

        turnState = TurnState.values()[saver.getInt(saveId + "turnstate", TurnState.OVER.ordinal())];
        gameState = Player.GameState.values()[saver.getInt(saveId + "gamestate", Player.GameState.NONE.ordinal())];
        deckState = DeckState.values()[saver.getInt(saveId + "deckstate", DeckState.COLLAPSED.ordinal())];
        // When nothing was saved the play state falls back to KEEP_PLAYING, not the OUT the
        // constructor sets.
        playState = PlayState.values()[saver.getInt(saveId + "playstate", PlayState.KEEP_PLAYING.ordinal())];

        // In AUTO mode the point arrays are left as they were before the load.
        if(this.game.getGameVariant() != Statics.CountMode.AUTO) {
            Gson parser = new Gson();
            takenPoints = toArray(saver.getString(saveId + "strTakenPoints", null), parser);
            fullPoints = toArray(saver.getString(saveId + "strFullPoints", null), parser);
            overPoints = toArray(saver.getString(saveId + "strOverPoints", null), parser);
            missedPoints = toArray(saver.getString(saveId + "strAvailMuggins", null), parser);
            takenMuggins = toArray(saver.getString(saveId + "strTakenMuggins", null), parser);
        }

        score.load(saver, saveId);
        isDealer = saver.getBoolean(saveId + "isdealer", false);
        this.poneJustWentOut = saver.getBoolean(saveId + "poneJustWentOut", poneJustWentOut);
        isP1 = saver.getBoolean(saveId + "isp1", false);
        isTurn = saver.getBoolean(saveId + "isturn", false);
        isFirstDealer = saver.getBoolean(saveId + "isFirstDealer", false);
        ptsMessage = saver.getString(saveId + "ptsMessage", "No points taken");

        //cutcard
        String cutId = saveId + "cutcard";
        String hasCutId = cutId + "has";

        // Cleared first, so a save without a cut card, or one with no cut data at all, loads with
        // no cut card. When one is restored it is a new Card object.
        cutcard = null;
        if(saver.contains(hasCutId)) {
            boolean hasCut = saver.getBoolean(hasCutId, false);
            if(hasCut) {
                int value = saver.getInt(cutId + "value", 1);
                int suit = saver.getInt(cutId + "suit", 1);
                boolean v = saver.getBoolean(cutId + "visible", false);
                cutcard = new Card(value, suit, v);
            }

        }

        //dealQ
        String dQid = saveId + "dQ";
        String dQSizeid = dQid + "size";
        int dQsize = saver.getInt(dQSizeid, 0);
        // Cleared before refilling so a load does not add to the current order; entries that read
        // back as -1 are skipped, and the referenced players must already exist in game.
        dealQ.clear();
        for(int i = 0; i < dQsize; i++) {
            int pNum = saver.getInt(dQid + i, -1);
            if(pNum != -1) {
                dealQ.add(this.game.getPlayer(pNum));
            }
        }

        //throwQ
        String throwQid = saveId + "throwQ";
        String throwQSizeid = throwQid + "size";
        int throwQsize = saver.getInt(throwQSizeid, 0);
        // The restored cards are new objects; later throwQ.contains and throwQ.remove calls match
        // them to hand and pile cards through Card.equals.
        throwQ.clear();
        for(int i = 0; i < throwQsize; i++) {
            int value = saver.getInt(throwQid + "value" + i, 1);
            int suit = saver.getInt(throwQid + "suit" + i, 1);
            boolean v = saver.getBoolean(throwQid + "visible" + i, false);
            throwQ.add(new Card(value, suit, v));
        }

        played.load(saver, saveId + "plyd");
        hand.load(saver, saveId + "h");
        crib.load(saver, saveId + "c");
        switcherooCards.load(saver, saveId + "sw");
    }

    public Integer getPlayerNum() {
        return this.playerNum;
    }

    public String getPlayerId() {
        return playerId;
    }
    public String getPlayerName() {
        return playerName;
    }
    public Hand getSwitcherooCards() {
        return switcherooCards;
    }
    public Hand getHand() {
        return hand;
    }
    public Card getCut() {
        return cutcard;
    }
    public Hand getCrib() {
        return crib;
    }
    public Deck getDeck() {
        return deck;
    }
    public Pile getPile() {
        return pile;
    }
    public boolean getIsDealer() {
        return isDealer;
    }
    public boolean getIsP1() {
        return isP1;
    }
    public boolean getIsTurn() {
        return isTurn;
    }
    public boolean getIsFirstDealer() {
        return isFirstDealer;
    }
    public Hand getPlayedHand() {
        return played;
    }
    public boolean getPoneJustWentOut() {
        return poneJustWentOut;
    }
    public void setPoneJustWentOut(boolean justWentOut) {
        this.poneJustWentOut = justWentOut;
    }
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
    public void setPlayerNum(Integer playerNum) {
        this.playerNum = playerNum;
    }
    public void setCut(Card card) {
        this.cutcard = card;
    }
    public void setBoard(Board cribBoard) {
        this.cribBoard = cribBoard;
    }
    public void setDeck(Deck deck) {
        this.deck = deck;
    }
    public void setPile(Pile pile) {
        this.pile = pile;
    }
    /**
     * Each dealer change sends onCribChange to every registered CribListener.
     */
    public void setIsDealer(boolean isDealer) {
        this.isDealer = isDealer;
        notifyCribListeners(0);
    }
    public void setIsP1(boolean isP1) {
        this.isP1 = isP1;
    }
    public void setIsTurn(boolean isTurn) {
        this.isTurn = isTurn;
    }
    /**
     * The first dealer also becomes the current dealer, so crib listeners are told here as well.
     */
    public void setFirstDealer(boolean isFirstDealer) {
        this.isFirstDealer = isFirstDealer;
        setIsDealer(isFirstDealer);
    }

    boolean isFirstDealer;
    Deck deck;
    Pile pile;
    Score score;
    ArrayList<CribListener> cribListeners;
    /**
     * Duplicates, as judged by equals, are ignored, so a listener is never called twice for one
     * change.
     */
    public void addCribListener(CribListener cribListener) {
        if(!cribListeners.contains(cribListener)) {
            cribListeners.add(cribListener);
        }
    }

    public void removeCribListener(CribListener cribListener) {
        if(cribListeners.contains(cribListener)) {
            cribListeners.remove(cribListener);
        }
    }

    /**
     * Only type 0 reaches the listeners, as onCribChange; any other type goes through the loop and
     * does nothing.
     */
    private void notifyCribListeners(int type) {
        for(CribListener cribListener : cribListeners) {
            switch (type) {
                case 0:
                    cribListener.onCribChange();
                    break;
            }

        }
    }

    /**
     * The cut-for-deal card is turned face up and moved from the deck into the hand, where
     * returnCutCard can find it again.
     */
    public void cutForDeal(Card c) {
        cutcard = c;
        c.setVisibility(true);
        deck.removeCard(c);
        hand.addCard(c);
    }

    /**
     * Reverses cutForDeal: the card is turned face down, moved back to the deck and forgotten.
     * Nothing happens when no cut card is held.
     */
    public void returnCutCard() {
        if(cutcard != null) {
            cutcard.setVisibility(false);
            hand.removeCard(cutcard);
            deck.addCard(cutcard);
            cutcard = null;
        }
    }

    /**
     * Always deals deck position 0, showing it face up or down as the caller chooses.
     */
    public void dealCard(boolean showCard) {
        Card c = deck.getCard(0);
        c.setVisibility(showCard);
        deck.removeCard(c);
        hand.addCard(c);
    }

    /**
     * Deals the next prearranged card in the order they were loaded, and takes the same card out
     * of the deck so it cannot be dealt again.
     */
    public void dealSwitcherooCard(boolean showCard) {
        Card c = switcherooCards.removeCard(0);
        c.setVisibility(showCard);
        deck.removeCard(c);
        hand.addCard(c);
    }

    /**
     * Joins the given hands in order onto the existing switcheroo cards without clearing them
     * first, so two calls stack both sets.
     */
    public void loadSwitcherooCards(ArrayList<ArrayList<Card>> hands) {
        for(int i = 0; i < hands.size(); i++) {
            switcherooCards.addCardAll(hands.get(i));
        }
    }

    /**
     * Deals a chosen card; the instance that removeRetCard returns from the deck is the one placed
     * in the hand.
     */
    public void dealCard(boolean showCard, Card cd) {
        Card c = deck.removeRetCard(cd);
        c.setVisibility(showCard);
        hand.addCard(c);
    }

    /**
     * Throws several cards at once, bypassing throwQ, so removeFromCrib cannot undo it card by
     * card.
     */
    public void throwToCrib(CardsInterface cards) {
        hand.removeCards(cards);
        this.pile.addToPile(this, cards);
    }

    /**
     * Records the card in throwQ so the choice can be undone with removeFromCrib; the pile is told
     * true here, whereas playCard passes false.
     */
    public void throwToCrib(Card c) {
        this.throwQ.add(c);
        this.hand.removeCard(c);
        this.pile.addToPile(this, c, true);
    }

    /**
     * Undoes one throwToCrib(Card); inOrder chooses between addCardInOrder and appending with
     * addCard.
     */
    public void removeFromCrib(Card c, boolean inOrder) {
        this.throwQ.remove(c);
        this.pile.removeFromPile(this, c);
        if(inOrder) {
            this.hand.addCardInOrder(c);
        } else {
            this.hand.addCard(c);
        }
    }

    public void clearThrowQ() {
        this.throwQ.clear();
    }

    public boolean throwQContains(Card c) {
        return throwQ.contains(c);
    }

    /**
     * Returns a new Hand holding the queued cards in throw order; changing that Hand leaves throwQ
     * unchanged.
     */
    public Hand getThrowQ() {
        Hand h = new Hand();
        for(Card c : throwQ) {
            h.addCard(c);
        }
        return h;
    }

    public int throwQSize() {
        return throwQ.size();
    }

    /**
     * The pile moves the thrown cards into this player's crib Hand.
     */
    public void takeCrib() {
        this.pile.transferCrib(this.crib);
    }

    public void takeBackFromPile() { this.pile.takeBackCards(this);}

    /**
     * The starter card is turned face up and removed and re-added through deck.addCard, so it
     * stays in the deck but moves to wherever addCard places cards.
     */
    public void cutStart(Card c) {
        cutcard = c;
        cutcard.setVisibility(true);
        this.deck.removeCard(cutcard);
        this.deck.addCard(cutcard);
    }

    /**
     * Only turns the starter face down and forgets it; the card itself stays in the deck.
     */
    public void returnCutStart() {
        if(cutcard != null) {
            cutcard.setVisibility(false);
            cutcard = null;
        }
    }

    /**
     * reset31 and the call* methods below assign playState directly and do not tell the play-state
     * listener; a caller that needs the UI updated must follow with updatePlayStateListener or use
     * setPlayState.
     */
    public void reset31() {
        this.playState = PlayState.OVER;
    }

    public void callGo() {
        if(this.playState != PlayState.GO) {
            this.playState = PlayState.GO;
        }
    }

    public void call31() {
        if(this.playState != PlayState.P31ED) {
            this.playState = PlayState.P31ED;
        }
    }

    public void callOut() {
        if(this.playState != PlayState.OUT) {
            this.playState = PlayState.OUT;
        }
    }

    public void callWin() {
        this.playState = PlayState.GAME_WINNER;
    }

    /**
     * Synchronized on this player so two plays cannot interleave their hand and pile updates; the
     * card is turned face up, moved from the hand to the pile, and the state is set to PLAY
     * without telling the listener.
     */
    public synchronized void playCard(Card card) {
        this.playState = PlayState.PLAY;
        card.setVisibility(true);
        this.hand.removeCard(card);
        this.pile.addToPile(this, card, false);
    }
}
