/*
 * Drives a computer-controlled cribbage player: it cuts at random, picks crib cards and play cards
 * by a difficulty setting, and claims muggins from the opponent's missed points. Most progress
 * comes from view callbacks (card added, spread, collapse, reorder). Each callback matches the
 * view that fired against the fields bound in setupGame, then passes the current turn state to
 * turnUpdate or timedTurnUpdate. setupGame must therefore run before any callback, or no view
 * comparison can match. The message methods give the fixed strings shown when this player scores.
 */
package controller;

import lanmetor.countutils.AutoPlay;
import lanmetor.countutils.CribSelector;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import lanmetor.views.CardsView;

import dalvivex.activities.CribFragment;
import dalvivex.activities.Statics;

import java.util.Arrays;

import model.Game;
import model.Player;

import view.LayoutManager;

public class PlayerControlAI extends PlayerControl {

    private int difficulty;

    @Override
    public void setupGame(Player me, LayoutManager layoutManager) {
        // Binds the pone-side hand, crib and played views and the AI messenger. The callbacks
        // compare views by reference against these fields. pointTaker is left null.
        player = me;
        deckView = layoutManager.getDeck();
        handView = layoutManager.getPoneHand();
        pileView = layoutManager.getPile();
        cribView = layoutManager.getPoneCrib();
        playedView = layoutManager.getPonePlayed();
        pointTaker = null;
        messenger = layoutManager.getAiMessenger();
        subOptimalRecorder = layoutManager.getSubOptimalRecorder();
        this.layoutManager = layoutManager;
    }

    /**
     * Only the values 1 and 2 choose hard play in autoPlay31; any other value, including the
     * default 0 when never set, uses standard play. The value is also passed to CribSelector.
     */
    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getDifficulty() {
        return difficulty;
    }

    @Override
    public String gameWinMsg() {
        return player.getPlayerName() + " wins!";
    }
    @Override
    public String cutDealMsg() {
        return "";
    }
    @Override
    public String haveGoMsg() {
        return "Go";
    }
    @Override
    public String takeGoMsg() {
        return "Go for 1";
    }
    @Override
    public String fifteenMsg() {
        return "Fifteen for 2";
    }
    @Override
    public String runMsg(int pts) {
        return "A run for " + pts;
    }
    @Override
    public String thirtyOneMsg(int pts) {
        return "31 for " + pts;
    }
    @Override
    public String lastCardMsg() {
        return "Last card for 1";
    }
    @Override
    public String pairMsg(int pts) {
        // Only 2, 6 and 12 have their own text. Any other value, such as 4, falls to the default
        // and still reports "A pair for 2".
        final String s;
        switch (pts) {
            case 2:
                s = "A pair for 2";
                break;
            case 6:
                s = "3 pair for 6";
                break;
            case 12:
                s = "6 pair for 12";
                break;
            default:
                s = "A pair for 2";
                break;
        }
        return s;
    }
    @Override
    public String jackMsg() {
        return "His heels for 2";
    }


    public PlayerControlAI(Game game, CribFragment act) {
        super(game, act);
    }

    @Override
    public void cutForDeal() {
        // The index is drawn within the deck size and the card is only read here, not removed. The
        // deck view is set to this player with touch off before the state check. Only
        // CUT_FOR_DEAL_1 and CUT_FOR_DEAL_2 go on to cut; in any other state only the view
        // settings change.
        int rand = getRandomNum(player.getDeck().size());
        Card cut = player.getDeck().getCard(rand);
        deckView.setPlayer(player.getPlayerNum());
        deckView.setEnableTouch(false);
        Player.TurnState turn = player.getTurnState();
        switch (turn) {
            case CUT_FOR_DEAL_1:
                player.setTurnState(Player.TurnState.CUT_FOR_DEAL_CHOSEN_1);
                cribActivity.playCardPlaySound();
                player.cutForDeal(cut);
                break;

            case CUT_FOR_DEAL_2:
                player.setTurnState(Player.TurnState.CUT_FOR_DEAL_CHOSEN_2);
                cribActivity.playCardPlaySound();
                player.cutForDeal(cut);
                break;
        }
    }

    @Override
    public void afterCutForDeal() {}

    @Override
    public void deal() {
        // Runs the after-cut hooks for both sides before dealing. This player's own hook is empty.
        afterCutForDeal();
        pone.afterCutForDeal();
        autoDeal();
    }

    @Override
    public void throwToCrib() {
        AIthrowToCrib();
    }

