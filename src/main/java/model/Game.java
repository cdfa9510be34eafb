package model;

import android.content.SharedPreferences;

import controller.PlayerControl;
import controller.PlayerControlAI;
import controller.PlayerControlUI;

import lanmetor.countutils.CardCountData;
import lanmetor.countutils.CribCardCount;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Deck;
import lanmetor.model.Hand;
import lanmetor.model.Score;

import dalvivex.activities.CribFragment;
import dalvivex.activities.Statics;

import java.util.ArrayList;

import view.LayoutManager;

/*
* Game takes care of the game logic, and keeps track of the state of the game.
* It holds the two players, their controllers, the deck, the pile and the counts.
*
* Game is the model of the game that the view must represent.
*/
public class Game {

    // gamespeed controls how animations are done
    private int gamespeed;

    // gameState tracks the phase of the game
    private enum GameState {
        /**
         * These ordinals are saved in save() and read back by index in load(), so reordering or
         * inserting constants changes what an existing save restores to.
         */
        NONE, START, RESUME, REMATCH, SWITCHEROO, DONE
    }
    private GameState gameState;

    // player is the game's local player, pone is the opponent
    private Player player, pone;

    // controllers of the player and the pone
    private PlayerControl poneController, uiController;

    // deck holds the deck of the game.
    private Deck deck;

    // pile holds the pile of the game.
    private Pile pile;

    // difficulty as ordinal of Statics.Difficulty
    private int intDifficulty;

    // practice mode
    private boolean practice;

    // for holding 31 to go counter
    private Score31 score31;

    // counts of the non-dealer hand, the dealer hand and the crib
    private CardCountData nonCribCount;
    private CardCountData cribHoldCount;
    private CardCountData cribCount;
    private Card start;

    private Statics.CountMode gameVariant;

    // Game turn state
    private Player.TurnState gameTurnState = Player.TurnState.START;

    // game ID
    private String gameId;

    // for listening in on when the local 31 play stops
    private Play31Listener playListener;

    /**
     * countHands calls onFinish31Play for AUTO and onStartManualCount for MANUAL and MUGGINS;
     * declareWinner calls onEndGame. newGame sets the listener to null, so setPlayListener must
     * run before either path.
     */
    public interface Play31Listener {
        public void onStartManualCount(Game game);
        public void onFinish31Play(Game game);
        public void onEndGame(Game game);
    }

    public Statics.CountMode getGameVariant() {
        return gameVariant;
    }

    // getPlayerController returns the player's controller
    public PlayerControl getPlayerController() {
        return uiController;
    }

    // getPoneController returns the pone's controller
    public PlayerControl getPoneController() {
        return poneController;
    }

    // getPlayer returns the player
    public Player getPlayer() {
        return player;
    }

    // getPone returns the pone
    public Player getPone() {
        return pone;
    }

    // getDeck returns the overall deck
    public Deck getDeck() {
        return deck;
    }

    // get game id
    public String gameID() {
        return gameId;
    }

    // returns the whole pile
    public Hand getPile() {
        return pile.getPile();
    }

    public Hand getCurrentPile() {
        return pile.getCurrentPile();
    }

    public int getGameSpeed() {
        return gamespeed;
    }

    public Score31 getScore31() {
        return score31;
    }

    public int getRawScore31() {
        return score31.getScore();
    }

    public void increment31(int pts) {
        score31.increment(pts);
    }

    public void reset31() {
        pile.reset();
        score31.reset();
    }

    public boolean isPractice() {
        return practice;
    }

    public void setStartCard(Card s) {
        start = s;
    }

