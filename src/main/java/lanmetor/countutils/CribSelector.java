/*
 * Picks which two cards of a six-card hand to throw to the crib, and scores how good a throw was.
 * Each of the 15 ways to keep four cards is a row of I_COMBS, and the two thrown cards are in the
 * same row of I_THROW. Every chooser scores all 15 rows and keeps the best one, taking the
 * earliest row on ties. The easy chooser counts the kept four with no up card and adds a
 * rule-based bonus for the thrown pair; the hard chooser averages the kept four over every unseen
 * up card and uses the per-rank throw tables. getOptimalCrib and getAllPossibleDiscards read a
 * per-four-card-hand byte table from a raw resource, index it through getHash and combine it with
 * the throw tables, adding the throw value when dealing and subtracting it otherwise.
 */
package lanmetor.countutils;

import android.content.Context;
import android.util.Pair;

import lanmetor.analyzer.DiscardData;
import lanmetor.analyzer.OptimalData;
import lanmetor.model.Card;
import lanmetor.model.Hand;

import dalvivex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import model.Player;

public class CribSelector {

    // scaled by 100
    private final static int[][] THROW_TABLE_PONE =
        {{607, 507, 517, 574, 606, 493, 495, 492, 466, 446, 472, 441, 434},
         {507, 643, 734, 544, 617, 513, 512, 503, 482, 464, 491, 460, 453},
         {517, 734, 678, 610, 685, 492, 516, 508, 482, 470, 497, 466, 459},
         {574, 544, 610, 659, 746, 547, 491, 502, 475, 455, 480, 449, 443},
         {606, 617, 685, 746, 939, 766, 708, 636, 622, 746, 775, 742, 731},
         {493, 513, 492, 547, 766, 717, 664, 605, 631, 441, 461, 429, 425},
         {495, 512, 516, 491, 708, 664, 725, 788, 546, 444, 473, 444, 438},
         {492, 503, 508, 502, 636, 605, 788, 676, 597, 502, 465, 438, 431},
         {466, 482, 482, 475, 622, 631, 546, 597, 644, 552, 498, 414, 413},
         {446, 464, 470, 455, 746, 441, 444, 502, 552, 611, 560, 465, 399},
         {472, 491, 497, 480, 775, 461, 473, 465, 498, 560, 656, 555, 489},
         {441, 460, 466, 449, 742, 429, 444, 438, 414, 465, 555, 589, 456},
         {434, 453, 459, 443, 731, 425, 438, 431, 413, 399, 489, 456, 572}};

    /**
     * Laid out like THROW_TABLE_PONE: the row and column are the two thrown cards' getValue()
     * minus one, so ranks 1 to 13 map to 0 to 12, and entries are divided by 100 where read. For
     * example, two thrown 5s read [4][4] = 895, which gives 8.95.
     */
    private final static int[][] THROW_TABLE_DEALER =
	      {{526, 418, 447, 545, 548, 380, 373, 370, 333, 337, 365, 339, 342},
			   {418, 567, 697, 451, 544, 387, 381, 358, 363, 351, 379, 352, 355},
			   {447, 697, 590, 488, 601, 372, 367, 384, 366, 361, 388, 362, 366},
			   {545, 451, 488, 565, 654, 387, 374, 384, 369, 362, 389, 363, 367},
			   {548, 544, 601, 654, 895, 665, 604, 549, 547, 668, 704, 671, 670},
			   {380, 387, 372, 387, 665, 574, 494, 470, 511, 315, 340, 308, 313},
			   {373, 381, 367, 374, 604, 494, 598, 658, 406, 310, 343, 317, 321},
			   {370, 358, 384, 384, 549, 470, 658, 542, 474, 386, 339, 316, 320},
			   {333, 363, 366, 369, 547, 511, 406, 474, 509, 427, 398, 297, 305},
			   {337, 351, 361, 362, 668, 315, 310, 386, 427, 473, 464, 336, 286},
			   {365, 379, 388, 389, 704, 340, 343, 339, 398, 464, 537, 490, 407},
			   {339, 352, 362, 363, 671, 308, 317, 316, 297, 336, 490, 466, 350},
			   {342, 355, 366, 367, 670, 313, 321, 320, 305, 286, 407, 350, 462}};