    /**
     * AI throws cards to the crib.
     */
    private void AIthrowToCrib() {
        // The turn state is set before player.throwToCrib. That way the pileView callbacks see a
        // THROW_IN_PROGRESS state and can advance the turn once the hand drops to four cards.
        pileView.setPlayer(player.getPlayerNum());
        CribSelector cs = new CribSelector(layoutManager.getContext());
        Hand h = cs.getAutoSelectCrib(player, difficulty);
        if (Player.TurnState.THROW_IN_PROGRESS_1 == player.getTurnState()) {
            player.setTurnState(Player.TurnState.THROW_IN_PROGRESS_2);
        }else {
            player.setTurnState(Player.TurnState.THROW_IN_PROGRESS_2);
        }
        cribActivity.playCardPlaySound();
        player.throwToCrib(h);
    }

    @Override
    public void afterThrowToCrib() {}

    @Override
    public void cutStart() {
        // Draws a random card from the deck and passes it to doCutStart, which handles the rest of
        // the cut.
        Card c = player.getDeck().getCard(getRandomNum(player.getDeck().size()));
        doCutStart(c);
    }

    @Override
    public void doTurn() {
        // Only PLAY leads to choosing a card. Every other play state is handed to handleGoOut.
        Player.PlayState canPlayState = canPlayState();
        switch (canPlayState) {
            case PLAY:
                chooseCard();
                break;
            default:
                handleGoOut(canPlayState);
                break;
        }
    }

    @Override
    public void chooseCard() {
        autoPlay31();
    }

    /**
     * Uses hard auto play for difficulty 1 or 2, otherwise the standard auto play.
     */
    private void autoPlay31() {
        pileView.setPlayer(player.getPlayerNum());
        AutoPlay ap = new AutoPlay();
        // The pone counts as having said go when it is OUT, GO or OUTED_31. Only the hard
        // selection receives this flag.
        Player.PlayState poneState = pone.getPlayer().getPlayState();
        boolean poneHasGo = false;
        if (poneState == Player.PlayState.OUT || poneState == Player.PlayState.GO ||
                poneState == Player.PlayState.OUTED_31) {
            poneHasGo = true;
        }

        Card selected;
        switch (difficulty) {
            case 1: case 2:
                selected = ap.getAutoPlayCardHard(game.getCurrentPile(), player.getHand(),
                        game.getRawScore31(), pone.getPlayer().getPlayedHand(), poneHasGo);
                break;
            default:
                selected = ap.getAutoPlayCard(game.getCurrentPile(), player.getHand(),
                        game.getRawScore31());
        }
        // If no card is selected, nothing is played and this method does not advance the turn.
        if (selected != null) {
            playCard(selected);
        }
    }

    @Override
    public void count() {
    }

    @Override
    public void onCardAdded(CardsView view) {
        Player.TurnState turn = player.getTurnState();
        // Dispatches on the view that received the card and the current turn state. Any pair not
        // listed is ignored. CUT_START_CHOSEN waits DURATION/2 before updating.
        if (view == deckView) {
            switch (turn) {
                case AFTER_RETURN_CUT_FOR_DEAL_WIN_1:
                case AFTER_RETURN_CUT_FOR_DEAL_TIE_1:
                case AFTER_RETURN_CUT_FOR_DEAL_LOSS_1:
                case AFTER_RETURN_CUT_FOR_DEAL_LOSS_2:
                case AFTER_RETURN_CUT_FOR_DEAL_TIE_2:
                case AFTER_RETURN_CUT_FOR_DEAL_WIN_2:
                case CUT_JACK_CHOSEN:
                    turnUpdate(turn);
                    break;
                case CUT_START_CHOSEN:
                    timedTurnUpdate(turn, DURATION/2);
                    break;
                case REMATCH_BEFORE:
                    rematchStart();
                    break;
            }
        }else if (view == handView) {
            switch (turn) {
                case CUT_FOR_DEAL_CHOSEN_1:
                case CUT_FOR_DEAL_CHOSEN_2:
                    turnUpdate(turn);
                    break;
                case DEAL_RECEIVED_NOT_DEALER:
                case DEAL_RECEIVED_DEALER:
                    turnUpdate(turn);
                    break;
            }
        }else if (view == pileView) {
            switch (turn) {
                case THROW_IN_PROGRESS_1:
                case THROW_IN_PROGRESS_2:
                    // This fires once per card during a throw. The turn advances only when the
                    // hand reaches four, so an intermediate size such as 5 triggers no update.
                    if (player.getHand().size() == 4) {
                        turnUpdate(turn);
                    }
                    break;
                case PLAY_31_DONE:
                    turnUpdate(turn);
                    break;
            }
        }
    }

