/*
 * Records pegging plays and crib discards that score worse than the best alternative, and keeps
 * them in two public lists. The record methods build an analysis entry, and they add it only when
 * it is not optimal. save writes each list's size under a key made from the caller's suffix, and
 * then each entry under that key plus its index. load reads the size back, clears the list and
 * rebuilds that many entries from the same keys. reset empties both lists.
 */
package lanmetor.analyzer;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Pair;

import lanmetor.countutils.CribSelector;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;
import lanmetor.model.Score;

import java.util.ArrayList;

public class SubOptimalRecorder extends ContextWrapper {

	/**
	 * Only discards whose expected total falls short of the best choice by 0.001 points or more.
	 */
	public ArrayList<SubOptimalDiscard> subOptimalDiscards;
	/**
	 * Only plays where some other card in the hand scores strictly more than the card that was
	 * played.
	 */
	public ArrayList<SubOptimalPlay>    subOptimalPlays;

	public SubOptimalRecorder(Context c) {
		super(c);
		subOptimalDiscards = new ArrayList<>();
		subOptimalPlays = new ArrayList<>();
	}

	/**
	 * Reads the keys that save wrote for the same suffix, so both calls must be given the same
	 * suffix.
	 */
	public void load(SharedPreferences sp, String suffix) {
		loadDiscard(sp, suffix + "_suboptimal_discards_1");
		loadPlay(sp,    suffix + "_suboptimal_plays_1");
	}
	private void loadDiscard(SharedPreferences sp, String suffix) {
		int size = sp.getInt(suffix+"_size", subOptimalDiscards.size());
		subOptimalDiscards.clear();
		for (int i = 0; i < size; i++) {
			SubOptimalDiscard sd = new SubOptimalDiscard();
			sd.load(sp, suffix+i);
			subOptimalDiscards.add(sd);
		}
	}
	private void loadPlay(SharedPreferences sp, String suffix) {
		int size = sp.getInt(suffix+"_size", subOptimalPlays.size());
		subOptimalPlays.clear();
		for (int i = 0; i < size; i++) {
			SubOptimalPlay sop = new SubOptimalPlay();
			sop.load(sp, suffix+i);
			subOptimalPlays.add(sop);
		}
	}
	public void save(SharedPreferences sp, String suffix) {
		saveDiscard(sp, suffix + "_suboptimal_discards_1");
		savePlay(sp, suffix    + "_suboptimal_plays_1");
	}
	private void saveDiscard(SharedPreferences sp, String suffix) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(suffix+"_size", subOptimalDiscards.size());
		int i = 0;
		for (SubOptimalDiscard sd : subOptimalDiscards) {
			sd.save(sp, suffix+i);
			i++;
		}
		ed.apply();
	}
	private void savePlay(SharedPreferences sp, String suffix) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(suffix+"_size", subOptimalPlays.size());
		int i = 0;
		for (SubOptimalPlay sop : subOptimalPlays) {
			sop.save(sp, suffix+i);
			i++;
		}
		ed.apply();
	}

	public void recordSubOptimalDiscard(Hand hand, Hand discard, boolean isDealer) {
		//we don't need the hand's card positions -- sort by value
		//get the discard choice.  it is the suboptimal discard.
		//get all the possible cribs.  find the best crib/discard.  get the hand associated with it.
		//compare the best crib expected value with the chosen one.  if they are within .001 points of each other the discard counts as optimal and is not recorded
		SubOptimalDiscard subOptimalDiscard = getSubOptimalDiscard(hand, discard, isDealer);
		if (!subOptimalDiscard.isOptimal) {
			subOptimalDiscards.add(subOptimalDiscard);
		}
	}

	/**
	 * Merges the kept and discarded cards into one hand sorted by value. CribSelector then returns
	 * a pair: first is the data for the discard actually made, and second is the data for the best
	 * discard.
	 */
	private SubOptimalDiscard getSubOptimalDiscard(Hand hand, Hand discard, boolean isDealer) {
		CribSelector cs = new CribSelector(getApplicationContext());

		Hand all = new Hand();
		all.addCardAll(hand.arrayListCopy());
		all.addCardAll(discard.arrayListCopy());
		all.sortByValue();

		Pair<DiscardData,DiscardData> optimalDiscardPair = cs.getOptimalCrib(all, hand, discard, isDealer);
		DiscardData original = optimalDiscardPair.first;
		DiscardData optimal  = optimalDiscardPair.second;

		boolean isOptimal = Math.abs(optimal.getTotal() - original.getTotal()) < 0.001; //1/1000th of a point

		return new SubOptimalDiscard(all, original, optimal, isDealer, isOptimal);
	}

	public void recordSubOptimalPlay(Hand pile, Hand hand, Card played) {
		SubOptimalPlay subOptimalPlay = getSubOptimalPlay(pile, hand, played);
		if (!subOptimalPlay.optimal) {
			subOptimalPlays.add(subOptimalPlay);
		}
	}

	/**
	 * The played card's points set the starting maximum. A card that scores strictly more replaces
	 * the optimal set and clears isOptimal. Cards that tie are added only once the maximum has
	 * risen above the played score. For example, if the played card scores 2 and another card
	 * makes 4, optimalCards holds that one card and maxPoints is 4. When the play is optimal,
	 * optimalCards stays empty.
	 */
	private SubOptimalPlay getSubOptimalPlay(Hand pile, Hand hand, Card played) {
		//for each other potential play, compute the points and keep the best scoring ones.
		//our play choice is the one we play.  we can have more than one optimal play.
		Hand optimalCards = new Hand();
		ArrayList<Card> handAl = hand.arrayListCopy();
		ArrayList<Card> pileAl = pile.arrayListCopy();
		int[] pointsArray = new int[Score.PointTypePeg.values().length];
		int origPoints = getPilePoints(pointsArray, pileAl, played);
		int maxPoints = origPoints;
		boolean isOptimal = true;
		for (Card c : handAl) {
			if (!c.equals(played)) {
				int[] optimalPointsArray = new int[Score.PointTypePeg.values().length];
				int totalPoints = getPilePoints(optimalPointsArray, pileAl, c);
				// A candidate that scores nothing can never raise the maximum.
				if (totalPoints > 0) {
					if (totalPoints > maxPoints) {
						optimalCards.clear();
						optimalCards.addCard(c);
						maxPoints = totalPoints;
						isOptimal = false;
					} else if (totalPoints == maxPoints && maxPoints != origPoints) {
						optimalCards.addCard(c);
					}
				}
			}
		}

		return new SubOptimalPlay(pile, played, optimalCards, origPoints, maxPoints, isOptimal);
	}

	/**
	 * Adds toPlay to the shared list for a moment and sums the running count, with cards above 10
	 * counted as 10. It then removes toPlay again so the list is unchanged for the next candidate.
	 * A count over 31 scores 0: a pile at 25 plus a king gives 35, which returns 0.
	 */
	private static int getPilePoints(int[] points, ArrayList<Card> pileAl, Card toPlay) {
		pileAl.add(toPlay);
		Hand pile = new Hand();
		pile.addCardAll(pileAl);
		int score31 = 0;
		for (Card pc : pileAl) {
			score31 += (pc.getValue() > 10 ? 10 : pc.getValue());
		}
		pileAl.remove(toPlay);
		return score31 > 31 ? 0 : PointerChecker.checkForPoints(points, pile, score31);
	}

	public void reset() {
		subOptimalDiscards.clear();
		subOptimalPlays.clear();
	}
}