	/**
	 * Indexed by getValue() of a discarded card; only the easy chooser uses it, to feed
	 * getThrownPtsMediumDifficulty.
	 */
	private final static int[] CARD_VALUES = CribCardCount.CARD_VALUES;

    /**
     * Each byte of the hand-average table is read as 0 to 255 through & 0xff and divided by this
     * to give avgHand.
     */
    private final static double BYTE_DIVISOR = 8.793103448275861;

	/**
	 * The 15 ways to keep four of the six hand positions. Row order decides ties because every
	 * chooser keeps the first best row, and row 4 sits out of lexicographic order.
	 */
	private final static int[][] I_COMBS =
		{{0, 1, 2, 3},
		 {0, 1, 2, 4},
		 {0, 1, 2, 5},
		 {0, 1, 3, 4},
		 {2, 3, 4, 5},
		 {0, 1, 3, 5},
		 {0, 1, 4, 5},
		 {0, 2, 3, 4},
		 {0, 2, 3, 5},
		 {1, 3, 4, 5},
		 {0, 2, 4, 5},
		 {0, 3, 4, 5},
		 {1, 2, 3, 4},
		 {1, 2, 3, 5},
		 {1, 2, 4, 5}};

	/**
	 * Row i holds the two positions missing from I_COMBS row i, so row 0 keeps {0,1,2,3} and
	 * throws {4,5}; the two tables must stay in step row for row.
	 */
	private final static int[][] I_THROW = {
		{4, 5},
		{3, 5},
		{3, 4},
		{2, 5},
		{0, 1},
		{2, 4},
		{2, 3},
		{1, 5},
		{1, 4},
		{0, 2},
		{1, 3},
		{1, 2},
		{0, 5},
		{0, 4},
		{0, 3}};

    /**
     * The row count of I_COMBS and I_THROW; the loops assume a hand of exactly six cards.
     */
    private final static int NUM_COMBOS = 15;

    private Context context;

    public CribSelector(Context c) {
        context = c;
    }

    /**
     * Difficulty 2 uses the up-card-averaging chooser and any other value uses the easy one;
     * unlike the Hand overload, 4 gives no random throw here.
     */
    public Hand getAutoSelectCrib(Player player, int difficulty) {
        Hand temp;

        switch (difficulty) {
            case 2:
                temp = getAutoSelectCribHardFast(player.getHand(), player.getIsDealer());
                break;
            default:
                temp = getAutoSelectCribEasy(player.getHand(), player.getIsDealer());
        }
        return temp;
    }

    /**
     * 2 picks the hard chooser, 4 a random throw and any other value the easy chooser; the result
     * holds only the two cards to throw.
     */
    public Hand getAutoSelectCrib(Hand hand, boolean isDealer, int difficulty) {
        Hand temp;

        switch (difficulty) {
            case 2:
                temp = getAutoSelectCribHardFast(hand, isDealer);
                break;
            case 4:
                temp = discardRandom(hand);
                break;
            default:
                temp = getAutoSelectCribEasy(hand, isDealer);
        }

        return temp;
    }

    private Hand discardRandom(Hand h) {
        Random r = new Random(System.currentTimeMillis());
        Hand discard = new Hand();
        Hand tempHand = new Hand();
        tempHand.addCards(h);

        // Cards are removed from tempHand rather than from h. The second index is drawn from the
        // hand after the first removal, and (int)(size * nextDouble()) always lies in 0 to size
        // minus 1.
        discard.addCard(tempHand.removeCard((int)(tempHand.size() * r.nextDouble())));
        discard.addCard(tempHand.removeCard((int)(tempHand.size() * r.nextDouble())));

        return discard;
    }