    @Override
    public void onCardsAdded(CardsView view) {
        Player.TurnState turn = player.getTurnState();
        if (view == pileView) {
            switch (turn) {
                case THROW_IN_PROGRESS_1:
                case THROW_IN_PROGRESS_2:
                    if (player.getHand().size() == 4) {
                        turnUpdate(turn);
                    }
                    break;
            }
        }else if (view == cribView) {
            switch (turn) {
                case TAKE_CRIB:
                    // After the crib is taken, this player is marked OVER, the crib label is
                    // hidden, and control passes to the pone with START_CUT_SPREAD.
                    player.setTurnState(Player.TurnState.OVER);
                    layoutManager.showCribLbl(false);
                    pone.turnUpdate(Player.TurnState.START_CUT_SPREAD);
                    break;
            }
        }else if (view == playedView) {
            switch (turn) {
                case RESET_PLAY_31:
                    turnUpdate(turn);
                    break;
                case COUNT:
                    // COUNT waits the full DURATION, twice the delay used for CUT_START_CHOSEN.
                    timedTurnUpdate(turn, DURATION);
                    break;
            }
        }else if (view == deckView) {
            switch (turn) {
                case REMATCH_BEFORE:
                    rematchStart();
                    break;
                case COUNT_RETURN_DECK_1:
                    turnUpdate(turn);
                    break;
            }
        }
    }
    @Override
    public void dealCard() {
        // The deal sound gets the hand size before this card is added.
        cribActivity.playDealSound(player.getHand().size());
        player.dealCard(false);
    }

    @Override
    public void onCardRemoved(CardsView view) { }
    @Override
    public void onCardsRemoved(CardsView view) { }
    /**
     * Returning false here and in allowTouch means no drop or touch on any view is accepted for
     * this player.
     */
    @Override
    public boolean onCardDropped(CardsView view, Card card) { return false; }
    @Override
    public void onSpread(CardsView view) {
        // A spread of the deck advances the turn only in AFTER_START_SPREAD or CUT_START.
        if (view == deckView) {
            Player.TurnState turn = player.getTurnState();
            switch (turn) {
                case AFTER_START_SPREAD:
                    turnUpdate(turn);
                    break;
                case CUT_START:
                    turnUpdate(turn);
                    break;
            }
        }
    }
    @Override
    public void onCollapse(CardsView view) {
        // A collapse of the deck advances the turn only after a cut, or in the return-cut-for-deal
        // states numbered 1.
        if (view == deckView) {
            Player.TurnState turn = player.getTurnState();
            switch (turn) {
                case AFTER_CUT_COLLAPSE:
                    turnUpdate(turn);
                    break;
                case RETURN_CUT_FOR_DEAL_TIE_1:
                case RETURN_CUT_FOR_DEAL_WIN_1:
                case RETURN_CUT_FOR_DEAL_LOSS_1:
                    turnUpdate(turn);
                    break;
            }
        }
    }
    @Override
    public void onReorder(CardsView view) {
        Player.TurnState turn = player.getTurnState();
        // A reorder of the deck advances START_SPREAD or DEAL, and a reorder of the hand advances
        // AUTO_SORT_HAND.
        if (view == deckView) {
            switch (turn) {
                case START_SPREAD:
                case DEAL:
                    turnUpdate(turn);
                    break;
            }
        }else if (view == handView) {
            switch (turn) {
                case AUTO_SORT_HAND:
                    turnUpdate(turn);
                    break;
            }
        }
    }

    /**
     * Takes muggins automatically.
     */
    @Override
    public void takeMuggins() {
        // adjustPoints returns nothing, so it can only work on the array it is given. The copy
        // keeps the pone's own missed-points array out of that.
        Player ponePlayer = pone.getPlayer();
        int[] missedPoints = ponePlayer.getMissedPoints();
        int[] availMuggins = Arrays.copyOf(missedPoints, missedPoints.length);
        // The game's integer difficulty is used as an index into Difficulty.values(), so it must
        // lie within that array's range.
        PointerChecker.adjustPoints(availMuggins, Statics.Difficulty.values()[game.getIntDifficulty()]);
        //check if current player has muggins
        if (PointerChecker.hasPoints(availMuggins)) {
            Score score = player.getScore();
            String ptsMsg = buildPegPointsMessage(availMuggins, "Muggins called:\n");
            score.addMugPoints(availMuggins);
            //if Win
            if (score.getScore() > 120) {
                player.callWin();
                ptsMsg += "\n" + gameWinMsg();
                // The pone is marked ready in both outcomes before the toast moves the turn on.
                pone.getPlayer().readyOk(true);
                doToast(ptsMsg, Player.TurnState.DECLARE_WINNER, true, false);
            }else {
                pone.getPlayer().readyOk(true);
                doToast(ptsMsg, Player.TurnState.AFTER_MUGGINS, true, false);
            }
        }else {
            // When nothing is claimable, a "No muggins called" toast appears only if the pone took
            // some points. Otherwise the turn moves to AFTER_MUGGINS without a message.
            if (PointerChecker.hasPoints(ponePlayer.getTakenPoints())) {
                doToast("No muggins called",
                        Player.TurnState.AFTER_MUGGINS, true);
            }else {
                turnUpdate(Player.TurnState.AFTER_MUGGINS);
            }
        }
    }

    @Override
    public boolean allowTouch(CardsView view, Card card) {
        return false;
    }
}