    // countHands counts both hands and the crib, then tells the listener
    // to finish automatically or to start a manual count.
    public void countHands() {

        CribCardCount nonCrib;
        CribCardCount cribHand;
        CribCardCount cribCrib;

        String ncName;
        String cName;

        Player cribHolder;
        Player nonCribHolder;

        // determine crib holder and non-crib holder
        if (player.getIsDealer()) {
            cribHolder = player;
            nonCribHolder = pone;
            cName = "Your";
            ncName = pone.getPlayerName() + "'s";
        } else {
            cribHolder = pone;
            nonCribHolder = player;
            cName = pone.getPlayerName() + "'s";
            ncName = "Your";
        }

        String ncLabel = ncName + " hand";
        String cHandLabel = cName + " hand";
        String cCribLabel = cName + " crib";

        // count non-dealer hand
        nonCrib = new CribCardCount(nonCribHolder.getPlayedHand(), start,
                false, ncLabel);

        // count dealer hand
        cribHand = new CribCardCount(cribHolder.getPlayedHand(), start, false,
                cHandLabel);

        // count dealer crib
        cribCrib = new CribCardCount(cribHolder.getCrib(), start, true,
                cCribLabel);

        // set results
        nonCribCount = nonCrib.getCardCounts();
        cribHoldCount = cribHand.getCardCounts();
        cribCount = cribCrib.getCardCounts();

        // Any other variant leaves the counts computed but notifies no one.
        switch (gameVariant) {
            case AUTO:
                playListener.onFinish31Play(this);
                break;
            case MANUAL:
            case MUGGINS:
                playListener.onStartManualCount(this);
                break;
            default:
                break;
        }
    }

    /**
     * Example: two fifteens, one pair and one run of three give 4 + 2 + 3 = 9.
     */
    private int getPoints(CardCountData data) {
        ArrayList<ArrayList<Card>> pointvals;
        ArrayList<Card> pointCards;
        int pts = 0;

        // add 2 for each 15
        pointvals = data.getFifteens();
        // Only fifteens and flush are checked for null; pairs and runs are looped over directly,
        // so they must come back empty, not null.
        if (pointvals != null) {
            pts += (pointvals.size() * 2);
        }

        // add 1 for each flush card
        pointCards = data.getFlush();
        if (pointCards != null) {
            pts += pointCards.size();
        }

        // add 1 for knobs
        pts += (data.getKnobs() == null) ? 0 : 1;

        // add 2 for a pair, 6 for three and 12 for four of a kind
        pointvals = data.getPairs();
        for (ArrayList<Card> cards : pointvals) {
            // A group of three scores 6 and of four 12, the totals of every pair inside it; other
            // sizes add nothing.
            switch (cards.size()) {
                case 2:
                    pts += 2;
                    break;
                case 3:
                    pts += 6;
                    break;
                case 4:
                    pts += 12;
                    break;
                default:
                    break;
            }
        }

        // add 1 for each card in run
        pointvals = data.getRuns();
        for (ArrayList<Card> cards : pointvals) {
            pts += cards.size();
        }

        return pts;
    }

    public CardCountData getNonCribCount() {
        return nonCribCount;
    }

    public CardCountData getCribHandCount() {
        return cribHoldCount;
    }

    public CardCountData getCribCount() {
        return cribCount;
    }

    public int getIntDifficulty() {
        return intDifficulty;
    }

    public void setPlayListener(Play31Listener pl) {
        playListener = pl;
    }

    /**
     * newGame runs before load so the players, deck, pile and 31 counter exist for load to fill.
     */
    public Game(String gameId, String p1Name, String p2Name, SharedPreferences saver, int gamespeed, CribFragment cribActivity) {

        this.gamespeed = gamespeed;
        newGame(gameId, p1Name, p2Name, cribActivity);
        load(saver);
    }

    /**
     * These are set before newGame so the AI controller is built with the chosen difficulty.
     */
    public Game(String gameId, String p1Name, String p2Name, Statics.CountMode gameVariant, Statics.Difficulty difficulty, int gamespeed, CribFragment cribActivity, boolean isPractice) {

        this.practice = isPractice;
        this.gamespeed = gamespeed;
        this.gameVariant = gameVariant;
        this.intDifficulty = difficulty.ordinal();
        newGame(gameId, p1Name, p2Name, cribActivity);
    }

    public void setGameTurnState(Player.TurnState turnState) {
        this.gameTurnState = turnState;
    }

    public Player.TurnState getGameTurnState() {
        return this.gameTurnState;
    }