    /**
     * Scores each keep as the points of the four kept cards with no up card, then adds the
     * heuristic throw score when dealing and subtracts it otherwise. For example, kept cards worth
     * 4 with thrown CARD_VALUES of 5 and 5 (throw score 10) give 14 for the dealer but -6 for the
     * pone.
     */
    private Hand getAutoSelectCribEasy(Hand hand, boolean isDealer) {
        int[] chosenPts = new int[NUM_COMBOS];
        Hand[] chosenHand = new Hand[NUM_COMBOS];
        Hand[] discardHand = new Hand[NUM_COMBOS];

        for (int i = 0; i < NUM_COMBOS; ++i) {
            boolean[] selected = new boolean[6];
            int thrownPts;

            chosenHand[i] = new Hand();
            discardHand[i] = new Hand();

            for (int j = 0; j < 4; ++j) {
                chosenHand[i].addCard(hand.getCard(I_COMBS[i][j]));
                selected[I_COMBS[i][j]] = true;
            }

            for (int j = 0; j < 6; ++j) {
                if (!selected[j]) {
                    discardHand[i].addCard(hand.getCard(j));
                }
            }

            // A null up card makes this a count of the four kept cards alone.
            chosenPts[i] = getHandPoints(chosenHand[i], null);
            thrownPts = getThrownPtsMediumDifficulty(
                    CARD_VALUES[discardHand[i].getCard(0).getValue()],
                    CARD_VALUES[discardHand[i].getCard(1).getValue()]);

            if (isDealer) {
                chosenPts[i] += thrownPts;
            } else {
                chosenPts[i] -= thrownPts;
            }
        }

        // Starts at -100 so a pone's negative scores can still be chosen; ties keep the earliest
        // row.
        int selectedIndex = 0;
        int maxPts = -100;
        for (int i = 0; i < NUM_COMBOS; ++i) {
            if (maxPts < chosenPts[i]) {
                selectedIndex = i;
                maxPts = chosenPts[i];
            }
        }

        return discardHand[selectedIndex];
    }

    /**
     * Adds up bonuses for the two thrown values: at most one of pair (2), sum of 15 (4) or sum of
     * 5 (2), then 4 for each card equal to 5, then 2 if the cards differ by one. For 5 and 10, the
     * sum of 15 gives 4 and the first card adds 4, for 8; for 2 and 3, the sum of 5 gives 2 and
     * the run adds 2, for 4; for 5 and 5, the pair gives 2 plus 4 and 4, for 10.
     */
    private int getThrownPtsMediumDifficulty(int cardVal1, int cardVal2) {
        int thrownPts = 0;

        if (cardVal1 == cardVal2) {             // Pair
            thrownPts += 2;
        } else if (cardVal1 + cardVal2 == 15) { // Fifteens
            thrownPts += 4;
        } else if (cardVal1 + cardVal2 == 5) {  // 2 cards make a 5
            thrownPts += 2;
        }

        if (cardVal1 == 5) {  // First card is a 5
            thrownPts += 4;
        }

        if (cardVal2 == 5) { // Second card is a 5
            thrownPts += 4;
        }

        if (Math.abs(cardVal1 - cardVal2) == 1) { // Runs
            thrownPts += 2;
        }

        return thrownPts;
    }

