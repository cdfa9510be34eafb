package lanmetor.countutils;

import android.util.SparseArray;

import lanmetor.model.Card;
import lanmetor.model.Hand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Chooses a pegging card. Cards are converted to count values through CARD_VALUES.
 */
public class AutoPlay {
	private final int[] CARD_VALUES = CribCardCount.CARD_VALUES;

	private class ScoreData {
		public double points = -1;
		public int score31 = 0;
		public Hand pile = null;
		public Hand hand = null;
		public Card card = null;
		private double factor = 0.;

		ScoreData(Hand pile, Hand hand, Card card, int points, int score31) {
			this.pile = pile;
			this.points = points;
			this.score31 = score31;
			this.card = card;
			this.hand = hand;
			this.factor = 0.;
		}
	}

	/**
	 * Keys are hand indices of cards that can be played without passing 31, and values are filled
	 * by buildScores. An empty map means no card can be played.
	 */
	private SparseArray<ScoreData> initScoreMap(Hand hand, int score31) {
		SparseArray<ScoreData> scoreMap = new SparseArray<>();
		for (int i = 0; i < hand.size(); i++) {
			int val = CARD_VALUES[hand.getCard(i).getValue()];
			if (val + score31 <= 31) {
				scoreMap.append(i, null);
			}
		}
		return scoreMap;
	}

	/**
	 * Works on copies of the pile and hand so the callers' hands are not changed. Immediate points
	 * are runs, pairs, and 2 each for reaching 15 or 31.
	 */
	private void buildScores(SparseArray<ScoreData> scoreMap, Hand pile, Hand hand, int score31) {
		for (int i = 0; i < scoreMap.size(); i++) {
			Hand cardsLeft = new Hand();
			Hand copyPile = new Hand();
			for (int j = 0; j < pile.size(); j++) {
				copyPile.addCard(pile.getCard(j));
			}
			for (int j = 0; j < hand.size(); j++) {
				cardsLeft.addCard(hand.getCard(j));
			}
			int indexKey = scoreMap.keyAt(i);
			Card temp = hand.getCard(indexKey);
			copyPile.addCard(temp);
			cardsLeft.removeCard(temp);
			int val = CARD_VALUES[temp.getValue()] + score31;
			int curPts = runPoints(copyPile);
			curPts += pairPoints(copyPile);
			curPts += (val == 15 ? 2 : 0);
			curPts += (val == 31 ? 2 : 0);
			scoreMap.put(indexKey, new ScoreData(copyPile, cardsLeft, temp, curPts, val));
		}
	}

	private void buildFactors(SparseArray<ScoreData> scoreMap, int ponePlayedCount, boolean poneHasGo) {
		for (int i = 0; i < scoreMap.size(); i++) {
			int indexKey = scoreMap.keyAt(i);
			ScoreData scoreData = scoreMap.get(indexKey);
			int potScore31 = scoreData.score31;
			Hand potPile = scoreData.pile;
			Card potCard = scoreData.card;
			Hand cardsLeft = scoreData.hand;
			double factors = 0.;
			factors += PONE_CAN_MAKE_15(potScore31);
			factors += PONE_CAN_MAKE_31(potScore31);
			factors += PONE_PAIR_FACTOR(potScore31, CARD_VALUES[potCard.getValue()]);
			factors += PONE_CAN_MAKE_RUN(potPile, cardsLeft, potScore31);
			factors += CAN_MAKE_RUN(cardsLeft, potPile, potScore31);
			factors += CAN_TRIPLE_PAIR(potCard, cardsLeft, potScore31, poneHasGo);
			factors += USING_5_FACTOR(potScore31, CARD_VALUES[potCard.getValue()]);
			scoreData.factor = factors;
			scoreMap.put(indexKey, scoreData);
		}
	}

	// -/+ points if making a fifteen
	// factor of the ponent having a card that can make a fifteen -triple points
	// "   have fewer cards -double points
	private double PONE_CAN_MAKE_15(int score31) {
		// At a count of 5, any ten-value reply makes 15, giving -6/13 (about -0.46). Counts from 6
		// to 14 give -2/13.
		return (score31 == 5 ? -3. / 13.
								: (score31 > 5) && (score31 < 15) ? -1. / 13. : 0.) * 2;
	}

	// -/+ points if making a 31
	// factor of the ponent having a card that can make a 31 -triple points
	// "   have fewer cards -double points
	private double PONE_CAN_MAKE_31(int score31) {

		return (score31 == 21 ? -3. / 13.
								: (score31 > 21) && (score31 < 31) ? -1. / 13. : 0.) * 2;
	}

	// factor of the ponent having a pair card -quadruple points
	// "   have fewer cards -double points
	private double PONE_PAIR_FACTOR(int score31, int val) {

		return ((score31 + val) < 32 ? -(1. / 52.) * 3.
								: 0.) * 2;
	}

