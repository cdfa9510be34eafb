/*
 * Holds an ordered list of cards for one hand and reports every content change or reordering to
 * registered observers through a HandEvent carrying an EventType, the affected card or card
 * collection, or both. Mutating methods call setChanged before notifyObservers, because Observable
 * delivers nothing without it. Three O(n²) selection sorts rebuild the list in place by value, by
 * suit or by hashCode. The hand can be written to and rebuilt from SharedPreferences under keys
 * derived from an id string.
 */
package lanmetor.model;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;

@SuppressWarnings("unused")
public class Hand extends Observable implements CardsInterface {
    // stores the cards in the hand

    private boolean hasOffsets = false;

    public enum EventType {REMOVED, REMOVED_CARDS, RECEIVED, HIDE_ADD_CARDS, RECEIVED_CARDS, NOT_FOUND, DUPLICATE, REORDERED}
    /**
     * Package-visible list; sort methods and addCardInOrder replace this reference with a new list
     * rather than reordering the existing one.
     */
    ArrayList<Card> hand;

    public Hand() {
        hand = new ArrayList<>();
    }

    public Hand(Card c) {
        hand = new ArrayList<>();
        this.hand.add(c);
    }

    public Hand(Hand h) {
        // Takes a new list that holds the same Card objects, so later adds or removes on either
        // hand do not affect the other.
        this.hand = h.arrayListCopy();
    }

    public void setHasOffsets(boolean offsets) {
        hasOffsets = offsets;
    }

    public boolean isOffset() {
        return this.hasOffsets;
    }

    public void save(SharedPreferences saver, String Id) {
        // saves the hand preferently
        SharedPreferences.Editor editor = saver.edit();
        // Keys are built by concatenation, e.g. Id "2" and index 0 give "hand2value0" and the
        // count goes under "hand2size"; load must use the same id to find them.
        String saveId = "hand" + Id;
        String sizeId = saveId + "size";
        int size = hand.size();
        editor.putInt(sizeId, size);
        Card c;
        for (int i=0; i<size; i++) {
            c = hand.get(i);
            editor.putInt(saveId + "handid" + i, c.getHandId());
            editor.putInt(saveId + "value" + i, c.getValue());
            editor.putInt(saveId + "suit" + i, c.getSuit());
            editor.putBoolean(saveId + "visible" + i, c.getVisibility());
            editor.putBoolean(saveId + "tint" + i, c.isTinted());
        }
        // apply commits the edits in the background, so this returns before the values are written
        // to storage.
        editor.apply();
    }

    public void load(SharedPreferences saver, String id) {
        String saveId = "hand" + id;
        String sizeId = saveId + "size";
        // The hand is emptied even when nothing was saved under this id, leaving an empty hand in
        // that case.
        hand.clear();
        if (saver.contains(sizeId)) {
            int size = saver.getInt(sizeId, 0);
            for (int i=0; i<size; i++) {
                // Missing per-card keys fall back to value 1, suit 1, handId -1 and both flags
                // false.
                int value = saver.getInt(saveId + "value" + i, 1);
                int handId = saver.getInt(saveId + "handid" + i, -1);
                int suit = saver.getInt(saveId + "suit" + i, 1);
                boolean v = saver.getBoolean(saveId + "visible" + i, false);
                boolean t = saver.getBoolean(saveId + "tint" + i, false);
                Card c = new Card(value, suit, v);
                c.setTinted(t);
                c.setHandId(handId);
                hand.add(c);
            }
        }
    }

    /**
     * Neither this nor hideAll notifies observers.
     */
    public void showAll() {
        for (Card c : hand) {
            c.setVisibility(true);
        }
    }

    public void hideAll() {
        for (Card c : hand) {
            c.setVisibility(false);
            c.setTinted(false);
        }
    }

    public void clear() {
        hand.clear();
        setChanged();
        // The event carries this hand, already empty, as its card list.
        notifyObservers(new HandEvent(this, null, EventType.REMOVED_CARDS));
    }

