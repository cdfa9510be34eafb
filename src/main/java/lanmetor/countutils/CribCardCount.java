/*
 * Scores a hand of cards for the game whose terms the names use: fifteens, runs, pairs, flush and
 * nobs. The constructor copies the given hand into two value-sorted Hands, one with the top card
 * added and one without. Runs, pairs and fifteens are searched in the hand plus top card, while
 * nobs and flush compare the bare hand against the top card. Each public counter resets its own
 * result list before filling it, so getCardCounts or any single counter can be called repeatedly
 * after construction.
 */
package lanmetor.countutils;

import lanmetor.model.Card;
import lanmetor.model.Hand;

import java.util.ArrayList;

public class CribCardCount {
	static final int[] CARD_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, };
	private ArrayList<Hand> fifteens;
	private ArrayList<Hand> runs;
	private ArrayList<Hand> flush;
	private ArrayList<Hand> pairs;
	private ArrayList<Hand> pairsTemp;
	/**
	 * Each row is one choice of positions: the first four tables give every 2-, 3-, 4- and 5-card
	 * subset of five cards (10, 10, 5 and 1 rows), the index4 tables every subset of four cards
	 * (6, 4 and 1 rows); count15Help is told the row count separately, so those counts must match.
	 */
	private final int[][] indexCombinations2 = {{0 , 1}, {0, 2}, {0, 3}, {0, 4}, {1, 2}, {1, 3}, {1, 4}, {2, 3}, {2, 4}, {3, 4}};
	private final int[][] indexCombinations3 = {{0 , 1, 2}, {0, 1, 3}, {0, 1, 4}, {0, 2, 3}, {0, 2, 4}, {0, 3, 4},
	 {1, 2, 3}, {1, 2, 4}, {1, 3, 4}, {2, 3, 4}};
	private final int[][] indexCombinations4 = {{0 , 1, 2, 3}, {0, 1, 2, 4}, {0, 1, 3, 4}, {0, 2, 3, 4},
	 {1, 2, 3, 4}};
	private final int[][] indexCombinations5 = {{0, 1, 2, 3, 4}};
	private final int[][] index4Combinations2 = {{0 , 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3}};
	private final int[][] index4Combinations3 = {{0 , 1, 2}, {0, 1, 3}, {0, 2, 3}, {1, 2, 3}};
	private final int[][] index4Combinations4 = {{0 , 1, 2, 3}};

	private String label;
	private boolean isCrib;
	private Hand cribHand;
	private Hand cribHandPlusTop;
	private Card topCard;

	public CribCardCount(Hand hand, Card topCard, boolean isCrib, String label) {
		this.label = label;
		this.isCrib = isCrib;
		this.cribHand = new Hand();
		this.cribHandPlusTop = new Hand();
		for (int i = 0; i < hand.size(); i++) {
			this.cribHandPlusTop.addCard(hand.getCard(i));
			this.cribHand.addCard(hand.getCard(i));
		}
		this.topCard = topCard;
		if (topCard != null) {
			this.cribHandPlusTop.addCard(topCard);
		}

		// Both sorts matter, since checkRun and pair compare only neighbouring cards and would
		// miss runs or pairs in an unsorted hand.
		this.cribHandPlusTop.sortByValue();
		this.cribHand.sortByValue();
	}

// ============================ get card counts ================================
	public CardCountData getCardCounts() {

		CardCountData countData =  new CardCountData();
		countData.setCountLabel(this.label);

		// Knobs becomes the single card of the first nobs group, or null when no card qualifies.
		ArrayList<Hand> temp = this.countNobs();
		Card c = null;
		if (temp != null && temp.size() > 0) {
			ArrayList<Card> h = temp.get(0).arrayListCopy();
			if (h != null && h.size() > 0) {
				c = h.get(0);
			}
		}

		temp = this.countFlushList(this.isCrib);
		ArrayList<Card> h = null;
		if (temp != null && temp.size() > 0) {
			h = temp.get(0).arrayListCopy();
		}

		countData.setTopCard(this.topCard);
		countData.setHand(this.cribHand.arrayListCopy());
		countData.setRuns(convert(this.countRuns()));
		countData.setKnobs(c);
		countData.setFlush(h);
		countData.setFifteens(convert(this.count15s()));
		countData.setPairs(convert(this.countPairs()));

		return countData;
	}

	/**
	 * Turns each Hand into its own card list, giving one inner list per scoring group.
	 */
	private ArrayList<ArrayList<Card>> convert(ArrayList<Hand> hand) {
		ArrayList<ArrayList<Card>> ret = new ArrayList<>();
		for (Hand h : hand) {
			ret.add(h.arrayListCopy());
		}
		return ret;
	}


