/*
 * Connects the human player's touch-driven card views and on-screen buttons to the game's
 * turn-state machine. setupGame fills the inherited view, messenger and layout fields from a
 * LayoutManager, and most other methods dereference those fields, so it has to run first. Each
 * card-view callback reads the player's current TurnState; for the states it lists it either
 * changes the player (throw queue, cut, play) or calls turnUpdate to move on, and any other state
 * is ignored. Several button handlers switch their own button off through a ready call before
 * continuing the flow. In practice games, chooseCard stores a set of suggested plays in hintHand,
 * which onHint later shows.
 */
package controller;

import android.view.View;
import android.widget.ImageButton;

import lanmetor.analyzer.OptimalPlay;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import lanmetor.views.CardsView;

import dalvivex.activities.CribFragment;

import model.Game;
import model.Player;
import model.Player.PlayState;
import model.Player.TurnState;

import view.GameButton;
import view.LayoutManager;
import view.PointTaker;

/**
 * One object serves as listener for every game button, the point taker and the messenger's close
 * button, so each callback has to work out from the TurnState or the view argument which situation
 * it is in.
 */
public class PlayerControlUI extends PlayerControl implements
        GameButton.GoListener, GameButton.DiscardListener, GameButton.HintListener, GameButton.AnalyzerListener,
        GameButton.DealListener, GameButton.OkListener, GameButton.TakePointsListener, GameButton.TakeMugginsListener,
        GameButton.DoneListener, PointTaker.OnPointTakeListener, View.OnClickListener {

    /**
     * Cards suggested by OptimalPlay for the current play; set in chooseCard, shown by onHint, and
     * cleared once a card is actually played in practice mode.
     */
    private Hand hintHand;

    public PlayerControlUI(Game game, CribFragment act) {
        super(game, act);
    }
    
    /**
     * Copies the views from the layout into the shared fields; the drop and touch handlers compare
     * incoming views against these references with ==, so they must be the same instances the
     * layout hands to its card views.
     */
    @Override
    public void setupGame(Player me, LayoutManager layoutManager) {
        player = me;
        deckView = layoutManager.getDeck();
        handView = layoutManager.getPlayerHand();
        pileView = layoutManager.getPile();
        cribView = layoutManager.getPlayerCrib();
        playedView = layoutManager.getPlayerPlayed();
        pointTaker = layoutManager.getPointTaker();
        messenger = layoutManager.getUiMessenger();
        subOptimalRecorder = layoutManager.getSubOptimalRecorder();
        this.layoutManager = layoutManager;
    }

    /**
     * Child 0 of the messenger is taken to be its close button; onClick relies on the same
     * position to recognise clicks, so both must change together if the messenger layout changes.
     */
    public void setPcUiOnClickListeners() {
        ImageButton ib = (ImageButton) messenger.getChildAt(0);
        if (ib != null) {
            ib.setOnClickListener(this);
        }
    }

    @Override
    public String gameWinMsg() {
        return "You win!";
    }

    @Override
    public String cutDealMsg() {
        // Depends on pone already being set, because the non-dealer text reads the opponent's
        // name.
        return player.getIsDealer() ? "You win first crib!"
                : pone.getPlayer().getPlayerName() + " gets first crib";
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

    /**
     * Maps pair points to their text: 2 for a pair, 6 for three of a kind, 12 for four of a kind;
     * any other value falls back to the plain pair message.
     */
    @Override
    public String pairMsg(int pts) {
        String s;
        switch (pts) {
            case 2: s = "A pair for 2"; break;
            case 6: s = "3 pair for 6"; break;
            case 12: s = "6 pair for 12"; break;
            default: s = "A pair for 2"; break;
        }
        return s;
    }

    @Override
    public String jackMsg() {
        return "His heels for 2";
    }

    /**
     * The player cuts by touching the deck and dragging the card to the hand, so only deck touch
     * and hand drop are switched on here; onCardDropped's CUT_FOR_DEAL cases complete the cut.
     */
    @Override
    public void cutForDeal() {
        deckView.setPlayer(player.getPlayerNum());
        deckView.setEnableTouch(true);
        handView.setEnableDrop(true);
        layoutManager.showCutForDealMessage();
    }

    @Override
    public void afterCutForDeal() {
        disableUI();
    }

    /**
     * Hides the cut and throw prompts and turns off touch and drop on deck, hand and pile, leaving
     * cards that cannot be moved until the next step enables them again.
     */
    private void disableUI() {
        layoutManager.hideCutForDealMessage();
        layoutManager.hideThrowToCrib();
        deckView.setEnableTouch(false);
        deckView.setEnableDrop(false);
        handView.setEnableTouch(false);
        handView.setEnableDrop(false);
        pileView.setEnableTouch(false);
        pileView.setEnableDrop(false);

    }

    /**
     * Shuts down the cut UI on both sides before offering the deal button, since this is the point
     * where both cut cards have been seen.
     */
    @Override
    public void deal() {
        afterCutForDeal();
        pone.afterCutForDeal();
        player.readyDeal(true);
    }

    /**
     * Enables moving cards between hand and pile in both directions; the discard button starts
     * enabled only if exactly two cards are already queued for the crib, e.g. after the UI is
     * rebuilt mid-throw.
     */
    @Override
    public void throwToCrib() {
        deckView.setEnableTouch(false);
        handView.setEnableTouch(true);
        pileView.setEnableTouch(true);
        pileView.setEnableDrop(true);
        layoutManager.showThrowToCrib(player.hasCrib());
        deckView.setEnableDrop(false);
        handView.setEnableDrop(true);
        pileView.setPlayer(player.getPlayerNum());
        boolean canDiscard = false;
        if (player.throwQSize() == 2) {
            canDiscard = true;
        }
        player.readyDiscard(canDiscard);
    }

    @Override
    public void afterThrowToCrib() {
        disableUI();
    }

    @Override
    public void cutStart() {
        deckView.setPlayer(player.getPlayerNum());
        deckView.setEnableTouch(true);
        handView.setEnableDrop(true);
        showMessenger("Drag a card here to cut the " + "starter", false,
                true);
    }

    /**
     * canPlayState decides the branch: PLAY lets the user drag a card, GO shows the Go button and
     * locks the cards, and any other state is passed to handleGoOut.
     */
    @Override
    public void doTurn() {
        PlayState canPlayState = canPlayState();
        pileView.setPlayer(player.getPlayerNum());
        switch (canPlayState) {
            case PLAY:
                layoutManager.showPlayDrop();
                chooseCard();
                break;
            case GO:
                player.readyGo(true);
                disableUI();
                break;
            default:
                handleGoOut(canPlayState);
                break;
        }
    }

    /**
     * Hints are computed only in practice games and only with at least two cards in hand, since a
     * single card leaves nothing to choose; the hint button appears only when at least one
     * suggestion comes back.
     */
    @Override
    public void chooseCard() {
        handView.setEnableTouch(true);
        pileView.setEnableDrop(true);
        if (game.isPractice() && player.getHand().size() > 1) {
            Hand hand = OptimalPlay.getSubOptimalPlays(
                    game.getCurrentPile(), player.getHand());
            if (hand.size() > 0) {
                hintHand = hand;
                hintHand.sortByValue();
                player.readyHint(true);
            }
        }
    }

    @Override
    public void count() {
        // do nothing
    }


    /**
     * Returns true when the drop is accepted; a false return leaves the card where it was. Null
     * cards and drops on deck or crib are always refused.
     */
    @Override
    public boolean onCardDropped(CardsView view, Card card) {
        boolean dropped = false;
        TurnState turn = player.getTurnState();
        if (card != null) {
            if (view == pileView) {
                switch (turn) {
                    case PLAY_31:
                        // Only a PLAY state accepts a pile drop during PLAY_31; after a Go the
                        // player cannot add cards even if they would fit.
                        if (player.getPlayState() == Player.PlayState.PLAY) {
                            // Court cards count 10 toward the running total. Example: with the
                            // count at 25, a king adds 10 giving 35, which is over 31 and refused;
                            // a 6 gives exactly 31 and is played.
                            int val = 10;
                            if (card.getValue() <= 10) {
                                val = card.getValue();
                            }
                            if (game.getScore31().getScore() + val > 31) {
                                showMessenger("Card too high", false, true);
                            } else {
                                // The UI is locked and the hint cleared before playCard so no
                                // second card can be dragged while the play is being handled.
                                layoutManager.hidePlayDrop();
                                disableUI();
                                if (game.isPractice()) {
                                    player.readyHint(false);
                                    hintHand = null;
                                }
                                playCard(card);
                                dropped = true;
                            }
                        }
                        break;
                    case THROW_TO_CRIB_1:
                    case THROW_TO_CRIB_2:
                        // At most two cards may sit in the throw queue, and the same card cannot
                        // be queued twice.
                        boolean okSize = player.throwQSize() < 2;
                        boolean notInQ = !player.throwQContains(card);
                        if (okSize & notInQ) {
                            cribActivity.playCardPlaySound();
                            player.throwToCrib(card);
                            dropped = true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (view == handView) {
                switch (turn) {
                    case THROW_TO_CRIB_1:
                    case THROW_TO_CRIB_2:
                        // Taking a card back from the pile to the hand needs a non-empty queue and
                        // a pile card the pile reports as this player's, so the opponent's
                        // discards cannot be pulled back.
                        if (player.throwQSize() > 0
                                && player.getPile().belongsToPlayer(player,
                                card)) {
                            cribActivity.playCardPlaySound();
                            player.removeFromCrib(card, true);
                            dropped = true;
                        }
                        break;
                    case CUT_FOR_DEAL_1:
                        disableUI();
                        // The CHOSEN state is set before cutForDeal so that onCardAdded sees
                        // CUT_FOR_DEAL_CHOSEN when the card lands in the hand and advances the
                        // turn.
                        player.setTurnState(TurnState.CUT_FOR_DEAL_CHOSEN_1);
                        player.cutForDeal(card);
                        dropped = true;
                        break;
                    case CUT_FOR_DEAL_2:
                        disableUI();
                        player.setTurnState(TurnState.CUT_FOR_DEAL_CHOSEN_2);
                        player.cutForDeal(card);
                        dropped = true;
                        break;
                    case CUT_START:
                        disableUI();
                        doCutStart(card);
                        dropped = true;
                        break;
                    default:
                        break;
                }
            } else if (view == deckView) {
                // do nothing
            } else if (view == cribView) {
                // do nothing
            }
        }
        return dropped;
    }

    /**
     * Called when a single card lands in a view; the turn moves on only for the states listed, so
     * the same callback can serve cuts, deals, throws and returns of the deck.
     */
    @Override
    public void onCardAdded(CardsView view) {
        TurnState turn = player.getTurnState();
        if (view == deckView) {
            switch (turn) {
                case REMATCH_BEFORE:
                    rematchStart();
                    break;
                case AFTER_RETURN_CUT_FOR_DEAL_WIN_1:
                case AFTER_RETURN_CUT_FOR_DEAL_TIE_1:
                case AFTER_RETURN_CUT_FOR_DEAL_LOSS_1:
                case AFTER_RETURN_CUT_FOR_DEAL_LOSS_2:
                case AFTER_RETURN_CUT_FOR_DEAL_TIE_2:
                case AFTER_RETURN_CUT_FOR_DEAL_WIN_2:
                case CUT_START_CHOSEN:
                case CUT_JACK_CHOSEN:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        } else if (view == handView) {
            switch (turn) {
                case THROW_TO_CRIB_1:
                case THROW_TO_CRIB_2:
                    // A card moving back to the hand means the queue can no longer be full, so the
                    // discard and analyzer buttons are turned off and the pile accepts drops
                    // again.
                    pileView.setEnableDrop(true);
                    player.readyDiscard(false);
                    if (game.isPractice()) {
                        player.readyAnalyzer(false);
                    }
                    break;
                case DEAL_RECEIVED_NOT_DEALER:
                case DEAL_RECEIVED_DEALER:
                case CUT_FOR_DEAL_CHOSEN_1:
                case CUT_FOR_DEAL_CHOSEN_2:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        } else if (view == pileView) {
            switch (turn) {
                case THROW_TO_CRIB_1:
                case THROW_TO_CRIB_2:
                    // Recomputes discard readiness from the queue size after each card reaches the
                    // pile; e.g. the second card makes the size 2, which enables Discard and, in
                    // practice, the analyzer.
                    handView.setEnableDrop(true);
                    boolean canDiscard = false;
                    if (player.throwQSize() == 2) {
                        canDiscard = true;
                    }
                    player.readyDiscard(canDiscard);
                    if (game.isPractice()) {
                        player.readyAnalyzer(canDiscard);
                    }
                    break;
                case PLAY_31_DONE:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCardRemoved(CardsView view) {
        // do nothing
    }

    /**
     * Called when a group of cards lands in a view at once, as when the crib, played cards or deck
     * are moved together.
     */
    @Override
    public void onCardsAdded(CardsView view) {
        TurnState turn = player.getTurnState();
        if (view == cribView) {
            switch (turn) {
                case TAKE_CRIB:
                    // Once the crib arrives, this player's turn ends and the opponent is told to
                    // start spreading the deck for the cut.
                    player.setTurnState(TurnState.OVER);
                    layoutManager.showCribLbl(true);
                    pone.turnUpdate(TurnState.START_CUT_SPREAD);
                    break;
                default:
                    break;
            }
        } else if (view == playedView) {
            switch (turn) {
                case RESET_PLAY_31:
                    turnUpdate(turn);
                    break;
                case COUNT:
                    // The count state waits DURATION before advancing, giving the user time to see
                    // the cards that were moved.
                    timedTurnUpdate(turn, DURATION);
                    break;
                default:
                    break;
            }
        } else if (view == deckView) {
            switch (turn) {
                case REMATCH_BEFORE:
                    rematchStart();
                    break;
                case COUNT_RETURN_DECK_1:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCardsRemoved(CardsView view) {
        // do nothing
    }

    /**
     * The deck spreading finishes the start-spread step and, for CUT_START, opens the cut for the
     * starter.
     */
    @Override
    public void onSpread(CardsView view) {
        if (view == deckView) {
            TurnState turn = player.getTurnState();
            switch (turn) {
                case AFTER_START_SPREAD:
                    turnUpdate(turn);
                    break;
                case CUT_START:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only deck collapses matter: after the starter cut and after returning cut-for-deal cards,
     * whatever the cut result.
     */
    @Override
    public void onCollapse(CardsView view) {
        if (view == deckView) {
            TurnState turn = player.getTurnState();
            switch (turn) {
                case AFTER_CUT_COLLAPSE:
                    turnUpdate(turn);
                    break;
                case RETURN_CUT_FOR_DEAL_TIE_1:
                case RETURN_CUT_FOR_DEAL_WIN_1:
                case RETURN_CUT_FOR_DEAL_LOSS_1:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deck reorders finish the spread and deal steps; a hand reorder finishes the automatic hand
     * sort.
     */
    @Override
    public void onReorder(CardsView view) {
        TurnState turn = player.getTurnState();
        if (view == deckView) {
            switch (turn) {
                case START_SPREAD:
                case DEAL:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        } else if (view == handView) {
            switch (turn) {
                case AUTO_SORT_HAND:
                    turnUpdate(turn);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void dealCard() {
        // The sound is chosen from the hand size before this card is added, so it reflects the
        // deal position.
        cribActivity.playDealSound(player.getHand().size());
        player.dealCard(false);
    }

    /**
     * Pressing Go is treated the same as reaching the GO play state.
     */
    @Override
    public void onGo() {
        handleGoOut(PlayState.GO);
    }

    @Override
    public void onDiscard() {
        player.readyDiscard(false);
        if (game.isPractice()) {
            player.readyAnalyzer(false);
        }
        // The discard is recorded while the throw queue and pile still hold the two cards;
        // clearThrowQ on the next line would otherwise lose that information.
        subOptimalRecorder.recordSubOptimalDiscard(player.getHand(),
                player.getPile().getPile(), player.getIsDealer());
        player.clearThrowQ();
        disableUI();
        // Moves from THROW_TO_CRIB_n to the matching THROW_IN_PROGRESS_n; any other state leaves
        // the turn unchanged.
        switch (player.getTurnState()) {
            case THROW_TO_CRIB_1:
                turnUpdate(TurnState.THROW_IN_PROGRESS_1);
                break;
            case THROW_TO_CRIB_2:
                turnUpdate(TurnState.THROW_IN_PROGRESS_2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeal() {
        player.readyDeal(false);
        autoDeal();
    }

    /**
     * Decides whether a card may be picked up: in the pile only queued crib cards, in the deck
     * only during cuts, in the hand only cards actually held while playing or throwing.
     */
    @Override
    public boolean allowTouch(CardsView view, Card card) {
        boolean allowTouch = false;
        TurnState turn = player.getTurnState();
        if (view == pileView) {
            switch (turn) {
                case THROW_TO_CRIB_1:
                case THROW_TO_CRIB_2:
                    if (player.throwQContains(card)) {
                        allowTouch = true;
                    }
                    break;
                default:
                    break;
            }
        } else if (view == deckView) {
            switch (turn) {
                case CUT_FOR_DEAL_1:
                case CUT_FOR_DEAL_2:
                case CUT_START:
                    allowTouch = true;
                    break;
                default:
                    break;
            }
        } else if (view == handView) {
            switch (turn) {
                case PLAY_31:
                    if (player.getHand().contains(card)) {
                        allowTouch = true;
                    }
                    break;
                case THROW_TO_CRIB_1:
                case THROW_TO_CRIB_2:
                    if (player.getHand().contains(card)) {
                        allowTouch = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return allowTouch;
    }

    /**
     * Shows the opponent's points message on the opponent's messenger and offers Take Muggins or
     * Done so the user can claim points the opponent missed.
     */
    @Override
    public void takeMuggins() {
        pone.doToast(pone.getPlayer()
                .getPtsMessage(), TurnState.OVER, true, false);
        player.readyTakeMuggins(true);
        player.readyDone(true);
    }

    @Override
    public void onOk() {
        // Always removes the Ok button; hiding the opponent's messenger depends on the opponent's
        // state.
        player.readyOk(false);
        // The opponent's messenger is hidden only after muggins, or its muggins winning the game;
        // other Ok presses just remove the button.
        if (pone.getPlayer().getTurnState() == TurnState.AFTER_MUGGINS
                || pone.getPlayer().getTurnState() == TurnState.DECLARE_WINNER) {
            pone.hideMessenger();
        }
    }

    /**
     * Handles the point taker's result in two states: finishing a manual count of play points, or
     * claiming muggins; any other state is ignored.
     */
    @Override
    public void onPointsTaken(int[] takenPoints, int[] allPoints, int[] overPoints) {
        if (player.getTurnState() == TurnState.PLAY_31_DONE) {
            finishManualPlay(takenPoints, allPoints, overPoints);
        } else if (player.getTurnState() == TurnState.TAKE_MUGGINS) {
            // Only a non-empty claim scores; an all-zero claim ends muggins with a "No muggins
            // called" toast.
            if (PointerChecker.hasPoints(takenPoints)) {
                Score score = player.getScore();
                String ptsMsg = buildPegPointsMessage(takenPoints,
                        "Muggins called:\n");
                score.addMugPoints(takenPoints);
                // Reaching 121 or more ends the game; e.g. 118 plus 3 muggins points gives 121, so
                // the win message is appended and DECLARE_WINNER is used instead of AFTER_MUGGINS.
                if (score.getScore() > 120) {
                    player.callWin();
                    ptsMsg += "\n" + gameWinMsg();
                    this.doToast(ptsMsg, TurnState.DECLARE_WINNER,
                            true, true);
                } else {
                    this.doToast(ptsMsg, TurnState.AFTER_MUGGINS,
                            true, true);
                }
            } else {
                this.doToast("No muggins called", TurnState.AFTER_MUGGINS,
                        true);
            }
        }
    }

    @Override
    public void onDone() {
        player.readyTakeMuggins(false);
        player.readyTakePoints(false);
        player.readyDone(false);

        // One zero per peg point type, standing for "nothing taken" and "nothing over".
        int[] emptyPoints = new int[Score.PointTypePeg.values().length];
        // For the player doing take points
        if (player.getTurnState() == TurnState.PLAY_31_DONE) {
            // Done during PLAY_31_DONE finishes the play with no points taken, passing the full
            // points so the missed ones can still be judged.
            finishManualPlay(emptyPoints, player.getFullPoints(), emptyPoints);
        } else if (player.getTurnState() == TurnState.TAKE_MUGGINS) {
            // For the player cancelling taking muggins
            pone.requestHideMessenger();
            this.turnUpdate(TurnState.AFTER_MUGGINS);
        }
    }

    @Override
    public void onTakeMuggins() {
        player.readyTakeMuggins(false);
        player.readyDone(false);
        // The point taker is offered the points the opponent missed, so the user can only claim
        // from that set.
        pointTaker.activate(pone
                .getPlayer().getMissedPoints());
    }

    @Override
    public void onTakePoints() {
        player.readyTakePoints(false);
        player.readyDone(false);
        // Offers the player's own full points for manual selection; the result comes back through
        // onPointsTaken.
        pointTaker.activate(player.getFullPoints());
    }

    @Override
    public void onClick(View v) {
        // Only the messenger's close button is handled; if a timer is running it is cancelled,
        // otherwise the messenger is hidden at once.
        ImageButton ib = (ImageButton) messenger.getChildAt(0);
        if (ib != null && v == ib) {
            if (messengerTimer == null) {
                hideMessenger();
            } else {
                messengerTimer.cancel();
            }
        }
    }

    @Override
    public void onHint() {
        // Nothing happens when no hint was computed or it came back empty; the cards are passed as
        // a copy of the hint hand's list.
        if (hintHand != null && hintHand.size() > 0) {
            handView.bumpCards(hintHand.arrayListCopy());
        }
    }

    @Override
    public void onAnalyze() {
        // Shows the best discards for the current hand and the cards queued for the crib, using
        // dealer status because the crib's owner affects which discard is best.
        layoutManager.showOptimalDiscards(player.getHand(),
                player.getThrowQ(), player.getIsDealer());
    }

}