    public ArrayList<Card> arrayListCopy() {
        ArrayList<Card> copy = new ArrayList<>();
        for (Card c : hand) {
            copy.add(c);
        }
        return copy;
    }


    public void removeCard(Card c) {
        // Marked changed before the branch so that both the REMOVED and the NOT_FOUND events are
        // actually delivered.
        setChanged();
        if (hand.contains(c)) {
            hand.remove(c);
            notifyObservers(new HandEvent(null, c, EventType.REMOVED));
        } else {
            notifyObservers(new HandEvent(null, c, EventType.NOT_FOUND));
        }
    }

    /**
     * Removes by position with no observer event; an out-of-range index throws from ArrayList.
     */
    public Card removeCard(int index) {
        return hand.remove(index);
    }
    public void removeCards(CardsInterface cards) {
        for (int i=0; i<cards.size(); i++) {
            Card c = cards.getCard(i);
            if (hand.contains(c)) {
                hand.remove(c);
            }
        }
        // removed something ... report
        setChanged();
        // Reported even when none of the given cards were in the hand; the event carries the
        // requested cards, not only those removed.
        notifyObservers(new HandEvent(cards, null, EventType.REMOVED_CARDS));
    }

    public void addCards(CardsInterface cards) {
        for (int i=0; i<cards.size(); i++) {
            Card c = cards.getCard(i);
            // Skips cards already held, so adding the same collection twice leaves no duplicates.
            if (!hand.contains(c)) {
                hand.add(c);
            }
        }
        // added something - report
        setChanged();
        notifyObservers(new HandEvent(cards, null, EventType.RECEIVED_CARDS));
    }

    /**
     * Same insertion as addCards; only the event type differs, so observers decide how to show the
     * new cards.
     */
    public void hideAndAddCards(CardsInterface cards) {
        for (int i=0; i<cards.size(); i++) {
            Card c = cards.getCard(i);
            if (!hand.contains(c)) {
                hand.add(c);
            }
        }
        // added something - report
        setChanged();
        notifyObservers(new HandEvent(cards, null, EventType.HIDE_ADD_CARDS));
    }

    public void addCardAll(ArrayList<Card> cards) {
        // Appends without the duplicate check or any observer event.
        hand.addAll(cards);
    }


    public void addCard(Card c) {
        setChanged();
        if (hand.contains(c)) {
            notifyObservers(new HandEvent(null, c, EventType.DUPLICATE));
        } else {
            hand.add(c);
            notifyObservers(new HandEvent(null, c, EventType.RECEIVED));
        }
    }

    public void addCardInOrder(Card card) {
        setChanged();
        if (hand.contains(card)) {
            notifyObservers(new HandEvent(null, card, EventType.DUPLICATE));
        } else {
            // Appends the card, then rebuilds the whole hand in the same value-then-suit order as
            // sortByValue, but reports RECEIVED for the new card rather than REORDERED.
            hand.add(card);
            ArrayList<Card> newHand = new ArrayList<>();
            while (hand.size() > 0) {
                int pos = 0;
                Card c = hand.get(0);
                for (int i = 1; i < hand.size(); i++) {
                    Card c1 = hand.get(i);
                    // Strict comparisons keep the earliest of fully equal cards, so ties keep
                    // their previous relative order.
                    if (c1.getValue() < c.getValue()) {
                        pos = i;
                        c = c1;
                    } else if (c1.getValue() == c.getValue()) {
                        if (c1.getSuit() < c.getSuit()) {
                            pos = i;
                            c = c1;
                        }
                    }
                }
                hand.remove(pos);
                newHand.add(c);
            }
            hand = newHand;
            notifyObservers(new HandEvent(null, card, EventType.RECEIVED));
        }
    }
    public Card getCard(int position) {
        // returns the card ... or null if no card is available
        if (position >= 0 && position < hand.size()) {
            return hand.get(position);
        }
        return null;
    }
    public int size() {
        return hand.size();
    }

    public boolean contains(Card c) {
        return hand.contains(c);
    }