    public void load(SharedPreferences saver) {

        // Every key gets this prefix, so a game ID of "7" stores the 31 count under
        // "game7score31"; save must use the same prefix.
        String saveId = "game" + gameId;

        // restore general game settings
        gameTurnState = Player.TurnState.values()[saver.getInt(saveId + "game_turn_state", Player.TurnState.START.ordinal())];
        // The default 0 is NONE.
        gameState = GameState.values()[saver.getInt(saveId + "gamestate", 0)];
        gameVariant = Statics.CountMode.values()[saver.getInt(saveId + "game_variant", Statics.CountMode.AUTO.ordinal())];
        practice = saver.getBoolean(saveId + "enable_practice_test_1", false);
        // newGame handed the AI the field's value before loading (0 for this constructor), so the
        // loaded difficulty is applied again just after.
        intDifficulty = saver.getInt(saveId + "difficulty", Statics.Difficulty.EASY.ordinal());
        ((PlayerControlAI) poneController).setDifficulty(intDifficulty);

        // restore 31 score
        score31.setScore(saver.getInt(saveId + "score31", 0));

        // restore data
        player.load(saver, saveId);
        pone.load(saver, saveId);
        deck.load(saver, saveId);
        pile.load(saver, saveId);

        // set cut card
        if (player.getIsDealer()) {
            this.start = pone.getCut();
        } else {
            this.start = player.getCut();
        }
    }

    public void save(SharedPreferences saver) {
        String saveId = "game" + gameId;
        // Only the game keys below go through this editor; the player, deck and pile saves receive
        // the preferences object, not this editor. apply writes asynchronously.
        SharedPreferences.Editor editor = saver.edit();

        // game metadata
        editor.putInt(saveId + "game_turn_state", gameTurnState.ordinal());
        // gameState is never null here because newGame sets it to NONE.
        editor.putInt(saveId + "gamestate", gameState.ordinal());
        editor.putInt(saveId + "game_variant", gameVariant.ordinal());
        editor.putInt(saveId + "score31", getRawScore31());
        editor.putInt(saveId + "difficulty", intDifficulty);
        editor.putBoolean(saveId + "enable_practice_test_1", practice);

        // save data
        player.save(saver, saveId);
        pone.save(saver, saveId);
        deck.save(saver, saveId);
        pile.save(saver, saveId);

        editor.apply();
    }

    // sets up an entirely new game
    private void newGame(String gameId, String p1Name, String p2Name, CribFragment cribActivity) {
        // null the count data
        nonCribCount = null;
        cribHoldCount = null;
        cribCount = null;

        // ensure 31 play listener is null
        playListener = null;

        // create the deck
        this.deck = new Deck();

        // initialize pile
        pile = new Pile(this);

        // create the players and their controllers
        this.player = new Player(p1Name, "Kiddo", this);
        // The controllers get this game before the 31 counter, pile links and board exist, so
        // their construction should not rely on them.
        this.uiController = new PlayerControlUI(this, cribActivity);

        // 31 counter goes to zero on a new game
        score31 = new Score31();

        // Reads intDifficulty as it stands now: the chosen value, or 0 before a load.
        poneController = new PlayerControlAI(this, cribActivity);
        ((PlayerControlAI) poneController).setDifficulty(intDifficulty);
        this.pone = new Player(p2Name, "Grandpa", this);


        // set game ID
        this.gameId = gameId;

        // 121 matches the win checks below, which fire when a score goes above 120.
        final int BOARD_NUM = GameData.MAX_GAME_SCORE;
        Board board = new Board(BOARD_NUM);
        // set also gives each player this board.
        board.set(this.player, this.pone);

        // player is player player one
        // "ponent" is player two.
        player.setPlayerNum(Player.PLAYER_UI);
        pone.setPlayerNum(Player.PLAYER_AI);

        // set deck reference in each player to overall game deck
        player.setDeck(this.deck);
        pone.setDeck(this.deck);

        // set player reference to game's Pile
        player.setPile(this.pile);
        pone.setPile(this.pile);

        // Keep the state at the default, which is NONE.
        this.gameState = GameState.NONE;
    }

    // setPlayerControllers sets the local player controllers
    public void setPlayerControllers(LayoutManager lm) {
        uiController.setupGame(player, lm);
        poneController.setupGame(pone, lm);
    }

    // returnPlayedToDeck takes the crib and hand of each player and
    // adds it to the deck.
    public void returnPlayedToDeck() {
        // make every card in the deck hidden in preparation for a new game
        deck.hideAll();

        // get all played cards from players and return it for later deck addition
        Hand transfer = getPlayedTransfer();

        // hide all played cards in preparation for new game
        transfer.hideAll();

        // return played cards to deck
        deck.addCards(transfer);
    }

