/*
 * Runs one player's side of a two-player cribbage game as a state machine that is driven through
 * turnUpdate. Each controller holds its own Player, shared game and view objects, and the
 * opponent's controller in pone. A step either re-enters turnUpdate on the same side or marks this
 * player OVER and hands the next state to pone. Many steps park a target state on the player and
 * show a fading message. When the fade-out ends, onAnimationEnd reads that parked state and
 * resumes. Because the code dereferences player, messenger, the views and pone, they must all be
 * assigned, and setPone called, before any turn runs.
 */
package controller;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanmetor.analyzer.SubOptimalRecorder;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import lanmetor.views.DeckView;
import lanmetor.views.HandView;

import dalvivex.activities.CribFragment;
import dalvivex.activities.Statics;

import java.util.Arrays;
import java.util.Random;

import model.Game;
import model.GameData;
import model.Player;

import view.LayoutManager;
import view.PointTaker;

/**
 * Subclasses supply the moves and message text, and the shared code branches on whether this is
 * PlayerControlUI or PlayerControlAI. The listener interfaces let the deck view, the hand views
 * and the fade animations call back into the turn flow.
 */
public abstract class PlayerControl implements DeckView.DeckViewListener, HandView.HandViewListener, Animation.AnimationListener {
	/**
	 * Marks a player who does not hold the turn. A handoff sets this on the player and then calls
	 * pone.turnUpdate with the next state.
	 */
	final Player.TurnState OVER = Player.TurnState.OVER;
	CribFragment cribActivity;
	
	/**
	 * Only fadeIn and fadeOut get this controller as listener. The end of fadeOutNone therefore
	 * never resumes a parked turn state.
	 */
	private Animation fadeIn, fadeOut, fadeOutNone;
	/**
	 * The opponent's controller, assigned in setPone. Every cross-player handoff goes through it.
	 */
	PlayerControl pone;
	PointTaker pointTaker;
	Player player;
	Game game;
	DeckView deckView;
	HandView handView, playedView, pileView, cribView;
	LayoutManager layoutManager;
	RelativeLayout messenger;
	SubOptimalRecorder subOptimalRecorder;
	
	/**
	 * Hides the messenger through hideMessenger once showDuration has passed, which lets the
	 * parked turn state resume when fadeOut ends.
	 */
	CountDownTimer messengerTimer;
	private CountDownTimer messengerTimerNoCallback;
	/**
	 * Used halved, so 500 ms, as the delay before the quick AI message paths advance the turn.
	 */
	final int DURATION = 1000;
	
	PlayerControl(Game game, CribFragment o_cribActivity){
		cribActivity = o_cribActivity;
		this.game = game;
		// With game speed 0 the values are 2000, 500 and 500+1000=1500 ms. Any other speed gives
		// 1000, 250 and 750 ms. The messenger stays up for showDuration, and each fade then takes
		// animeDuration.
		int TOAST_DURATION = game.getGameSpeed() == 0 ? 2000 : 1000,
			animeDuration = TOAST_DURATION / 4, 
			showDuration = animeDuration + (TOAST_DURATION / 2);
		
		fadeIn = new AlphaAnimation(0F, 1F);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(animeDuration);
		fadeOut = new AlphaAnimation(1F, 0F);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// Delays the fade-out by one animeDuration after it is started.
		fadeOut.setStartOffset(animeDuration);
		fadeOut.setDuration(animeDuration);
		fadeOutNone = new AlphaAnimation(1F, 0F);
		fadeOutNone.setInterpolator(new AccelerateInterpolator());
		fadeOutNone.setStartOffset(animeDuration);
		fadeOutNone.setDuration(animeDuration);
		fadeOut.setAnimationListener(this);
		fadeIn.setAnimationListener(this);
		// The tick interval equals animeDuration, but onTick is empty, so only onFinish matters.
		messengerTimer = new CountDownTimer(showDuration, animeDuration){
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {hideMessenger();}
		};
		messengerTimerNoCallback = new CountDownTimer(showDuration, animeDuration){
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {hideMessengerNoCallback();}
		};
	}
	
