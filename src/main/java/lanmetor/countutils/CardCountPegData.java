/*
 * Plain holder for the cards behind each pegging score type: thirty-one, fifteen, runs and pairs,
 * each kept as one flat card list. The lists are stored and returned by reference, and each is
 * null until it is set.
 */
package lanmetor.countutils;

import lanmetor.model.Card;

import java.util.ArrayList;

public class CardCountPegData {
	ArrayList<Card> thirtyone;
	ArrayList<Card> fifteen;
	ArrayList<Card> runs;
	ArrayList<Card> pairs;

	public void set31(ArrayList<Card> thirtyone) {
		this.thirtyone = thirtyone;
	}

	public void setFifteens(ArrayList<Card> fifteen) {
		this.fifteen = fifteen;
	}

	public void setRuns(ArrayList<Card> runs) {
		this.runs = runs;
	}

	public void setPairs(ArrayList<Card> pairs) {
		this.pairs = pairs;
	}

	public ArrayList<Card> get31() {
		return thirtyone;
	}

	public ArrayList<Card> getFifteens() {
		return fifteen;
	}

	public ArrayList<Card> getRuns() {
		return runs;
	}

	public ArrayList<Card> getPairs() {
		return pairs;
	}

}
