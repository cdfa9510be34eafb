package lanmetor.model;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Random;

/**
 * A basic standard deck of cards either with or without Jokers
 * 
 */
public class Deck extends Observable implements CardsInterface {
	boolean includeJokers = false;
	
	// Contains the cards in the deck
	private ArrayList<Card> deck;
	
	/**
	 * Constructor
	 * 
	 * @param shouldIncludeJokers include the jokers if true
	 */
	public Deck(boolean shouldIncludeJokers) {
		includeJokers = shouldIncludeJokers;
		if(includeJokers)
			deck = new ArrayList<Card>(54);
		else
			deck = new ArrayList<Card>(52);
		loadAllCards();
		
	}
	

	/* (non-Javadoc)
	 * @see lanmetor.model.CardsInterface#addCardAll(java.util.ArrayList)
	 */
	@Override
	public void addCardAll(ArrayList<Card> cards) {
		// Skips the duplicate check and notifies no observers.
		this.deck.addAll(cards);
	}
	
	/**
	 * Entry point for saving a deck to shared preferences
	 * 
	 * @param saver the saved prefs Lanmetor used to load the game
	 * @param Id tack on an Id to multiple saves
	 */
	public void save(SharedPreferences saver, String Id) {
		SharedPreferences.Editor editor = saver.edit();
		int size = this.size();
		// Keys look like "decksize1" and "deck1value0" for Id "1". Each saved deck needs a
		// distinct Id, or saves overwrite each other.
		String saveId = "deck" + Id, sizeId = "decksize" + Id;
		editor.putInt(sizeId, size);
		
		for(int i = 0; i < size; i++) {
			Card c = this.getCard(i);
			editor.putInt(saveId + "value" + i, c.getValue());
			editor.putInt(saveId + "suit" + i, c.getSuit());
			editor.putBoolean(saveId + "visible" + i, c.getVisibility());
		}
		
		// apply() writes asynchronously.
		editor.apply();
		
	}
	
	/**
	 * Entry point for loading a deck from its Id
	 * 
	 * @param saver the saved prefs Lanmetor used to save the game 
	 * @param id the Id of the card to load
	 */
	public void load(SharedPreferences saver, String id) {
		String saveId = "deck" + id, sizeId = "decksize" + id;
		int size;
		deck.clear();
		
		// With no size key, the result is a fresh unshuffled full deck. Missing per-card keys
		// default to value 1, suit 1, hidden.
		if(saver.contains(sizeId)) {
			size = saver.getInt(sizeId, 0);
			
			for(int i = 0; i < size; i++) {
				int value = saver.getInt(saveId + "value" + i, 1);
				int suit = saver.getInt(saveId + "suit" + i, 1);
				boolean v = saver.getBoolean(saveId + "visible" + i, false);
				deck.add(new Card(value, suit, v));
			}
		} else {
			loadAllCards();
		}
		
	}
	
	/**
	 * Entry point to get a deck in its raw form
	 * 
	 * @return a new list holding the same cards
	 */
	public ArrayList<Card> arrayListCopy(){
		// A shallow copy: the list is new, but the Card objects are shared, so visibility changes
		// show through.
		ArrayList<Card> copy =  new ArrayList<Card>();
		for(Card card: deck) {
			copy.add(card);
		}
		return copy;
		
	}

	/**
	 * Constructs the deck of cards without jokers
	 */
	public Deck() {
		this(false);
	}
	
	/**
	 * Adds all cards to the deck
	 */
	public void loadAllCards() {
		deck.clear();
		// Suits 0..3 with values 1..13. Jokers use suit 4 with values 1 and 2.
		for(int i = 0; i <= 3; i++) {
			for(int j = 1; j <= 13; j++){
				deck.add(new Card(j,i,false));
			}
		}
		
		if(includeJokers) {
			deck.add(new Card(1, 4, false));
			deck.add(new Card(2, 4, false));
		}
		
	}
	
	/**
	 * Removes card at index i from the deck
	 * 
	 * @param i
	 * @return the removed card
	 */
	@Override
	public Card removeCard(int i){
		// Unlike removeCard(Card), this notifies no observers.
		return deck.remove(i);
	}
	
	/**
	 * Removes the Card cardToRemove from the deck
	 */
	@Override
	public void removeCard(Card cardToRemove) {
		// Observable only notifies after setChanged, and both branches notify.
		setChanged();
		if(deck.contains(cardToRemove)) {
			deck.remove(cardToRemove);
			notifyObservers(new DeckEvent(null, cardToRemove, EventType.REMOVED));
		}else{
			notifyObservers(new DeckEvent(null, cardToRemove, EventType.NOT_FOUND));
		}
		
	}
	
	public Card removeRetCard(Card cardToRemove) {
		// If the card is absent, indexOf gives -1 and remove throws IndexOutOfBoundsException.
		return deck.remove(deck.indexOf(cardToRemove));
	}
	
	/**
	 * Adds the Card card to the deck of cards
	 */
	@Override
	public void addCard(Card card) {
		setChanged();
		// A duplicate, judged by Card.equals, leaves the deck unchanged and reports DUPLICATE.
		if(deck.contains(card)){
			notifyObservers(new DeckEvent(null, card, EventType.DUPLICATE));	
		}else{
			deck.add(card);
			notifyObservers(new DeckEvent(null, card, EventType.RECEIVED));
		}
	}

