/*
 * Serializable holder for one hand's count breakdown: a label, the card groups that form fifteens,
 * runs and pairs, the flush cards, the knobs card, the top card and the hand. The setters store
 * the given references directly and the getters return them, so changes the caller makes to a list
 * show through. Each field stays null until it is set.
 */
package lanmetor.countutils;

import lanmetor.model.Card;

import java.io.Serializable;
import java.util.ArrayList;

public class CardCountData implements Serializable {
	/**
	 * Fixes the serialized form's identity, so stored instances stay readable across builds of
	 * this class.
	 */
	private static final long serialVersionUID = -6470107532671632260L;
	String countLabel;
	ArrayList<ArrayList<Card>> fifteens;
	ArrayList<ArrayList<Card>> runs;
	ArrayList<ArrayList<Card>> pairs;
	ArrayList<Card> flush;
	Card knobs;
	Card top;
	ArrayList<Card> hand;

	public void setCountLabel(String l) {
		countLabel = l;
	}

	public void setFifteens(ArrayList<ArrayList<Card>> fifteens) {
		this.fifteens = fifteens;
	}

	public void setRuns(ArrayList<ArrayList<Card>> runs) {
		this.runs = runs;
	}

	public void setPairs(ArrayList<ArrayList<Card>> pairs) {
		this.pairs = pairs;
	}

	public void setFlush(ArrayList<Card> flush) {
		this.flush = flush;
	}

	public void setKnobs(Card knobs) {
		this.knobs = knobs;
	}

	public void setTopCard(Card top) {
		this.top = top;
	}

	public void setHand(ArrayList<Card> hand) {
		this.hand = hand;
	}

	public String getCountLabel() {
		return countLabel;
	}

	public ArrayList<ArrayList<Card>> getFifteens() {
		return fifteens;
	}

	public ArrayList<ArrayList<Card>> getRuns() {
		return runs;

	}

	public ArrayList<ArrayList<Card>> getPairs() {
		return pairs;
	}

	public ArrayList<Card> getFlush() {
		return flush;
	}

	public Card getKnobs() {
		return knobs;
	}

	public Card getTopCard() {
		return top;
	}

	public ArrayList<Card> getHand() {
		return hand;
	}

}