    /**
     * Each pass picks the lowest suit, then the lowest value within it, removes it from the old
     * list and appends it to the new one. For example, suit/value pairs (2,5), (1,9), (1,3) come
     * out as (1,3), (1,9), (2,5).
     */
    public void sortBySuit() {
        ArrayList<Card> newHand = new ArrayList<>();
        while (hand.size() > 0) {
            int pos = 0;
            Card c = hand.get(0);
            for (int i = 1; i < hand.size(); i++) {
                Card c1 = hand.get(i);
                if (c1.getSuit() < c.getSuit()) {
                    pos = i;
                    c = c1;
                } else if (c1.getSuit() == c.getSuit()) {
                    if (c1.getValue() < c.getValue()) {
                        pos = i;
                        c = c1;
                    }
                }
            }
            hand.remove(pos);
            newHand.add(c);
        }
        hand = newHand;
        setChanged();
        notifyObservers(new HandEvent(this, null, EventType.REORDERED));
    }
    public void sortByHash() {
        ArrayList<Card> newHand = new ArrayList<>();
        while (hand.size() > 0) {
            int pos = 0;
            Card c = hand.get(0);
            for (int i = 1; i < hand.size(); i++) {
                Card c1 = hand.get(i);
                // Ordering rests entirely on Card.hashCode; equal hashes keep their earlier
                // position.
                if (c1.hashCode() < c.hashCode()) {
                    pos = i;
                    c = c1;
                }
            }
            hand.remove(pos);
            newHand.add(c);
        }
        hand = newHand;
        setChanged();
        notifyObservers(new HandEvent(this, null, EventType.REORDERED));
    }
    public boolean equals(Object that) {
        if (that instanceof Hand) {
            Hand h = (Hand) that;
            // Equal only when both hands hold equal cards at the same positions, so the same cards
            // in a different order compare unequal.
            if (h.size() == this.size()) {
                for (int i = 0; i < this.size(); i++) {
                    if (!getCard(i).equals(h.getCard(i))) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i=0; i<this.size(); i++) {
            // Java masks int shift distances to five bits, so the card at index 4 is shifted by 32
            // & 31 = 0 and its hash adds directly onto index 0's; positions four apart overlap
            // this way.
            hash = hash + (this.getCard(i).hashCode() << (i*8));
        }
        return hash;
    }

    /**
     * Same selection sort as sortBySuit with the keys swapped: lowest value first, lowest suit
     * breaking ties.
     */
    public void sortByValue() {
        ArrayList<Card> newHand = new ArrayList<>();
        while (hand.size() > 0) {
            int pos = 0;
            Card c = hand.get(0);
            for (int i = 1; i < hand.size(); i++) {
                Card c1 = hand.get(i);
                if (c1.getValue() < c.getValue()) {
                    pos = i;
                    c = c1;
                } else if (c1.getValue() == c.getValue()) {
                    if (c1.getSuit() < c.getSuit()) {
                        pos = i;
                        c = c1;
                    }
                }
            }
            hand.remove(pos);
            newHand.add(c);
        }
        hand = newHand;
        setChanged();
        notifyObservers(new HandEvent(this, null, EventType.REORDERED));
    }
    public String toString() {
        return Arrays.toString(hand.toArray());
    }

    /**
     * Inner class, so each event also holds a reference to the Hand that created it. Single-card
     * events set card and leave cardList null; bulk and reorder events do the reverse.
     */
    public class HandEvent {
        /**
         * The NOT_FOUND default is always overwritten by the constructor.
         */
        EventType eventType = EventType.NOT_FOUND;
        Card card;
        CardsInterface cardList;

        public HandEvent(CardsInterface cardList, Card c, EventType e) {
            this.card = c;
            this.eventType = e;
            this.cardList = cardList;
        }
        public EventType getType() {
            return this.eventType;
        }

        public Card getCard() {
            return this.card;
        }

        public CardsInterface getCards() {
            return this.cardList;
        }
    }
}
