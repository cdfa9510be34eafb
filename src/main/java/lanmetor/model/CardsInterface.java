/*
 * Card collection contract that Deck implements: single and bulk add and remove, indexed access,
 * ordered insertion and size, with bulk operations taking cards from another CardsInterface.
 */
package lanmetor.model;

import java.util.ArrayList;

public interface CardsInterface {

	public void addCard(Card c);

	public void addCardInOrder(Card c);

	public void addCards(CardsInterface cards);

	public void removeCards(CardsInterface cards);

	public Card getCard(int index);

	public void addCardAll(ArrayList<Card> cards);

	public void hideAndAddCards(CardsInterface cards);

	public void removeCard(Card c);

	public Card removeCard(int i);

	public int size();
}