// ================================= count runs ===============================
	public ArrayList<Hand> countRuns() {
		this.runs = new ArrayList<>();
		this.checkHandForRun(this.cribHandPlusTop);
		return this.runs;
	}

	private void checkHandForRun(Hand sortedHand) {
	 	// The hand must hold at least one card, as the first card seeds the run.
	 	Hand run = new Hand(sortedHand.getCard(0));
	 	checkRun(sortedHand, 1, run, false);
	}

	/**
	 * Extends the run while each next value is one higher. On the first equal value it forks: a
	 * copy with its last card swapped for the duplicate also continues, so 3,4,4,5 yields [3,4,5]
	 * and [3,4',5]. The copy is made before the first recursive call because that call keeps
	 * adding cards to run.
	 */
	private void checkRun(Hand hand, int handIndex, Hand run, boolean duplicate) {
		if (handIndex >= hand.size()) {
			if (run.size() > 2) {
				this.runs.add(run);
			}
			return;
		}
		Card cur = run.getCard(run.size() - 1);
		Card next = hand.getCard(handIndex);
		if (cur.getValue() == next.getValue() - 1) {
			run.addCard(next);
			checkRun(hand,  handIndex +1, run, false);
		} else if (!duplicate & cur.getValue() == next.getValue()) {
			Hand newRun = new Hand(run);
			newRun.removeCard(newRun.size() - 1);
			newRun.addCard(next);
			checkRun(hand, handIndex + 1, run, false);
			checkRun(hand, handIndex + 1, newRun, true);
		} else if (cur.getValue() == next.getValue()) {
			checkRun(hand, handIndex +  1, run, true);
		} else {
			if (run.size() > 2) {
				this.runs.add(run);
			}
			// Only the non-duplicate branch restarts after a break; a restart on both branches
			// would record the same later run twice.
			if (!duplicate) {
				checkRun(hand, handIndex + 1, new Hand(next), false);
			}
		}
	}

//============================== count pairs ==================================

	public ArrayList<Hand> countPairs() {
		this.pairs = new ArrayList<>();
		this.pairsTemp = new ArrayList<>();
		this.pair(this.cribHandPlusTop);
		return this.pairs;
	}

	/**
	 * First groups consecutive equal values into pairsTemp, dropping single cards, then turns each
	 * group of three or more into all its two-card pairs, so 7,7,7 gives three pairs.
	 */
	private void pair(Hand hand) {
		Hand pair =  new Hand();
		int size = hand.size();
		for (int k = 0; k < size; k++) {
			 if (pair.size() == 0) {
				 pair.addCard(hand.getCard(k));
			 } else if (pair.size() >= 2) {
				 if (pair.getCard(pair.size() - 1).getValue() == hand.getCard(k).getValue()) {
					 pair.addCard(hand.getCard(k));
					 // The last card closes its group here because no later mismatch would trigger
					 // the save.
					 if (k == size - 1) {
						 pairsTemp.add(pair);
							 }
				 } else {
					 pairsTemp.add(pair);
					 pair =  new Hand();
					 pair.addCard(hand.getCard(k));
				 }
			 } else if (pair.size() == 1) {
				 if (pair.getCard(0).getValue() == hand.getCard(k).getValue()) {
					 pair.addCard(hand.getCard(k));
					 if (k == size - 1) {
						 pairsTemp.add(pair);
							 }
				 } else {
					 pair =  new Hand();
					 pair.addCard(hand.getCard(k));
				 }
			 }
		 }

		 for (int i = 0; i < pairsTemp.size(); i++) {
			 int numCards = pairsTemp.get(i).size();
			 if (numCards > 2) {
				 Hand tempPair = pairsTemp.get(i);
				 for (int j = 0; j < numCards - 1; j++ ){
					 for (int l = j + 1; l < numCards; l++) {
						 Hand pairMaker = new Hand();
						 pairMaker.addCard(tempPair.getCard(l));
						 pairMaker.addCard(tempPair.getCard(j));
				 		 pairs.add(pairMaker);

					 }
				 }


			 } else {
				 pairs.add(pairsTemp.get(i));
			 }
		 }
	}