	/**
	 * Adds the card and sorts the deck by value, then by suit
	 * @param card
	 */
	@Override
	public void addCardInOrder(Card card) {
		setChanged();
		if(deck.contains(card)){
			notifyObservers(new DeckEvent(null, card, EventType.DUPLICATE));	
		}else{
			deck.add(card);
			ArrayList<Card> newHand = new ArrayList<Card>();
			
			// Repeated smallest-pick into a new list, ordered by value then suit. Example:
			// 5/suit2, 5/suit0, 3/suit1 becomes 3/1, 5/0, 5/2. Strict < keeps the earlier of two
			// equal cards.
			while(deck.size() > 0){
				int pos = 0;
				Card smallest = deck.get(0);
				for(int i = 1; i < deck.size(); i++){
					Card c = deck.get(i);
					if(c.getValue() < smallest.getValue()){
						smallest = c;
						pos = i;
					} else if(c.getValue() == smallest.getValue()) {
						if(c.getSuit() < smallest.getSuit()) {
							smallest = c;
							pos = i;
						}
					}
				}
				deck.remove(pos);
				newHand.add(smallest);
			}
			
			deck = newHand;
			notifyObservers(new DeckEvent(null, card, EventType.RECEIVED));
		}
	}
	
	/**
	 * Adds all cards in cards to the deck of cards
	 * @param cards
	 */
	@Override
	public void addCards(CardsInterface cards) {
		// Cards already present are skipped, but the event still carries the whole source
		// collection.
		for(int i = 0; i < cards.size(); i++){
			Card c = cards.getCard(i);
			if (!deck.contains(c)){
				deck.add(c);
			}
        }
		setChanged();
		notifyObservers(new DeckEvent(cards, null, EventType.RECEIVED_CARDS));
		
	}

	/**
	 * Turns all cards in cards face down and adds them to the deck of cards
	 * @param cards
	 */
	@Override
	public void hideAndAddCards(CardsInterface cards) {
		for(int i = 0; i < cards.size(); i++){
			Card c = cards.getCard(i);
			c.setVisibility(false);
			if (!deck.contains(c)){
				deck.add(c);
			}
		}
		
		setChanged();
		notifyObservers(new DeckEvent(cards, null, EventType.RECEIVED_CARDS));
	}
	
	/**
	 * Removes all cards in cards from the deck
	 * 
	 * @param cards
	 */
	@Override
	public void removeCards(CardsInterface cards) {
		for(int i = 0; i < cards.size(); i++){
			Card c = cards.getCard(i);
			
			if(deck.contains(c)){
				// Removes only the first matching occurrence.
				deck.remove(c);
			}
        }
		
		setChanged();
		notifyObservers(new DeckEvent(cards, null, EventType.REMOVED_CARDS));
		
	}
	
	/**
	 * Returns the card at index i
	 * 
	 * @param i
	 * @return the card at index i
	 */
	@Override
	public Card getCard(int i){
		return deck.get(i);
	}
	
	/**
	 * Turns on visibility for ALL cards
	 */
	public void showAll(){
		for(Card c: deck){
			c.setVisibility(true);
		}
	}

	/**
	 * Turns off visibility and tint for ALL cards
	 */
	public void hideAll(){
		for(Card c: deck){
			c.setVisibility(false);
			c.setTinted(false);
		}
	}
	
	
	/**
	 *  Reverses the deck, then runs three Fisher-Yates shuffles
	 */
	public void shuffle() {
		// Seeded from the clock, so equal starting decks shuffled in the same millisecond end up
		// in the same order.
		Random r = new Random(System.currentTimeMillis());
		int rand, i;
		Card temp;
		Collections.reverse(deck);
		
		for (i = deck.size() - 1; i > 0; i--) {
			// nextDouble() is in [0, 1), so rand falls in 0..i inclusive.
			rand = (int) (r.nextDouble() * (i + 1));
			
			temp = deck.get(i);
			deck.set(i, deck.get(rand));
			deck.set(rand, temp);
		}
		
		for (i = deck.size() - 1; i > 0; i--) {
			rand = (int) (r.nextDouble() * (i + 1));
			
			temp = deck.get(i);
			deck.set(i, deck.get(rand));
			deck.set(rand, temp);
		}
		
		for (i = deck.size() - 1; i > 0; i--) {
			rand = (int) (r.nextDouble() * (i + 1));
			
			temp = deck.get(i);
			deck.set(i, deck.get(rand));
			deck.set(rand, temp);
		}
		
		setChanged();
		notifyObservers(new DeckEvent(this, null, EventType.SHUFFLE));
		
	}
	
	/**
	 * Returns the amount of cards in the deck
	 */
	@Override
	public int size() {
		return deck.size();
	}

	/**
	 * Entry point to get the top card on the deck
	 * 
	 * @return the first card in the deck
	 */
	public Card getTop() {
		// Throws IndexOutOfBoundsException on an empty deck.
		return deck.get(0);
	}

	/**
	 * returns true if the deck has 54 cards
	 */
	public boolean hasJokers() {
		// Judged by size alone, not by includeJokers.
		return (deck.size() == 54);
	}
	
	public enum EventType{
		REMOVED, RECEIVED, RECEIVED_CARDS, REMOVED_CARDS, NOT_FOUND, DUPLICATE, SHUFFLE
	}
	
	/**
	 * Events carry either a single card or a collection, and the other is null. SHUFFLE passes the
	 * deck itself.
	 */
	public class DeckEvent{
		EventType eventType;
		Card card;
		CardsInterface cardList;
		
		public DeckEvent(CardsInterface cards, Card cardEvent, EventType type){
			this.eventType = EventType.NOT_FOUND;
			card = cardEvent;
			eventType = type;
			cardList = cards;
		}
		
		public EventType getType(){
			return eventType;
		}
		
		public Card getCard(){
			return card;
		}
		
		public CardsInterface getCards() {
			return cardList;
		}
	}
	
}
