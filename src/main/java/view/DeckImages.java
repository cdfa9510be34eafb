/*
 * Builds a CardImage for each card of a fresh Deck and indexes them by the card's hashCode,
 * keeping the keys in deck order. The constructor only creates empty collections. init must run
 * before any lookup returns an image, and it also creates one back image with no card.
 */
package view;

import android.content.Context;
import android.util.SparseArray;

import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;
import lanmetor.model.Deck;

import java.util.ArrayList;

public class DeckImages {

	SparseArray<CardImage> cards;
	ArrayList<Integer> keys;
	CardImage back;

	public DeckImages(CardBitMaps cardBitMaps, Context ctx) {
		cards = new SparseArray<CardImage>();
		keys = new ArrayList<Integer>();
	}
	
	public void init(CardBitMaps cardBitMaps, Context ctx) {
		Deck d = new Deck();
		CardImage ci, cib;
		Card c;
		int l = d.size();
		for(int i = 0; i < l; i++) {
			c = d.getCard(i);
			ci = new CardImage(ctx, c, cardBitMaps);
			cib = new CardImage(ctx, c, cardBitMaps);
			cib.hideCard();
			int key = d.getCard(i).hashCode();
			keys.add(key);
			cards.put(key, ci);
		}
		back = new CardImage(ctx, null, cardBitMaps);
	}

	public ArrayList<Integer> getKeys() {
		return keys;
	}

	public CardImage getCard(int id) {
		return cards.get(id);
	}
	
	/**
	 * Works for any Card whose hashCode matches a deck card, not only the instance used in init.
	 */
	public CardImage getCard(Card c) {
		return cards.get(c.hashCode());
	}

	public CardImage getBack() {
		return back;
	}
}
