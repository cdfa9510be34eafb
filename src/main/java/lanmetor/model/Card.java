package lanmetor.model;

import java.io.Serializable;

/**
 * One playing card. Values are 1..13 (ace..king) and suits 0..3 (spades, hearts, diamonds,
 * clubs). Equality and hashCode use only value and suit; the visibility, tint and hand id flags
 * are mutable and may change while the card is a HashMap key.
 */
public class Card implements Serializable {
	private static final long serialVersionUID = 4620791361372185193L;
	private static final String[] VALUE_ABBV =
			{"?", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	private static final String[] SUIT_ABBV = {"\u2660", "\u2665", "\u2666", "\u2663"};

	private int value;
	private int suit;
	// true means face up
	private boolean visible;
	private boolean tinted = false;
	// Number of the player who played the card into the pile, -1 for none
	private int handId = -1;

	public Card(int value, int suit, boolean visible) {
		this.value = value;
		this.suit = suit;
		this.visible = visible;
	}

	public int getValue() {
		return value;
	}

	public int getSuit() {
		return suit;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean isTinted() {
		return tinted;
	}

	public void setTinted(boolean tinted) {
		this.tinted = tinted;
	}

	public int getHandId() {
		return handId;
	}

	public void setHandId(int handId) {
		this.handId = handId;
	}

	/**
	 * Short label, a value and a suit symbol, e.g. "10" plus the heart sign. Values or suits out
	 * of range (jokers) show as "?".
	 */
	public String toAbbvOfString() {
		String v = (value >= 1 && value <= 13) ? VALUE_ABBV[value] : "?";
		String s = (suit >= 0 && suit <= 3) ? SUIT_ABBV[suit] : "?";
		return v + s;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Card)) {
			return false;
		}
		Card c = (Card) o;
		return value == c.value && suit == c.suit;
	}

	/**
	 * 0..51 for the standard deck: suit * 13 + value - 1. CribSelector and the bitmap maps use it
	 * as an index.
	 */
	@Override
	public int hashCode() {
		return suit * 13 + value - 1;
	}

	@Override
	public String toString() {
		return toAbbvOfString();
	}
}