	/**
	 * The messenger's child 1 is the text view. When useTimer is false nothing here hides the
	 * message again, so it stays until hideMessenger or requestHideMessenger is called.
	 */
	void showMessenger(String message, boolean playPointsSound, boolean useTimer){
		TextView tv = (TextView)messenger.getChildAt(1);tv.setText(message);
		messenger.setVisibility(View.VISIBLE);
		if (useTimer) messengerTimer.start();
		messenger.startAnimation(fadeIn);
		if (playPointsSound)cribActivity.playChatSound();
	}
	/**
	 * Always timed, and it also hides the button. Its timer hides the message with fadeOutNone, so
	 * the parked state is not replayed and the caller must advance the turn itself.
	 */
	private void showMessengerNoCallback(String message, boolean playPointsSound){
		TextView tv = (TextView)messenger.getChildAt(1);tv.setText(message);
		messenger.setVisibility(View.VISIBLE);((ImageButton)messenger.getChildAt(0)).setVisibility(View.GONE);
		messengerTimerNoCallback.start();
		messenger.startAnimation(fadeIn);
		if (playPointsSound)cribActivity.playChatSound();
	}
	/**
	 * Starting fadeOut leads to onAnimationEnd, which resumes the parked state. In AFTER_MUGGINS
	 * or DECLARE_WINNER the opponent's message is also hidden, but only if pone is OVER and its
	 * messenger is visible.
	 */
	void hideMessenger(){
		ImageButton ib = (ImageButton)messenger.getChildAt(0);
		
		ib.setVisibility(View.GONE);
		messenger.startAnimation(fadeOut);messenger.setVisibility(View.GONE);
		if (player.getTurnState() == Player.TurnState.AFTER_MUGGINS || player.getTurnState() == Player.TurnState.DECLARE_WINNER)
			pone.requestHideMessenger();
	}
	private void hideMessengerNoCallback(){
		ImageButton ib = (ImageButton)messenger.getChildAt(0);		
		ib.setVisibility(View.GONE);
		messenger.startAnimation(fadeOutNone);messenger.setVisibility(View.GONE);
	}
	/**
	 * Stores the state at once and runs turnUpdate with it after duration ms. The tick interval
	 * equals the whole duration, so this acts as a plain delay.
	 */
	void timedTurnUpdate(final Player.TurnState turn, final int duration){
		player.setTurnState(turn);
		CountDownTimer timer = new CountDownTimer(duration, duration){
			@Override
			public void onTick(long millisUntilFinished) {
				@SuppressWarnings("unused")
				long mSecLeft = millisUntilFinished / duration;
			}
			@Override
			public void onFinish() {turnUpdate(turn);}
		};
		timer.start();
	}
	/**
	 * Stores the state first, then dispatches on it. States ending in _2 are relays that mark this
	 * player OVER and pass the plain state to pone. States not listed are only stored, and they
	 * wait for a view callback or for the fade-out to end.
	 */
	public void turnUpdate(Player.TurnState turn){
		player.setTurnState(turn);
		switch(turn){
		case START:
			start();break;
		case START_SHUFFLE:
			shuffle(Player.TurnState.START_SPREAD);break;
		case START_SPREAD:
			spreadDeck(Player.TurnState.AFTER_START_SPREAD);break;
		// After this side spreads the deck, pone makes the first cut for deal.
		case AFTER_START_SPREAD:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_1);break;
		case CUT_FOR_DEAL_1:
			game.setGameTurnState(turn);
			cutForDeal();break;
		// Once the first cut is chosen, the other side cuts. After its cut is chosen,
		// checkForCutWinner compares the two cards.
		case CUT_FOR_DEAL_CHOSEN_1:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_2);break;
		case CUT_FOR_DEAL_2:
			cutForDeal();break;
		case CUT_FOR_DEAL_CHOSEN_2:
			checkForCutWinner();break;
		case CUT_FOR_DEAL_TIE_COLLAPSE:
			collapseDeck(Player.TurnState.RETURN_CUT_FOR_DEAL_TIE_1);break;
		case CUT_FOR_DEAL_WIN_COLLAPSE:
			collapseDeck(Player.TurnState.RETURN_CUT_FOR_DEAL_WIN_1);break;
		case CUT_FOR_DEAL_LOSS_COLLAPSE:
			collapseDeck(Player.TurnState.RETURN_CUT_FOR_DEAL_LOSS_1);break;
		case CUT_FOR_DEAL_TIE_VERIFIED:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_TIE_COLLAPSE);break;
		case CUT_FOR_DEAL_WIN_VERIFIED:
			// This side receives WIN_VERIFIED when its cut was the lower card, so it becomes first
			// dealer and the game counts as in progress.
			cribActivity.setInProgress(true);
			player.setFirstDealer(true);
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_WIN_COLLAPSE);break;
		case CUT_FOR_DEAL_LOSS_VERIFIED:
			player.setFirstDealer(false);
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_LOSS_COLLAPSE);break;
		case CUT_FOR_DEAL_TIE:
		case CUT_FOR_DEAL_WIN:
		case CUT_FOR_DEAL_LOSS:
			verifyCutResult(turn);break;
		case CUT_FOR_DEAL_WIN_VERIFIED_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_WIN_VERIFIED);break;
		case CUT_FOR_DEAL_LOSS_VERIFIED_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_LOSS_VERIFIED);break;
		case CUT_FOR_DEAL_TIE_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_TIE);break;
		// Each side returns its cut card in turn. The _1 states run on one side and the _2 states
		// on the other.
		case RETURN_CUT_FOR_DEAL_WIN_1:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_WIN_1);break;
		case RETURN_CUT_FOR_DEAL_TIE_1:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_TIE_1);break;
		case RETURN_CUT_FOR_DEAL_LOSS_1:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_LOSS_1);break;
		case RETURN_CUT_FOR_DEAL_LOSS_2:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_LOSS_2);break;
		case RETURN_CUT_FOR_DEAL_TIE_2:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_TIE_2);break;
		case RETURN_CUT_FOR_DEAL_WIN_2:
			returnCut(Player.TurnState.AFTER_RETURN_CUT_FOR_DEAL_WIN_2);break;
		case AFTER_RETURN_CUT_FOR_DEAL_WIN_1:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.RETURN_CUT_FOR_DEAL_WIN_2);break;
		case AFTER_RETURN_CUT_FOR_DEAL_TIE_1:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.RETURN_CUT_FOR_DEAL_TIE_2);break;
		case AFTER_RETURN_CUT_FOR_DEAL_LOSS_1:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.RETURN_CUT_FOR_DEAL_LOSS_2);break;
		// On a loss the pone side shuffles and deals. After a win this side deals, and after a tie
		// this side restarts from START and cuts again.
		case AFTER_RETURN_CUT_FOR_DEAL_LOSS_2:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.SHUFFLE_DEAL);break;
		case AFTER_RETURN_CUT_FOR_DEAL_TIE_2:
			turnUpdate(Player.TurnState.START);break;
		case AFTER_RETURN_CUT_FOR_DEAL_WIN_2:
			turnUpdate(Player.TurnState.SHUFFLE_DEAL);break;
		case SHUFFLE_DEAL:
			cribActivity.setInProgress(true);
			
			// The shuffle parks DEAL, which runs once the shuffle's callback reports back.
			shuffle(Player.TurnState.DEAL);break;
		case SHUFFLE_DEAL_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.SHUFFLE_DEAL);break;
		case DEAL:
			game.setGameTurnState(turn);
			// Clears the running count left from the previous hand before any card is dealt.
			game.reset31();
			deal();break;
		// A non-dealer that has received a card hands control back to the dealer, which is pone
		// here, so the next card goes out.
		case DEAL_RECEIVED_NOT_DEALER:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.DEAL_NEXT);break;
		case DEAL_RECEIVED_DEALER:
			turnUpdate(Player.TurnState.DEAL_NEXT);break;
		case DEAL_NEXT:
			dealNextCard();break;
		case DEAL_SENT:
			// Picks the state to return to from the dealer flag before dealCard runs, so the
			// receipt is routed back to the dealer.
			if (player.getIsDealer())player.setTurnState(Player.TurnState.DEAL_RECEIVED_DEALER);
			else player.setTurnState(Player.TurnState.DEAL_RECEIVED_NOT_DEALER);
			dealCard();break;
		case DEAL_DONE:
			// Whichever side reaches DEAL_DONE, only the UI player's hand is revealed and sorted,
			// and throwing to the crib starts on the UI side.
			player.clearThrowQ();pone.getPlayer().clearThrowQ();
			pone.getPlayer().setTurnState(OVER);
			
			if (this instanceof PlayerControlUI){
				player.setTurnState(Player.TurnState.AUTO_SORT_HAND);
				player.getHand().showAll();
				player.getHand().sortByValue();
			}
			else {
				pone.getPlayer().getHand().showAll();
				pone.getPlayer().getHand().sortByValue();
				turnUpdate(Player.TurnState.AUTO_SORT_HAND);
			}
			
			break;
		case AUTO_SORT_HAND:
			if (this instanceof PlayerControlUI)turnUpdate(Player.TurnState.THROW_TO_CRIB_1);
			else {
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.THROW_TO_CRIB_1);
			}
			break;
		case THROW_TO_CRIB_1:case THROW_TO_CRIB_2:
			game.setGameTurnState(turn);
			throwToCrib();break;
		// The first thrower has finished, so the other side throws.
		case THROW_IN_PROGRESS_1:
			pone.turnUpdate(Player.TurnState.THROW_TO_CRIB_2);break;
		case THROW_IN_PROGRESS_2:
			// Both sides finish their crib throws before the dealer alone goes on to take the
			// crib.
			afterThrowToCrib();
			pone.afterThrowToCrib();
			if (player.getIsDealer()){
				player.setTurnState(OVER);
				turnUpdate(Player.TurnState.THROW_TO_CRIB_FINISHED);
			}else {
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.THROW_TO_CRIB_FINISHED);
			}
			break;
		case THROW_TO_CRIB_FINISHED:
			turnUpdate(Player.TurnState.TAKE_CRIB);break;
		case TAKE_CRIB:
			// Binds the pile view to this player before the crib is moved.
			pileView.setPlayer(player.getPlayerNum());
			player.takeCrib();break;
		case START_CUT_SPREAD:
			game.setGameTurnState(turn);
			spreadDeck(Player.TurnState.CUT_START);break;
		// Both states start the cut for the start card.
		case AFTER_CUT_SPREAD: //fallthrough
		case CUT_START:
			cutStart();break;
		case CUT_START_CHOSEN:
			collapseDeck(Player.TurnState.AFTER_CUT_COLLAPSE);break;
		case CUT_START_CHOSEN_2:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_START_CHOSEN);break;
		case CUT_JACK_CHOSEN:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_JACK_DONE);break;
		case CUT_JACK_DONE:
			// CUT_JACK_DONE reaches the opponent of the cutter, so that player gets the jack
			// points. A score above 120, which means 121 or more, ends the game.
			player.getScore().addHisHeels();
			if (player.getScore().getScore() > 120){
				doToast(jackMsg() + "\n" + gameWinMsg(), Player.TurnState.DECLARE_WINNER, true, true);
				deckView.collapseDeck();
			}else {
				doToast(jackMsg(), Player.TurnState.CUT_START_CHOSEN_2, true, true);
			}
			break;
		case AFTER_CUT_COLLAPSE:
			// The side that collapses after the cut plays first. The announcement is always shown
			// on the UI controller. When the AI leads, the message is relayed back to it through
			// RESET_PLAY_31_2.
			layoutManager.setScore31Visibility(true);
			player.setPlayState(Player.PlayState.OVER);
			pone.getPlayer().setPlayState(Player.PlayState.OVER);
			
			if (this instanceof PlayerControlUI)doToast("Start play", Player.TurnState.RESET_PLAY_31, true);
			else pone.doToast(player.getPlayerName() + " starts play", Player.TurnState.RESET_PLAY_31_2, true);
			break;
		case RESET_PLAY_31:
			game.reset31();
			turnUpdate(Player.TurnState.PLAY_31);break;
		case RESET_PLAY_31_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.RESET_PLAY_31);break;
		case PLAY_31:
			game.setGameTurnState(turn);
			player.setPlayState(Player.PlayState.PLAY);
			doTurn();break;
		case PLAY_31_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.PLAY_31);break;
		case PLAY_31_DONE:
			// Scores the card just played against the current pile and running count, with one
			// slot per peg point type.
			int[] points = new int[Score.PointTypePeg.values().length];
			PointerChecker.checkForPoints(points, game.getCurrentPile(), game.getScore31().getScore());
			
			if (game.getGameVariant() == Statics.CountMode.AUTO)finishPlay(points);
			else {
				// With manual counting, a UI play on a pile of two or more cards waits for the
				// user to claim points. A UI first card is finished at once with everything it
				// earned.
				if (game.getCurrentPile().size() > 1 && (this instanceof PlayerControlUI)){
					player.setFullPoints(points);
					player.readyTakePoints(true);
					player.readyDone(true);
				}else {
					if (this instanceof PlayerControlAI){
						// AI takes points adjusted for the difficulty level
						int[] fullPoints = Arrays.copyOf(points, points.length);
						PointerChecker.adjustPoints(points, Statics.Difficulty.values()[game.getIntDifficulty()]);
						finishManualPlay(points, fullPoints, new int[points.length]);
					}else finishManualPlay(points, points, new int[points.length]);
				}
			}
			break;
		case TAKE_MUGGINS_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.TAKE_MUGGINS);break;
		case TAKE_MUGGINS:
			takeMuggins();break;
		case AFTER_MUGGINS:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.AFTER_PLAY);break;
		case AFTER_PLAY:
			afterPlay();break;
		case RESET_31:
			player.setPlayState(Player.PlayState.OVER);
			player.setTurnState(Player.TurnState.RESET_PLAY_31);
			// Tints the cards of the count that just ended, restarts at zero, and lets this player
			// lead again.
			pileView.tintCards();
			game.reset31();
			turnUpdate(Player.TurnState.PLAY_31);break;
		case RESET_31_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.RESET_31);break;
		case COUNT_TAKE_BACK_2:
			player.setTurnState(Player.TurnState.OVER);
			pone.turnUpdate(Player.TurnState.COUNT_TAKE_BACK);break;
		case COUNT_TAKE_BACK:
			cribActivity.playSpreadSound();
			// Clears both play states and returns both players' played cards before counting.
			game.reset31();player.setPlayState(Player.PlayState.OVER);pone.getPlayer().setPlayState(Player.PlayState.OVER);
			player.setTurnState(Player.TurnState.COUNT);
			pileView.unTintCards();layoutManager.setScore31Visibility(false);
			player.takeBackFromPile();
			pone.getPlayer().takeBackFromPile();break;
		case COUNT:
			game.setGameTurnState(turn);
			// Resets both flags for the next hand.
			player.setPoneJustWentOut(true);
			pone.getPlayer().setPoneJustWentOut(true);
			game.countHands();break;
		case COUNT_DONE:
			deckView.setPlayer(player.getPlayerNum());
			player.setTurnState(Player.TurnState.COUNT_RETURN_DECK_1);
			layoutManager.hideCribLbl();
			// The start card is returned by whichever player holds it, since player.getCut() is
			// null on the other side.
			if (player.getCut() == null)pone.getPlayer().returnCutStart();
			else player.returnCutStart();
			cribActivity.playSpreadSound();
			game.returnPlayedToDeck();
			break;
		case COUNT_RETURN_DECK_1:
			game.switchCribs();
			// After the cribs switch, the side flagged as dealer shuffles and deals, whether that
			// is this side or pone.
			if (player.getIsDealer())turnUpdate(Player.TurnState.SHUFFLE_DEAL);
			else {
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.SHUFFLE_DEAL);
			}
			break;
		case GAME_WINNER:
			deckView.setPlayer(player.getPlayerNum());
			// All cards return to the deck and the recorder is cleared. REMATCH_BEFORE then waits
			// until rematchStart finds the deck full.
			player.setTurnState(Player.TurnState.REMATCH_BEFORE);
			layoutManager.hideCribLbl();
			pileView.unTintCards();
			game.returnAllToDeck();
			subOptimalRecorder.reset();
			break;
		case DECLARE_WINNER:
			game.declareWinner(player);break;
		case REMATCH_START:
			// The side receiving REMATCH_START never deals. If it is the AI, the UI side deals. If
			// it is the UI, the message is relayed so the AI deals.
			if (this instanceof PlayerControlAI)pone.doToast("Ya can't play ya gotta deal!", Player.TurnState.SHUFFLE_DEAL, true);
			else doToast("Grandpa deals", Player.TurnState.SHUFFLE_DEAL_2, true);
			break;
		case SWITCHEROO_START:
			// The opposite of a rematch: the side receiving SWITCHEROO_START deals.
			if (this instanceof PlayerControlAI)doToast("Grandpa gets first deal", Player.TurnState.SHUFFLE_DEAL, true);
			else doToast("You get first deal", Player.TurnState.SHUFFLE_DEAL, true);
			break;
		default:
			break;
		}
	}
	void rematchStart(){
		// Only starts once all 52 cards are back in the deck view.
		if (deckView.size() == 52)turnUpdate(Player.TurnState.REMATCH_START);
	}
	void doCutStart(Card o_cutCard){
		cribActivity.playFlipSound();
		// A cut card of value 11 takes the jack path, which scores for the opponent through
		// CUT_JACK_CHOSEN.
		if (o_cutCard.getValue() == 11)player.setTurnState(Player.TurnState.CUT_JACK_CHOSEN);
		else player.setTurnState(Player.TurnState.CUT_START_CHOSEN);
		game.setStartCard(new Card(o_cutCard.getValue(), o_cutCard.getSuit(), true));
		player.cutStart(o_cutCard);
	}
	void playCard(Card selected){
		// Analysis runs before the card leaves the hand, so the recorder sees the full choice the
		// UI player had.
		if (this instanceof PlayerControlUI)subOptimalRecorder.recordSubOptimalPlay(game.getCurrentPile(), player.getHand(), selected);
		cribActivity.playCardPlaySound();
		Hand hand = player.getHand();
		// Face cards add 10 to the running count. For example, a card of value 13 added to a count
		// of 15 makes 25.
		game.increment31(selected.getValue() <= 10 ? selected.getValue() : 10);
		hand.removeCard(selected);
		player.playCard(selected);
		player.setTurnState(Player.TurnState.PLAY_31_DONE);
		player.setPlayState(Player.PlayState.OVER);
	}
	/**
	 * For each point type whose full value exceeds the taken value, the missed entry holds the
	 * full value. For example, full {fifteen 2, pair 2} and taken {fifteen 0, pair 2} gives missed
	 * {fifteen 2, pair 0}.
	 */
	private void buildMissedPoints(){
		int[] fullPoints = player.getFullPoints();
		int[] takenPoints = player.getTakenPoints();
		int[] missedPoints = new int[takenPoints.length];
		for (int i = 0; i < fullPoints.length; i++){
			if (fullPoints[i] > takenPoints[i])missedPoints[i] = fullPoints[i];
		}
		player.setMissedPoints(missedPoints);
	}
	private void finishPlay(int[] takenPoints){
		Score score = player.getScore();
		boolean poneCanPlay, canPlay, willReset;
		// The message is built from the claimed points before they are added to the score.
		String ptsMsg = buildPegPointsMessage(takenPoints, "");
		score.addPegPoints(takenPoints);
		if (score.getScore() > 120){
			player.callWin();
			ptsMsg += "\n" + gameWinMsg();
			doToast(ptsMsg, Player.TurnState.DECLARE_WINNER, true, true);
		}else if (game.getGameVariant() == Statics.CountMode.MUGGINS && game.getCurrentPile().size() > 1){
			if ("".equals(ptsMsg))ptsMsg = "No points taken";
			if (this instanceof PlayerControlUI) {
				if (PointerChecker.hasPoints(takenPoints) || PointerChecker.hasPoints(player.getMissedPoints())) {
					player.setPtsMessage(ptsMsg);
					doToast(ptsMsg, OVER, true, false);
					turnUpdate(Player.TurnState.TAKE_MUGGINS_2);
				}else turnUpdate(Player.TurnState.TAKE_MUGGINS_2);
			}else {
				player.setPtsMessage(ptsMsg);
				doToast(ptsMsg, OVER, true, false);
				turnUpdate(Player.TurnState.TAKE_MUGGINS_2);	
			}
		}else if (game.getGameSpeed() > 0 && this instanceof PlayerControlAI && !ptsMsg.equals("") && pone.getPlayer().getPlayState() == Player.PlayState.OVER){
			poneCanPlay = pone.canPlayState() == Player.PlayState.PLAY ? true : false;
			canPlay = canPlayState() == Player.PlayState.PLAY ? true : false;
			willReset = !(poneCanPlay || canPlay) || game.getRawScore31() == 31 ? true : false;
			if (willReset){
				showMessengerNoCallback(ptsMsg, true);
				timedTurnUpdate(Player.TurnState.AFTER_PLAY, DURATION / 2);
			}
			else {
				showMessengerNoCallback(ptsMsg, true);
				turnUpdate(Player.TurnState.AFTER_PLAY);
			}
		}else {
			// If ptsMsg is empty, doToast skips the messenger and goes straight to AFTER_PLAY.
			doToast(ptsMsg, Player.TurnState.AFTER_PLAY, true, true); // continues after the messenger timer runs out
		}
	}
	void requestHideMessenger(){
		if (player.getTurnState() == Player.TurnState.OVER && messenger.getVisibility() == View.VISIBLE)
			hideMessenger();
	}
	void finishManualPlay(int[] takenPoints, int[] allPoints, int[] overPoints){
		// setPoints must run first, because buildMissedPoints reads the full and taken arrays back
		// from the player.
		player.setPoints(takenPoints, allPoints, overPoints);
		buildMissedPoints();
		player.getScore().addMissedPoints(player.getMissedPoints());
		finishPlay(takenPoints);
	}
	/**
	 * When the count reaches 31 and both hands are empty, counting starts on the non-dealer's
	 * side. If only pone is out, this player leads a fresh count. Otherwise pone leads the reset.
	 */
	private void afterPlay(){
		Player.PlayState poneState = pone.getPlayer().getPlayState();
		if (game.getRawScore31() == 31){
			player.call31();
			if (poneState == Player.PlayState.OUT){
				if (player.getHand().size() == 0){
					player.callOut();
					if (player.getIsDealer()){
						player.setTurnState(OVER);
						pone.turnUpdate(Player.TurnState.COUNT_TAKE_BACK);
					} else turnUpdate(Player.TurnState.COUNT_TAKE_BACK);
				}else turnUpdate(Player.TurnState.RESET_31);
			}else {
				if (player.getHand().size() == 0)player.setPlayState(Player.PlayState.OUT);
				else player.setPlayState(Player.PlayState.OVER);
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.RESET_31);
			}
		}else {
			switch (poneState){
			case GO: // pone can't play, so this player keeps the turn
				break;
			case OUT:
				player.setPoneJustWentOut(false);
				break;
			default: // pone can still play, so the turn passes to pone
				if (player.getHand().size() == 0)player.setPlayState(Player.PlayState.OUT);
				else player.setPlayState(Player.PlayState.OVER);
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.PLAY_31);
				return;
			}
			turnUpdate(Player.TurnState.PLAY_31);
		}
	}
	/**
	 * state is this player's new state, GO or OUT. The result depends on pone's state. When both
	 * are out, the last-card point is scored and counting follows on the non-dealer side. When
	 * pone is out and this player says go, a go point is scored, unless pone just went out. When
	 * pone has already said go, this player takes the go point.
	 */
	void handleGoOut(Player.PlayState state){
		Score score = player.getScore(); 
		player.setPlayState(state);
		player.readyGo(false);
		Player.PlayState poneState = pone.getPlayer().getPlayState();
		switch (poneState){
		case OUT:
			switch (state){
			case OUT:
				score.addLastCard();
				if (player.getIsDealer())doCheckForWinToast(lastCardMsg(), Player.TurnState.COUNT_TAKE_BACK_2, true, score);
				else doCheckForWinToast(lastCardMsg(), Player.TurnState.COUNT_TAKE_BACK, true, score);
				break;
			case GO:
				// When pone just went out there is no go point. The flag is cleared and pone
				// resets the count through RESET_31_2.
				if (player.getPoneJustWentOut()){
					player.setPoneJustWentOut(false);
					doToast(haveGoMsg(), Player.TurnState.RESET_31_2, true);
				}else {
					score.addGo();
					doCheckForWinToast(takeGoMsg(), Player.TurnState.RESET_31, true, score);
				}
				break;
			default:
				if (player.getPoneJustWentOut()){
					player.setPoneJustWentOut(false);
					if (game.getGameSpeed() > 0 && this instanceof PlayerControlAI){
						showMessengerNoCallback(haveGoMsg(), false);
						turnUpdate(Player.TurnState.PLAY_31_2);
					}else doToast(haveGoMsg(), Player.TurnState.PLAY_31_2, true);
				}else doToast(haveGoMsg(), Player.TurnState.RESET_31_2, true);
				break;
			}
			break;
		case GO:
			score.addGo();
			if (state == Player.PlayState.GO)player.setPlayState(Player.PlayState.OVER);
			// The quick AI path is used only while the score is below GameData.MAX_GAME_SCORE. At
			// or above it, the check for a win in doCheckForWinToast runs.
			if (game.getGameSpeed() > 0 && this instanceof PlayerControlAI && score.getScore() < GameData.MAX_GAME_SCORE){
				showMessengerNoCallback(takeGoMsg(), true);
				timedTurnUpdate(Player.TurnState.RESET_31_2, DURATION / 2);
			}else doCheckForWinToast(takeGoMsg(), Player.TurnState.RESET_31_2, true, score);
			break;
		default:
			// pone can still play, so the turn passes to pone. A go is announced, but going out
			// passes the turn silently.
			if (state == Player.PlayState.GO)
				doToast(haveGoMsg(), Player.TurnState.PLAY_31_2, true);
			else turnUpdate(Player.TurnState.PLAY_31_2);
			break;
		}
	}
	/**
	 * The sound always plays. A score of 121 or more replaces the target with DECLARE_WINNER and
	 * forces the timer.
	 */
	private void doCheckForWinToast(String message, Player.TurnState turnState, boolean useTimer, Score score){
		if (score.getScore() > 120)
			doToast(message + "\n" + gameWinMsg(), Player.TurnState.DECLARE_WINNER, true, true);
		else doToast(message, turnState, true, useTimer);
	}
	/**
	 * Face cards count as 10. For example, with the count at 25, a hand of 7 and king gives GO,
	 * because 32 and 35 both exceed 31, while adding a 6 gives PLAY.
	 */
	Player.PlayState canPlayState(){ // NOTE: this doesn't update the player's state, only tells caller what state the player would have if they updated it
		Hand hand = player.getHand();
		if (hand.size() == 0)return Player.PlayState.OUT;
		for (Card c : hand.arrayListCopy()){
			if ((c.getValue() > 10 ? 10 : c.getValue()) + game.getRawScore31() <= 31)
				return Player.PlayState.PLAY;
		}
		return Player.PlayState.GO;
	}
	/**
	 * Runs and pairs are each summed across their sizes. A fifteen hides thirty-one, and a run
	 * hides a pair, so the message has at most two lines. For example, fifteen 2 plus pair 2 gives
	 * fifteenMsg, a newline, then pairMsg(2). With no points, prepend is returned unchanged.
	 */
	String buildPegPointsMessage(int points[], String prepend){
		String msg = prepend;
		int pts15 = points[Score.PointTypePeg.FIFTEEN.ordinal()],
			pts31 = points[Score.PointTypePeg.THIRTY_ONE.ordinal()],
			ptsRun = points[Score.PointTypePeg.RUN_3.ordinal()];
			ptsRun += points[Score.PointTypePeg.RUN_4.ordinal()];
			ptsRun += points[Score.PointTypePeg.RUN_5.ordinal()];
			ptsRun += points[Score.PointTypePeg.RUN_6.ordinal()];
			ptsRun += points[Score.PointTypePeg.RUN_7.ordinal()];
		int ptsPair = points[Score.PointTypePeg.PAIR_2.ordinal()];
			ptsPair += points[Score.PointTypePeg.PAIR_3.ordinal()];
			ptsPair += points[Score.PointTypePeg.PAIR_4.ordinal()];
		String separator = "";
		
		if (pts15 > 0){
			separator = "\n";
			msg += fifteenMsg();
		}else if (pts31 > 0){
			separator = "\n";
			msg += thirtyOneMsg(pts31);
		}
		if (ptsRun > 0)msg += (separator + runMsg(ptsRun));
		else if (ptsPair > 0)msg += (separator + pairMsg(ptsPair));
		return msg;
	}
	public void start(){
		turnUpdate(Player.TurnState.START_SHUFFLE);
	}
	private void shuffle(Player.TurnState turnState){
		cribActivity.playShuffleSound();
		// Binds deckView to this player before the deck changes.
		deckView.setPlayer(player.getPlayerNum());
		player.setTurnState(turnState);
		player.getDeck().shuffle();
	}
	private void collapseDeck(Player.TurnState turnState){
		cribActivity.playSpreadSound();
		player.setTurnState(turnState);
		deckView.setPlayer(player.getPlayerNum());
		deckView.collapseDeck();
	}
	private void spreadDeck(Player.TurnState turnState){
		cribActivity.playSpreadSound();
		player.setTurnState(turnState);
		deckView.setPlayer(player.getPlayerNum());
		deckView.spreadDeck();
	}
	void autoDeal(){
		// Only the dealer deals. The queue is refilled with both players before the first card.
		if (player.getIsDealer()){
			deckView.setPlayer(player.getPlayerNum());
			player.resetDealQ(pone.getPlayer(), player);
			dealNextCard();
		}
	}
	private void dealNextCard(){
		if (player.getIsDealer()){
			if (player.isDealQEmpty())
				turnUpdate(Player.TurnState.DEAL_DONE);
			else {
				Player next = player.dealQPoll();
				// A player polled while holding fewer than five cards is queued again. The queue
				// empties after each player is polled holding five cards. If each poll deals one
				// card, each player ends with six.
				if (next.getHand().size() < 5)player.addDealQ(next);
				if (next == player){
					// When the dealer is the receiver, pone is only marked OVER, because the
					// default case stores the state without acting.
					pone.turnUpdate(OVER);
					turnUpdate(Player.TurnState.DEAL_SENT);
				}
				else {
					player.setTurnState(OVER);
					pone.turnUpdate(Player.TurnState.DEAL_SENT);
				}
			}
		}
	}
	private void checkForCutWinner(){
		Card cutCard = player.getCut(), poneCard = pone.getPlayer().getCut();
		// Acts only when both cuts exist. The lower value becomes first dealer, because that
		// side's pone receives CUT_FOR_DEAL_WIN and sets its own first-dealer flag to false. The
		// tie message is always shown on the UI controller.
		if (cutCard != null && poneCard != null){
			if (cutCard.getValue() < poneCard.getValue()){
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_WIN);
			}
			else if (cutCard.getValue() > poneCard.getValue()){
				player.setTurnState(OVER);
				pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_LOSS);
			}
			else {
				player.setTurnState(OVER);
				if (this instanceof PlayerControlUI)
					doToast("Cut for deal tie, try again!", Player.TurnState.CUT_FOR_DEAL_TIE_2, true);
				else pone.doToast("Cut for deal tie, try again!", Player.TurnState.CUT_FOR_DEAL_TIE, true);
			}
		}
	}
	private void verifyCutResult(Player.TurnState turnState){
		switch (turnState){
		case CUT_FOR_DEAL_TIE:
			player.setTurnState(OVER);
			pone.turnUpdate(Player.TurnState.CUT_FOR_DEAL_TIE_VERIFIED);
			break;
		case CUT_FOR_DEAL_WIN:
			// This side cut the higher card, so it does not deal first. The message parks
			// WIN_VERIFIED_2, which relays the result to the lower-cut side.
			player.setFirstDealer(false);
			doToast(cutDealMsg(), Player.TurnState.CUT_FOR_DEAL_WIN_VERIFIED_2, true);																					
			break;
		case CUT_FOR_DEAL_LOSS:
			player.setFirstDealer(true);
			doToast(cutDealMsg(), Player.TurnState.CUT_FOR_DEAL_LOSS_VERIFIED_2, true);
			break;
		default:
			break;
		}
	}
	private void returnCut(Player.TurnState turnState){
		deckView.setPlayer(player.getPlayerNum());
		player.returnCutCard();
		player.setTurnState(turnState);
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only fadeOut resumes play, and only for the states that doToast parks. Posting to a
		// Handler runs turnUpdate on a later pass of the message loop rather than inside the
		// animation callback.
		if (animation == fadeOut){
			final Player.TurnState turn = player.getTurnState();
			switch (turn){
			case CUT_FOR_DEAL_TIE:
			case CUT_FOR_DEAL_WIN_VERIFIED_2:
			case CUT_FOR_DEAL_LOSS_VERIFIED_2:
			case CUT_FOR_DEAL_TIE_2:
			case SHUFFLE_DEAL:
			case SHUFFLE_DEAL_2:
			case CUT_START_CHOSEN_2:
			case RESET_PLAY_31:
			case RESET_PLAY_31_2:
			case PLAY_31_2:
			case AFTER_MUGGINS:
			case AFTER_PLAY:
			case RESET_31:
			case RESET_31_2:
			case COUNT_TAKE_BACK_2:
			case COUNT_TAKE_BACK:
			case DECLARE_WINNER:
				new Handler().post(new Runnable(){
					@Override
					public void run() {turnUpdate(turn);}
				});break;
			default:
				break;
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	/**
	 * These hooks are implemented separately by the UI and AI controllers. The message methods
	 * supply the text shown in the messenger.
	 */
	public abstract void cutStart();
	public abstract void cutForDeal();
	public abstract void doTurn();
	public abstract void afterThrowToCrib();
	public abstract void throwToCrib();
	public abstract void deal();
	public abstract void dealCard();
	public abstract void chooseCard();
	public abstract void setupGame(Player player, LayoutManager layoutManager);
	public abstract void afterCutForDeal();
	public abstract void count();
	public abstract void takeMuggins();
	public abstract String thirtyOneMsg(int points);
	public abstract String fifteenMsg();
	public abstract String pairMsg(int points);
	public abstract String runMsg(int points);
	public abstract String jackMsg();
	public abstract String takeGoMsg();
	public abstract String haveGoMsg();
	public abstract String lastCardMsg();
	public abstract String gameWinMsg();
	public abstract String cutDealMsg();
	
	public void setPone(PlayerControl po){
		// player must already be set, because this reads the player's number to set its
		// first-player flag.
		player.setIsP1(player.getPlayerNum().equals(Player.PLAYER_UI));
		pone = po;
	}
	public Player getPlayer(){return player;}
	/**
	 * For a positive range it returns a value from 0 to range-1. For example, range 52 gives 0 to
	 * 51.
	 */
	int getRandomNum(int range){
		Random random = new Random();
		return (int)(random.nextDouble() * range);
	}
	/**
	 * This overload plays no points sound.
	 */
	void doToast(String message, Player.TurnState turnState, boolean useTimer){doToast(message, turnState, false, useTimer);}
	void doToast(String message, Player.TurnState turnState, boolean playPointsSound, boolean useTimer){
		// A null or empty message skips the messenger and advances at once. Otherwise the state is
		// parked, and it resumes when fadeOut ends, if onAnimationEnd lists that state.
		if (message == null || "".equals(message))turnUpdate(turnState);
		else {
			player.setTurnState(turnState);
			showMessenger(message, playPointsSound, useTimer);
		}
	}
}