	// total run points amongst # of run making cards
	// factor of the ponent having a run making card 1-x
	// "  have fewer cards 1-x
	private double PONE_CAN_MAKE_RUN(Hand pile, Hand hand, int score31) {
		int run = 0;
		int count = 0;
		for (int i = 0; i < 13; i++) {
			if ((CARD_VALUES[i + 1] + score31) < 32) {
				Card c = new Card(i + 1, 0, false); //arbitrary suit: logic follows
				if (pile.contains(c) || hand.contains(c)) continue;
				pile.addCard(c);
				int r = runPoints(pile);
				pile.removeCard(c);
				if (r > 2) {
					run += r;
					count++;
				}

			}
		}
		// This reduces to -run/52. For example, a run total of 12 gives about -0.23.
		return (count == 0 ? 0. : ((1. * count) / 52.) * ((1. * run) / (-1. * count)));
	}

	// factor of the ponent having 2 of the potential card -extra points
	private double CAN_TRIPLE_PAIR(Card c, Hand left, int score31, boolean poneHasGo) {
		double d = 0.;
		int val = c.getValue();
		// The count includes the candidate card itself. With poneHasGo, one more of that rank left
		// gives 3/13. Otherwise three of a rank gives 6 and four gives 12.
		int count = 1;
		for (int i = 0; i < left.size(); i++) {
			if (left.getCard(i).getValue() == val) count++;
		}
		if (poneHasGo) {
			if (count == 2) d = 3. / 13.;
			else if (count == 3) d = 3. / 26.;
		} else {
			if (count == 3) d = 6.;
			else if (count == 4) d = 12.;
		}
		return d;
	}

	private double USING_5_FACTOR(int score31, int cardVal) {
		double parameter = 0.;
		// Playing a 5 is penalised unless it brings the count to exactly 15.
		if (score31 != 15) {
			if (cardVal == 5) {
				parameter = -2.;
			}
		}
		return parameter;
	}


	// total run points amongst # of run making cards
	// compute that cards that if paired with the potential card could make a run
	// and weight it by the pair point
	// this factor is the ponents hand * the above them the potential card
	private double CAN_MAKE_RUN(Hand left, Hand pile, int score31) {
		int run = 0;
		int count = 0;
		for (int i = 0; i < 13; i++) {
			if ((CARD_VALUES[i + 1] + score31) < 32) {
				Card poneCard = new Card((i + 1), 1, false); //arbitrary suitedness: logic follows
				if (! pile.contains(poneCard) & ! left.contains(poneCard)) {
					pile.addCard(poneCard);
					for (int j = 0; j < left.size(); j++) {
						Card c = left.getCard(j);
						if ((CARD_VALUES[i + 1] + score31 + CARD_VALUES[c.getValue()]) < 32) {
							pile.addCard(c);
							int r = runPoints(pile);
							pile.removeCard(c);
							if (r > 2) {
								run += r;
								count++;
							}
						}
					}
					pile.removeCard(poneCard);
				}
			}
		}
		// This reduces to run/52.
		return (count == 0 ? 0. : ((1. * count) / 52.) * ((1 * run) / (1. * count)));
	}

	public Card getAutoPlayCardRandom(Hand h, int score31) {
		Card c = null;
		Hand avail = new Hand();
		int s = h.size();
		for (int i = 0; i < s; i++) {
			int val = h.getCard(i).getValue();
			if (val > 10) val = 10;
			if (val + score31 < 32) avail.addCard(h.getCard(i));
		}
		Random r = new Random(System.currentTimeMillis());
		// nextDouble is in [0,1), so the index stays within avail. The method returns null when no
		// card fits.
		if (avail.size() > 0) c = avail.getCard((int) (avail.size() * r.nextDouble()));
		return c;
	}