//============================= Count 15s =======================================
	public ArrayList<Hand> count15s() {
		this.fifteens = new ArrayList<>();
		this.countFifteen(this.cribHandPlusTop);

		return fifteens;
	}

	private void countFifteen(Hand hand) {
		if (hand.size() == 5) {
			count15Help(hand, indexCombinations2, 2, 10);
			count15Help(hand, indexCombinations3, 3, 10);
			count15Help(hand, indexCombinations4, 4,  5);
			count15Help(hand, indexCombinations5, 5,  1);
		}
		if (hand.size() == 4) {
			count15Help(hand, index4Combinations2, 2,  6);
			count15Help(hand, index4Combinations3, 3,  4);
			count15Help(hand, index4Combinations4, 4,  1);

		}
	}

 	/**
 	 * size must be the number of rows in combIndex; face values above 10 count as 10, so a 5 and a
 	 * 13 make fifteen.
 	 */
 	private void count15Help(Hand hand, int[][] combIndex, int length, int size){
		for (int i = 0 ; i < size; i++) {
		 Hand fifteen = new Hand();
		 for (int j = 0; j < length; j++) {
			 fifteen.addCard(hand.getCard(combIndex[i][j]));
		 }
		 int count = 0;
		 for (int k = 0; k < length; k++) {
			 count += cardValue(fifteen, k);
		 }
		 if (count == 15) {
			this.fifteens.add(fifteen);
		 }
		}
	}

	private ArrayList<Hand> countNobs() {
		ArrayList<Hand> nobs = new ArrayList<>();
		for (int i = 0; i < cribHand.size(); i++) {
			Card c = cribHand.getCard(i);
			// The break stops after the first match, so the list holds at most one group.
			if (c.getValue() == 11 && this.topCard != null) {
				if (c.getSuit() == this.topCard.getSuit()) {
					Hand h = new Hand();
					h.addCard(c);
					nobs.add(h);
					break;
				}
			}
		}
		return nobs;
	}

	public ArrayList<Hand> countFlushList(boolean isCrib) {
		this.flush = new ArrayList<>();
		this.countFlush(this.cribHand, this.topCard, isCrib);
		return flush;

	}

	/**
	 * Every card of the bare hand must share the first card's suit; the top card joins only when
	 * it matches too. Four hearts with a spade top card give a four-card flush, or none when
	 * isCrib is set.
	 */
	private void countFlush(Hand hand, Card card, boolean isCrib) {
		Hand flushHand = new Hand();
		Card c = hand.getCard(0);
		flushHand.addCard(c);

		for (int i = 1; i < hand.size(); i++) {
			if (c.getSuit() != hand.getCard(i).getSuit()){ // check for flush
				return;
			}
			flushHand.addCard((hand.getCard(i)));
		}
		// if face card suits match and hand is crib or not crib houses flush
		if (card != null && c.getSuit() == card.getSuit()) {
			flushHand.addCard((card));
		} else if(isCrib) {
			return;
		}

		this.flush.add(flushHand);
	}
//=============================================================================
	private int cardValue(Hand hand, int index) {
		// Values 11 and up are capped at 10 only for summing fifteens; runs and pairs use raw
		// values.
		int cardVal =  hand.getCard(index).getValue();
		if (cardVal > 10) {
			cardVal = 10;
		}
		return cardVal;
	}
}