    /**
     * Loads the hand-average table from a raw resource, sizing the array by available(). On an
     * IOException the stack trace is printed, and the result is null if the resource could not be
     * opened; the stream is closed whenever it was opened.
     */
    protected byte[] readByteArray() {
        byte[] data = null;
        InputStream fis = null;
        try {
            fis = context.getResources().openRawResource(
                    R.raw.hand_averages);
            data = new byte[fis.available()];
            fis.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    // Index of the sorted 4-card combination in lexicographic order, -1 if not found
    private int getHash(int cardHash1, int cardHash2, int cardHash3, int cardHash4) {
        // Walks every ascending four-tuple of 0 to 51 in lexicographic order, counting until the
        // inputs match, so the arguments must already be sorted ascending. For example, (0,1,2,3)
        // gives 0, (0,1,2,4) gives 1, and (0,1,3,4) gives 49 because the 49 tuples starting
        // (0,1,2,...) come first. The cost grows with the index, up to 270,725 steps.
        int hash = 0;
        boolean found = false;
        for (int i1 = 0; i1 < 49; ++i1) {
            for (int i2 = i1 + 1; i2 < 50; ++i2) {
                for (int i3 = i2 + 1; i3 < 51; ++i3) {
                    for (int i4 = i3 + 1; i4 < 52; ++i4) {
                        if (i1 == cardHash1 &&
                                i2 == cardHash2 &&
                                i3 == cardHash3 &&
                                i4 == cardHash4) {
                            found = true;
                            break;
                        }
                        hash++;
                    }
                    if (found) {
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // Unsorted, repeated or out-of-range inputs never match and give -1.
        return found ? hash : -1;
    }

    private String intArrayToString(int[] a) {
        String sA = "{" + a[0];
        for (int i : a) {
            sA += ", " + i;
        }
        sA += "}";
        return sA;
    }


    // Create Optimal crib info
    public Pair<DiscardData, DiscardData>
            getOptimalCrib(Hand hand, Hand handAfterDiscard,
                           Hand originalDiscard, boolean isDealer) {
        // Scores all 15 keeps as table average plus signed throw value and keeps the best, then
        // scores the player's actual four kept and two thrown cards the same way. It expects hand
        // to hold the six cards, handAfterDiscard the four kept and originalDiscard the two
        // thrown; the Pair holds the player's choice first and the best choice second.
        Hand optimalDiscard;
        int[] handHash = new int[hand.size()];
        double maxPts = -100, maxAvgHand = 0;
        double thrownPts, avgHand, maxThrownPoints = 0.0;
        int selectedIndex = 0;

        // The resource is read again on each call.
        byte[] HAND_AVERAGES = readByteArray();

        optimalDiscard = new Hand();

        // Card hash codes are used as getHash inputs here and as slots of a 52-entry deck in the
        // hard chooser, so they are expected to lie in 0 to 51.
        for (int i = 0; i < hand.size(); ++i) {
            handHash[i] = hand.getCard(i).hashCode();
        }


        for (int i = 0; i < NUM_COMBOS; ++i) {
            int[] iHand = I_COMBS[i];
            int[] iThrow = I_THROW[i];

            int[] iHandHash = new int[4];
            iHandHash[0] = handHash[iHand[0]];
            iHandHash[1] = handHash[iHand[1]];
            iHandHash[2] = handHash[iHand[2]];
            iHandHash[3] = handHash[iHand[3]];

            // getHash only matches ascending tuples, so the four codes are sorted first.
            Arrays.sort(iHandHash);

            int index = getHash(iHandHash[0], iHandHash[1], iHandHash[2], iHandHash[3]);

            // & 0xff reads the signed byte as 0 to 255 before dividing.
            avgHand = (HAND_AVERAGES[index] & 0xff) / BYTE_DIVISOR;

            // getValue() ranks 1 to 13 become throw-table indices 0 to 12.
            int val_index1 = hand.getCard(iThrow[0]).getValue() - 1;
            int val_index2 = hand.getCard(iThrow[1]).getValue() - 1;

            if (isDealer) {
                thrownPts = THROW_TABLE_DEALER[val_index1][val_index2] / 100.0f;
            } else {
                // The pone's throw value is stored negated so that adding it subtracts; for
                // example, an ace and a king thrown as pone read 434 and give -4.34.
                thrownPts = -THROW_TABLE_PONE[val_index1][val_index2] / 100.0f;
            }

            // The strict comparison keeps the earliest row on ties. The parts of the best total
            // are kept separately for the DiscardData, with the pone's throw value still negative.
            if (maxPts < (avgHand + thrownPts)) {
                selectedIndex = i;

                maxPts = (avgHand + thrownPts);
                maxThrownPoints = thrownPts;
                maxAvgHand = avgHand;
            }
        }

        Hand temp = new Hand();
        temp.addCardAll(handAfterDiscard.arrayListCopy());
        // Sorting by hash puts the kept cards in the ascending order getHash requires.
        temp.sortByHash();

        int val_index1 = originalDiscard.getCard(0).getValue() - 1;
        int val_index2 = originalDiscard.getCard(1).getValue() - 1;

        int index = getHash(temp.getCard(0).hashCode(),
                temp.getCard(1).hashCode(),
                temp.getCard(2).hashCode(),
                temp.getCard(3).hashCode());

        avgHand = (HAND_AVERAGES[index] & 0xff) / BYTE_DIVISOR;

        if (isDealer) {
            thrownPts = THROW_TABLE_DEALER[val_index1][val_index2] / 100.0f;
        } else {
            thrownPts = -THROW_TABLE_PONE[val_index1][val_index2] / 100.0f;
        }

        // The thrown cards come from the I_THROW row that won, in hand position order.
        optimalDiscard.addCard(hand.getCard(I_THROW[selectedIndex][0]));
        optimalDiscard.addCard(hand.getCard(I_THROW[selectedIndex][1]));

        Hand discard = new Hand();
        discard.addCards(originalDiscard);

        DiscardData original =
                new DiscardData(discard, avgHand, thrownPts);

        DiscardData optimal =
                new DiscardData(optimalDiscard, maxAvgHand, maxThrownPoints);

        return new Pair<>(original, optimal);

    }

    /**
     * Returns one OptimalData per I_COMBS row, in row order, with the same average and signed
     * throw value as getOptimalCrib but without choosing a best row; the kept and thrown cards are
     * each sorted by value.
     */
    public ArrayList<OptimalData> getAllPossibleDiscards(Hand hand, boolean isDealer) {
        int[] handHash = new int[hand.size()];
        double thrownPts;
        double avgHand;

        byte[] HAND_AVERAGES = readByteArray();

        ArrayList<OptimalData> discards = new ArrayList<>();

        for (int i = 0; i < hand.size(); ++i) {
            handHash[i] = hand.getCard(i).hashCode();
        }


        for (int i = 0; i < NUM_COMBOS; ++i) {
            int[] iHand = I_COMBS[i];
            int[] iThrow = I_THROW[i];

            int[] iHandHash = new int[4];
            iHandHash[0] = handHash[iHand[0]];
            iHandHash[1] = handHash[iHand[1]];
            iHandHash[2] = handHash[iHand[2]];
            iHandHash[3] = handHash[iHand[3]];

            Arrays.sort(iHandHash);

            int index = getHash(iHandHash[0], iHandHash[1], iHandHash[2], iHandHash[3]);

            avgHand = (HAND_AVERAGES[index] & 0xff) / BYTE_DIVISOR;

            int val_index1 = hand.getCard(iThrow[0]).getValue() - 1;
            int val_index2 = hand.getCard(iThrow[1]).getValue() - 1;

            if (isDealer) {
                thrownPts = THROW_TABLE_DEALER[val_index1][val_index2] / 100.0f;
            } else {
                thrownPts = -THROW_TABLE_PONE[val_index1][val_index2] / 100.0f;
            }

            Hand discard = new Hand();

            discard.addCard(hand.getCard(I_THROW[i][0]));
            discard.addCard(hand.getCard(I_THROW[i][1]));

            discard.sortByValue();

            Hand afterDiscard = new Hand();

            for (int iH : iHand) {
                afterDiscard.addCard(hand.getCard(iH));
            }

            afterDiscard.sortByValue();

            OptimalData data = new OptimalData(afterDiscard, discard, avgHand, thrownPts);

            discards.add(data);
        }

        return discards;
    }

    /**
     * Counts the hand with CribCardCount: each run adds its card count (a three-card run adds 3),
     * each pair and each fifteen adds 2, and the flush adds the size of the list countFlushList
     * returns. upCard may be null to count the hand alone.
     */
    private int getHandPoints(Hand hand, Card upCard) {
        CribCardCount counter = new CribCardCount(hand, upCard, false, "");
        ArrayList<Hand> runs = counter.countRuns();
        ArrayList<Hand> pairs = counter.countPairs();
        ArrayList<Hand> fifteens = counter.count15s();
        ArrayList<Hand> flush = counter.countFlushList(false);

        int pts = 0;

        for (int k = 0; k < runs.size(); ++k) {
            pts += runs.get(k).size();
        }

        pts += pairs.size() * 2;
        pts += fifteens.size() * 2;
        pts += flush.size();

        return pts;
    }

    /**
     * For each keep, sums getHandPoints with every card outside the six-card hand used in turn as
     * up card, averages the sum, then adds the dealer throw value or subtracts the pone one. That
     * is 15 keeps times 46 up cards, or 690 counts per call.
     */
    private Hand getAutoSelectCribHardFast(Hand hand, boolean isDealer) {
        float[] chosenPts = new float[NUM_COMBOS];
        Hand[] chosenHand = new Hand[NUM_COMBOS];
        Hand[] discardHand = new Hand[NUM_COMBOS];
        boolean[] deckBool = new boolean[52];

        // deckBool marks the card indices not in the hand. Clearing the hand's six hash codes
        // leaves 46 slots, the divisor below, so the hand must hold six distinct cards with hash
        // codes 0 to 51.
        for (int i = 0; i < 52; ++i) {
            deckBool[i] = true;
        }

        for (int i = 0; i < hand.size(); ++i) {
            int hash = hand.getCard(i).hashCode();
            deckBool[hash] = false;
        }

        for (int i = 0; i < NUM_COMBOS; ++i) {
            boolean[] selected = new boolean[6];
            float totalPts = 0;
            float avg;
            float thrownPts;

            chosenHand[i] = new Hand();
            discardHand[i] = new Hand();

            for (int j = 0; j < 4; ++j) {
                chosenHand[i].addCard(hand.getCard(I_COMBS[i][j]));
                selected[I_COMBS[i][j]] = true;
            }

            for (int j = 0; j < 6; ++j) {
                if (!selected[j]) {
                    discardHand[i].addCard(hand.getCard(j));
                }
            }

            for (int cardHash = 0; cardHash < 52; ++cardHash) {
                if (deckBool[cardHash]) {
                    // Rebuilds a card from its index with value index % 13 + 1 and second argument
                    // index / 13; for example, index 27 gives 2 and 2.
                    Card upCard = new Card((cardHash % 13) + 1, cardHash / 13, false);
                    totalPts += getHandPoints(chosenHand[i], upCard);
                }
            }
            // Average over the 46 cards left in the deck as up card
            avg = totalPts / 46.0f;

            // The tables are read as positive here and subtracted for the pone, which ranks keeps
            // the same way as the negated form in getOptimalCrib.
            int val_index1 = discardHand[i].getCard(0).getValue() - 1;
            int val_index2 = discardHand[i].getCard(1).getValue() - 1;

            if (isDealer) {
                thrownPts = THROW_TABLE_DEALER[val_index1][val_index2] / 100.0f;
                avg += thrownPts;
            } else {
                thrownPts = THROW_TABLE_PONE[val_index1][val_index2] / 100.0f;
                avg -= thrownPts;
            }

            chosenPts[i] = avg;
        }

        // The strict > keeps the earliest best row, and -100 lies below any score a keep can
        // reach.
        int selectedIndex = 0;
        float maxPts = -100;
        for (int i = 0; i < NUM_COMBOS; ++i) {
            if (maxPts < chosenPts[i]) {
                selectedIndex = i;
                maxPts = chosenPts[i];
            }
        }

        return discardHand[selectedIndex];
    }
}