	public Card getAutoPlayCardHard(Hand pile, Hand hand, int score31, Hand ponePlayedCards, boolean poneHasGo) {
		Card c = null;
		SparseArray<ScoreData> scoreMap = initScoreMap(hand, score31);

		// Returns null when nothing is playable. A single option is returned without weighing
		// factors.
		if (scoreMap.size() == 0) {
			c = null;
		} else {
			buildScores(scoreMap, pile, hand, score31);

			if (scoreMap.size() == 1) {
				c = scoreMap.get(scoreMap.keyAt(0)).card;
			} else {
				// calculate the ponent factors and aggregate together
				buildFactors(scoreMap, ponePlayedCards.size(), poneHasGo);

				double max = -100000.;
				double maxFactor = -100000.,
					   minFactor = 100000.;
				for (int i = 0; i < scoreMap.size(); i++) {
					ScoreData scoreData = scoreMap.get(scoreMap.keyAt(i));
					if (scoreData.factor > maxFactor) {
						maxFactor = scoreData.factor;
					}
					if (scoreData.factor < minFactor) {
						minFactor = scoreData.factor;
					}
				}
				// Factors are shifted so the minimum becomes 0, then divided by the range, giving
				// 0 to 1 added to points. Example: factors -1, 0 and 3 become 0, 0.25 and 1. These
				// branches keep the divisor nonzero when all factors are equal, for example min =
				// max = -2 gives a divisor of 2.
				if ((minFactor == 0.) && (maxFactor == 0.)) maxFactor = 1.;
				else if (minFactor == maxFactor) maxFactor += Math.abs(maxFactor);
				// need to shift up so 0 factor is included and scale -1 to 1
				// as we want some play selection to occur -ie you might not
				// be lucky to have a play that avoids any action or scoring
				// and as the factors can be either + or - then the
				// scored points can also be + or -
				double adjust = -minFactor;
				maxFactor += adjust;
				for (int i = 0; i < scoreMap.size(); i++) {
					ScoreData scoreData = scoreMap.get(scoreMap.keyAt(i));
					scoreData.factor += adjust;
					scoreData.factor /= maxFactor;
					scoreData.points += scoreData.factor;
					if (scoreData.points > max) {
						c = scoreData.card;
						max = scoreData.points;
					}
				}
			}
		}
		return c;
	}

	public Card getAutoPlayCard(Hand pile, Hand hand, int score31) {
		Card c = null;
		Hand potentialCards = new Hand();
		for (int i = 0; i < hand.size(); i++) { //collect the cards that can be played without passing 31
			int val = CARD_VALUES[hand.getCard(i).getValue()];
			if (val + score31 <= 31) {
				potentialCards.addCard(hand.getCard(i));
			}
		}

		int maxPts = -1;
		for (int i = 0; i < potentialCards.size(); i++) {
			Hand copyHand = new Hand();
			for (int j = 0; j < pile.size(); j++) {
				copyHand.addCard(pile.getCard(j));
			}
			copyHand.addCard(potentialCards.getCard(i));
			int val = CARD_VALUES[potentialCards.getCard(i).getValue()];
			int curPts = runPoints(copyHand);
			curPts += pairPoints(copyHand);
			curPts += (val + score31 == 15 ? 2 : 0);
			curPts += (val + score31 == 31 ? 2 : 0);
			if (curPts > maxPts) {
				maxPts = curPts;
				c = potentialCards.getCard(i);
			}
		}

		// With no scoring play, this avoids a 5 or a play making the count 21, taking the highest
		// other card. After the first card, a random 1-in-(5 - size) chance allows a 5. nextInt
		// needs a positive bound, so potentialCards must hold at most 4 cards.
		if (maxPts == 0) {
			int five_factor = 5;
			if (score31 != 0) {
				Random ran = new Random(System.currentTimeMillis());
				int ranNum = ran.nextInt(5 - potentialCards.size());
				if (ranNum == 0) five_factor = -1;
			}
			if (c.getValue() == five_factor || (CARD_VALUES[c.getValue()] + score31 == 21)) {  //these are terrible plays
				int max = 0;
				for (int i = 0; i < potentialCards.size(); i++) {
					int val = CARD_VALUES[potentialCards.getCard(i).getValue()];
					if ((val + score31 != 21) && val != five_factor && val > max) {
						max = val;
						c = potentialCards.getCard(i);
					}
				}
			}
		}
		return c;
	}

	/**
	 * Order within the tail does not matter because the values are sorted, and any duplicate
	 * breaks the run. Example: 4, 6, 5 gives 3.
	 */
	private int runPoints(Hand hand) {
		int count = 0;
		if (hand.size() < 3) {
			return count;
		} else {
			int run = 0;
			List<Integer> vals = new ArrayList<>();
			// walk back from the last card played, keeping the longest run formed by the latest cards
			for (int index = hand.size() - 1; index > -1; index--) {
				vals.add(hand.getCard(index).getValue());
				count++;
				if (count > 2) {
					Collections.sort(vals);
					int c = vals.get(0);
					boolean found = true;
					for (int j = 1; j < vals.size(); j++) {
						if (c + 1 != vals.get(j)) {
							found = false;
							break;
						} else {
							c = (vals.get(j));
						}
					}
					if (found) {
						run = vals.size();
					}
				}
			}
			return run;
		}
	}

	/**
	 * Returns the pair points of the last cards: 2 for a pair, 6 for three, 12 for four. For
	 * example, 7, 7, 7 gives 6.
	 */
	private int pairPoints(Hand hand) {
		int count = 0;
		if (hand.size() >= 2) {
			// count the cards directly before the last one that share its value
			int previousValue = hand.getCard(hand.size() - 1).getValue();
			for (int i = hand.size() - 2; i > -1; i--) {
				if (previousValue == hand.getCard(i).getValue()) {
					count++;
					previousValue = hand.getCard(i).getValue();
				} else {
					break;
				}
			}
		}
		return count * (count + 1);
	}

}
