package tools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lanmetor.countutils.CribCardCount;
import lanmetor.countutils.PointerChecker;
import lanmetor.model.Card;
import lanmetor.model.Hand;

/**
 * Writes res/raw/hand_averages, the table CribSelector reads: one byte for each ascending 4-card
 * combination of card numbers 0..51 (Card.hashCode()) in lexicographic order, 270,725 bytes in
 * all. Each byte is round(avg * 255 / 29), where avg is the hand's points, counted by the game's
 * own CribCardCount and PointerChecker as a non-crib hand, averaged over the 48 top cards the four
 * leave (a deal's 46 possible starters and its two discards, which the table cannot tell apart).
 *
 * Argument: the output file, by default src/main/res/raw/hand_averages.
 */
public class HandAveragesGenerator {
    private static final int TABLE_SIZE = 270725;

    public static void main(String[] args) throws IOException {
        String path = args.length > 0 ? args[0] : "src/main/res/raw/hand_averages";
        Card[] deck = new Card[52];
        for (int i = 0; i < 52; i++) {
            deck[i] = new Card((i % 13) + 1, i / 13, false);
        }

        byte[] table = new byte[TABLE_SIZE];
        int index = 0;
        for (int i1 = 0; i1 < 49; ++i1) {
            for (int i2 = i1 + 1; i2 < 50; ++i2) {
                for (int i3 = i2 + 1; i3 < 51; ++i3) {
                    for (int i4 = i3 + 1; i4 < 52; ++i4) {
                        int total = 0;
                        for (int top = 0; top < 52; ++top) {
                            if (top != i1 && top != i2 && top != i3 && top != i4) {
                                Hand hand = new Hand();
                                hand.addCard(deck[i1]);
                                hand.addCard(deck[i2]);
                                hand.addCard(deck[i3]);
                                hand.addCard(deck[i4]);
                                total += PointerChecker.getPointsFromCardCountData(new CribCardCount(hand, deck[top], false, "")
                                        .getCardCounts());
                            }
                        }
                        double avg = total / 48.0;
                        table[index++] = (byte) Math.round(avg * 255 / 29);
                    }
                }
            }
        }

        try (OutputStream out = new FileOutputStream(path)) {
            out.write(table);
        }
        System.out.println("Wrote " + index + " bytes to " + path);
    }
}