    private Hand getPlayedTransfer() {
        Hand hand;
        Hand transfer = new Hand();

        // return the cut start card
        if (this.player.getCut() == null) {
            this.pone.returnCutStart();
        } else {
            this.player.returnCutStart();
        }

        // get the crib and played hand from each player and put in transfer hand
        hand = player.getCrib();
        transfer.addCards(hand);
        hand.clear();

        hand = player.getPlayedHand();
        transfer.addCards(hand);
        hand.clear();

        hand = pone.getCrib();
        transfer.addCards(hand);
        hand.clear();

        hand = pone.getPlayedHand();
        transfer.addCards(hand);
        hand.clear();

        return  transfer;
    }

    // getPlayer returns the player based on playerNum
    Player getPlayer(int num) {
        // Any number other than the player's, including an invalid one, returns the pone.
        return (num == player.getPlayerNum()) ? this.player : this.pone;
    }

    // switchCribs switches the ownership of the players cribs
    public void switchCribs() {
        player.setIsDealer(!player.getIsDealer());
        // This reads the player's value already flipped, so the pone always ends up opposite:
        // player true becomes false and pone becomes true.
        pone.setIsDealer(!player.getIsDealer());
    }

    // used to pass in gameID from activity when the game is a new one
    public void start(String gameId) {
        // set game ID
        this.gameId = gameId;

        // go through normal start procedures
        this.gameState = GameState.START;
        poneController.start();
    }

    // start begins a new game or a rematch
    public void start() {
        // States other than NONE and REMATCH do nothing here.
        if (gameState == GameState.NONE) {

            // set the state to start
            this.gameState = GameState.START;

            // start the game with the pone (which is only an ai)
            poneController.start();
        } else if (gameState == GameState.REMATCH){

            // if the player is the first dealer then let the AI start first
            if (this.player.getIsFirstDealer()) {
                poneController.turnUpdate(Player.TurnState.GAME_WINNER);
            } else {
                uiController.turnUpdate(Player.TurnState.GAME_WINNER);
            }

        }
    }

    // resume starts the game according to its current state
    public void resume() {
        Player.TurnState aiTurn = this.pone.getTurnState();
        Player.TurnState uiTurn = this.player.getTurnState();

        // The UI resumes only when the AI's turn is OVER; any other AI state resumes the AI,
        // whatever the UI state is.
        if (aiTurn == Player.TurnState.OVER) {
            uiController.turnUpdate(uiTurn);
        } else {
            poneController.turnUpdate(aiTurn);
        }
    }

    // isGameWinner returns whether either player has won the game
    public boolean isGameWinner() {
        Player.TurnState aiTurn = this.pone.getTurnState();
        Player.TurnState uiTurn = this.player.getTurnState();
        return (aiTurn == Player.TurnState.GAME_WINNER || uiTurn == Player.TurnState.GAME_WINNER);
    }

    // resumeFromCount scores the automatic count and resumes the game
    public void resumeFromCount() {
        Player cribHolder, nonCribHolder;

        // determine crib holder and non-crib holder
        if (this.player.getIsDealer()) {
            cribHolder = player;
        } else {
            cribHolder = pone;
        }

        if (cribHolder == player) {
            nonCribHolder = pone;
        } else {
            nonCribHolder = player;
        }

        // 1) give the nonCribHolder his score (of their hand alone)
        nonCribHolder.getScore().addCountPoints(nonCribCount, Score.HAND_TYPE.HAND);
        if (nonCribHolder.getScore().getScore() > 120) {
            declareWinner(nonCribHolder);
        } else {

            // 2) give the dealer his score (of the dealers hand alone)
            cribHolder.getScore().addCountPoints(cribHoldCount, Score.HAND_TYPE.HAND);
            if (cribHolder.getScore().getScore() > 120) {
                declareWinner(cribHolder);
            } else {

                // 3) give the dealer the crib score (don't include his hand!!!)
                cribHolder.getScore().addCountPoints(cribCount, Score.HAND_TYPE.CRIB);
                if (cribHolder.getScore().getScore() > 120) {
                    declareWinner(cribHolder);
                } else {
                    // collect counts and reset the players hands
                    finalizeHands();

                    // start a new round
                    poneController.turnUpdate(Player.TurnState.COUNT_DONE);
                }
            }
        }
    }

