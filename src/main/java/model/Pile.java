package model;

import android.content.SharedPreferences;

import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Hand;

import java.util.HashMap;
import java.util.Set;

/**
 * Plays represent a game Pile
 * This include the set of card currently in play.
 *
 */
public class Pile {
    Hand pile = new Hand();
    Hand currentPile;
    /**
     * Maps each card to the player number that played it. belongsToPlayer and takeBackCards depend
     * on this.
     */
    HashMap<Card, Integer> handMap;
    Game game;

    /**
     * Constructor for Pile.
     */
    public Pile(Game game) {
        pile.setHasOffsets(true);
        currentPile = new Hand();
        handMap = new HashMap<Card, Integer>();
        this.game = game;
    }

    /**
     * Save the Pile data to a shared preferences file
     *
     * @param saver shared preferences file to save to
     * @param Id identifier to append to the shared preferences keys
     */
    public void save(SharedPreferences saver, String Id) {
        SharedPreferences.Editor editor = saver.edit();

        // The pile, current pile and ownership map are stored under distinct key prefixes, so
        // several piles can share one file when given different Ids.
        String saveId = "pile" + Id;
        pile.save(saver, saveId + "hand");
        currentPile.save(saver, saveId + "currenthand");

        String sizeId = saveId + "size";
        editor.putInt(sizeId, handMap.size());
        String keyId = saveId + "key";
        String valId = saveId + "val";
        Set<Card> keys = handMap.keySet();
        // Entries are numbered in HashMap iteration order. The index only pairs each key with its
        // value and carries no play order.
        int i = 0;
        for (Card c : keys) {
            Integer p = handMap.get(c);
            editor.putInt(keyId + "value" + i, c.getValue());
            editor.putInt(keyId + "suit" + i, c.getSuit());
            editor.putBoolean(keyId + "visible" + i, c.getVisibility());
            editor.putBoolean(keyId + "tint" + i, c.isTinted());
            editor.putInt(valId + i, p.intValue());
            i++;
        }
        editor.apply();
    }

    /**
     * Load the Pile data from a shared preferences file
     *
     * @param saver shared preferences file from which to retrieve data
     * @param Id identifier appended to the shared preferences keys
     */
    public void load(SharedPreferences saver, String Id) {

        String saveId = "pile" + Id;
        pile.load(saver, saveId + "hand");
        currentPile.load(saver, saveId + "currenthand");
        String sizeId = saveId + "size";
        // When no size key is stored, the existing ownership map is left as it is.
        if (saver.contains(sizeId)) {
            String keyId = saveId + "key";
            String valId = saveId + "val";
            handMap.clear();
            int size = saver.getInt(sizeId, 0);
            for (int i = 0; i < size; i++) {
                int value = saver.getInt(keyId + "value" + i, 1);
                int suit = saver.getInt(keyId + "suit" + i, 1);
                boolean v = saver.getBoolean(keyId + "visible" + i, false);
                boolean t = saver.getBoolean(keyId + "tint" + i, false);
                int pNum = saver.getInt(valId + i, 1);
                // Cards in the map are rebuilt as new Card objects from the stored value, suit,
                // visibility and tint.
                Card c = new Card(value, suit, v);
                c.setTinted(t);
                handMap.put(c, Integer.valueOf(pNum));

            }
        }
    }

    /**
     * Get the Pile
     *
     * @return Hand containing the current Pile
     */
    public Hand getPile() {
        return pile;
    }

    /**
     * Get the current Pile
     *
     * @return Hand containing the current Pile
     */
    public Hand getCurrentPile() {
        return currentPile;
    }

    /**
     * Reset the  Pile cards.
     */
    public void reset() {
        currentPile.clear();
    }

    /**
     * Add a Card to the Pile.
     *
     * @param p    Player associated with the Card
     * @param c    Card to add to existing Pile
     * @param isCrib Card for dealer crib
     */
    public void addToPile(Player p, Card c, boolean isCrib) {
        handMap.put(c, p.getPlayerNum());
        // Crib cards keep their existing hand id. Only cards that are played get the player's
        // number.
        if (!isCrib) {
            c.setHandId(p.getPlayerNum());
        }
        currentPile.addCard(c);
        pile.addCard(c);
    }

    /**
     * Unlike the single-card overload, this records ownership but leaves each card's hand id
     * unchanged.
     */
    public void addToPile(Player p, CardsInterface cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card c = cards.getCard(i);
            handMap.put(c, p.getPlayerNum());
        }
        currentPile.addCards(cards);
        pile.addCards(cards);
    }

    public void removeFromPile(Player p, Card c) {
        c.setHandId(-1);
        handMap.remove(c);
        currentPile.removeCard(c);
        pile.removeCard(c);
    }

    public boolean belongsToPlayer(Player p, Card c) {
        return handMap.containsKey(c) && handMap.get(c).equals(p.getPlayerNum());
    }

    public void hidePile() {
        pile.hideAll();
    }

    /**
     * Move all cards of the Pile, hidden, into the given Hand
     *
     * @param hand Hand to which to add the cards
     */
    public void transferCrib(Hand hand) {
        // Ownership is dropped before the cards move, so they no longer count as belonging to any
        // player.
        for (int i = 0; i < pile.size(); i++) {
            Card c = pile.getCard(i);
            handMap.remove(c);
            c.setVisibility(false);
        }
        hand.hideAndAddCards(pile);
        currentPile.clear();
        pile.clear();
    }

    public void takeBackCards(Player player) {
        Hand cards;
        cards = new Hand();
        // Cards are gathered into a separate hand and removed after the loop, so pile is not
        // changed while it is being indexed. Every owned card is made visible and has its hand id
        // reset, including the other player's cards.
        for (int i = 0; i < pile.size(); i++) {
            Card c = pile.getCard(i);
            if (handMap.containsKey(c)) {
                Integer p = handMap.get(c);
                c.setVisibility(true);
                c.setHandId(-1);
                if (player.getPlayerNum() == p.intValue()) {
                    cards.addCard(c);
                }
            }
        }
        for (int i = 0; i < cards.size(); i++) {
            Card c = cards.getCard(i);
            handMap.remove(c);
        }
        currentPile.clear();
        // Only this player's cards leave the pile. The current pile is emptied either way.
        pile.removeCards(cards);
        player.getPlayedHand().addCards(cards);

    }
}