    /*
    * finishNonDealerCount finishes the non-dealers hand counting and returns the
    * winner, if there is one.
    */
    public Player finishNonDealerCount(ManualCountData manualCountData) {
        // Missed points are added before the hand points; the first result is dropped and the
        // second call checks the total after both additions.
        nonCribCount = manualCountData.nonDealer.selected;

        // apply the missed counts to the players score
        finishManualCount(manualCountData.nonDealer.missing, (!this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MISSED);

        // give nonDealerHand's points to non-dealer player
        return finishManualCount(nonCribCount, (!this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.HAND);
    }

    /*
    * finishDealerCount finishes the dealers hand counting and returns the
    * winner, if there is one.
    */
    public Player finishDealerCount(ManualCountData manualCountData) {
        cribHoldCount = manualCountData.dealer.selected;

        // apply the missed counts to the players score
        finishManualCount(manualCountData.dealer.missing, (this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MISSED);

        // give dealerHand's points to dealer player
        return finishManualCount(cribHoldCount, (this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.HAND);
    }

    /*
    * finishCribCount finishes the dealers crib counting and returns the
    * winner, if there is one.
    */
    public Player finishCribCount(ManualCountData manualCountData) {
        cribCount = manualCountData.dealerCrib.selected;

        // apply the missed counts to the players score
        finishManualCount(manualCountData.dealerCrib.missing, (this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MISSED);

        // give dealerCrib's points to dealer player
        return finishManualCount(cribCount, (this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.CRIB);
    }

    /*
    * finishNonDealerMuggins gives the points mugged from the non-dealers hand to the
    * dealer and returns the winner, if there is one.
    */
    public Player finishNonDealerMuggins(ManualCountData manualCountData) {
        // Mugged points from a hand go to that hand's opponent: the non-dealer's hand feeds the
        // dealer, while the dealer's hand and crib feed the non-dealer.

        // When the user mugs the computer's hand, the computer's own count is added first, as
        // finishNonDealerCount adds it on a plain Done.
        if (this.player.getIsDealer()) {
            finishManualCount(manualCountData.nonDealer.selected, this.pone, Score.HAND_TYPE.HAND);
        }
        nonCribCount = manualCountData.nonDealer.mugged;

        // give the mugged points to the dealer
        return finishManualCount(nonCribCount, (this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MUG);
    }

    /*
    * finishDealerMuggins gives the points mugged from the dealers hand to the
    * non-dealer and returns the winner, if there is one.
    */
    public Player finishDealerMuggins(ManualCountData manualCountData) {
        if (!this.player.getIsDealer()) {
            finishManualCount(manualCountData.dealer.selected, this.pone, Score.HAND_TYPE.HAND);
        }
        cribHoldCount = manualCountData.dealer.mugged;

        // give the mugged points to the non-dealer
        return finishManualCount(cribHoldCount, (!this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MUG);
    }

    /*
    * finishCribMuggins gives the points mugged from the dealers crib to the
    * non-dealer and returns the winner, if there is one.
    */
    public Player finishCribMuggins(ManualCountData manualCountData) {
        if (!this.player.getIsDealer()) {
            finishManualCount(manualCountData.dealerCrib.selected, this.pone, Score.HAND_TYPE.CRIB);
        }
        cribCount = manualCountData.dealerCrib.mugged;

        // give the mugged points to the non-dealer
        return finishManualCount(cribCount, (!this.player.getIsDealer()) ? this.player : this.pone, Score.HAND_TYPE.MUG);
    }

    // finishManualCount adds the points of the given count to the player's score, and returns
    // the player if the score is above 120, otherwise null.
    private Player finishManualCount(CardCountData ccd, Player player, Score.HAND_TYPE handType) {
        // add the awarded points
        player.getScore().addCountPoints(ccd, handType);

        // Above 120 means 121 or more; 120 exactly returns null.
        return (player.getScore().getScore() > 120) ? player : null;
    }

    // checkForPossibleWin checks to see if the game will be over if the given
    // count were added to the player's score
    public boolean checkForPossibleWin(CardCountData ccd, boolean isUi) {

        Score score;

        if (isUi) {
            score = player.getScore();
        } else {
            score = pone.getScore();
        }

        int rawScore = score.getScore();
        int points = PointerChecker.getPointsFromCardCountData(ccd);

        // Only checks and never changes the score: 115 plus 6 gives 121 and true, 114 plus 6 gives
        // 120 and false.
        return ((rawScore + points) > 120);

    }

    // resumeFromManualCount resumes the game after a manual count
    public void resumeFromManualCount() {
        // collect counts and reset the players hands
        finalizeHands();

        // start a new round
        poneController.turnUpdate(Player.TurnState.COUNT_DONE);
    }

    // finalizeHands will collect a round of statistics on both players,
    // as well as reset both player's hands.
    private void finalizeHands() {
        // collect round statistics
        player.getScore().collectStats(player.getIsDealer(), pone.getScore());
        pone.getScore().collectStats(pone.getIsDealer(), player.getScore());

        // finalize and reset both players hands
        player.getScore().finalizeAndResetHand();
        pone.getScore().finalizeAndResetHand();
    }

    /**
     * The player always takes the loss and the pone the win, whatever the current scores.
     */
    public void finalizeForceLoss() {
        // collect round statistics
        player.getScore().collectStats(player.getIsDealer(), pone.getScore());
        pone.getScore().collectStats(pone.getIsDealer(), player.getScore());

        // finalize and reset both players hands
        player.getScore().finalizeAndResetHand();
        pone.getScore().finalizeAndResetHand();

        // the player takes the loss, the pone the win
        player.getScore().takeLoss(pone.getScore());
        pone.getScore().takeWin(player.getScore());
    }

    /*
    * declareWinner ends the game with the given player as winner and tells the listener.
    */
    public void declareWinner(Player p) {
        // Hands are finalized first so the round's points reach the statistics and skunk checks.
        finalizeHands();

        // set turn states of all players to OVER
        player.setTurnState(Player.TurnState.OVER);
        pone.setTurnState(Player.TurnState.OVER);

        // calculate a skunk
        player.getScore().CheckForSkunk(pone.getScore());
        pone.getScore().CheckForSkunk(player.getScore());

        // mark the winner
        p.setTurnState(Player.TurnState.GAME_WINNER);

        // The winner's GAME_WINNER replaces the OVER set above, so exactly one side ends as
        // winner.
        playListener.onEndGame(this);
    }

    // returns every card to the deck
    public void returnAllToDeck() {

        // make sure all cards are hidden
        this.deck.hideAll();

        // get all played cards from players and return it for later deck addition
        Hand transfer = getPlayedTransfer();
        Hand hand;

        // collect the cards still in the hands and the pile
        hand = this.player.getHand();
        // Unlike returnPlayedToDeck, this also pulls back unplayed hands and the pile.
        transfer.addCards(hand);
        hand.clear();

        hand = this.pone.getHand();
        transfer.addCards(hand);
        hand.clear();

        hand = this.pile.getPile();
        transfer.addCards(hand);
        hand.clear();

        // hide all played cards in preparation for new game
        transfer.hideAll();

        // return played cards to deck
        this.deck.addCards(transfer);
    }

    // rematch must know who won the last game, and let that player start rematch
    public void rematch(String gameId) {

        // update the new gameID
        this.gameId = gameId;

        // check who won
        PlayerControl winner, loser;

        // A tie counts as a pone win.
        if (player.getRawScore() > pone.getRawScore()) {
            winner = uiController;
            loser = poneController;
        } else {
            winner = poneController;
            loser = uiController;
        }

        // reset both player's scores
        player.getScore().resetGame();
        pone.getScore().resetGame();

        // the loser is the first dealer
        winner.getPlayer().setFirstDealer(false);
        // The loser deals first; the loser's turn is ended and only the winner gets the update
        // that starts the rematch.
        loser.getPlayer().setFirstDealer(true);

        // end the loser's turn
        loser.getPlayer().setTurnState(Player.TurnState.OVER);

        // make the winning player start up the rematch
        winner.turnUpdate(Player.TurnState.GAME_WINNER);
    }
}
