package model;

import android.content.SharedPreferences;

import lanmetor.model.Card;
import lanmetor.model.Deck;
import lanmetor.model.Hand;

/**
 * An interface to define the behavior of the deal process.  The interface
 * assumes that classes that implement the interface are represented
 * by Android views that can be displayed on the Activity which
 * implements the Lanmetor game logic.
 * 
 *
 */
public interface PlayerInterface {
	
    /**
     * Player PlayState for laying cards.
     */
    public enum PlayState {
        /** Player is laying cards. */
        PLAY,
        /** Player has said 'go'. */
        GO,
        /** Player has called out. */
        OUT
    };

    /**
     * Start the cut for first dealer function on the UI view.
     * Create an automated cut if p1 and show the View.  Display the
     * UI elements so the user can perform the cut gesture on the UI View.
     *
     * @param cutdeck Card containing the deck image for the cut position.
     */
    void cutStart(Card cutdeck);

    /**
     * Perform the cut for first dealer function on the UI view
     * Creates an automated cut if p1 and show the View.  Display the
     * UI elements so the user can perform the cut gesture on the UI View.
     *
     * @param cutCard Card image for the cut position.
     */
    public void cutForDeal(Card cutCard);

    /**
     * Call the Go! function on the UI view
     */
    void callGo();

    /**
     * Call the out function on the UI view
     */
    void callOut();

    /**
     * Draw a card from the deck and add to player's hand.
     *
     * @param crib  Hand representing the crib for the card to be added to.
     */
    void dealCard(Hand crib);

    /**
     * Save the state of the Player data to a shared preferences file
     *
     * @param saver shared preferences file to save data to
     * @param Id identifier to append to the shared preferences keys
     */
	void save(SharedPreferences saver, String Id);

    /**
     * Load the state of the Player data from a shared preferences file
     *
     * @param saver shared preferences file from which to load data
     * @param Id identifier to append to the shared preferences keys
     */
	void load(SharedPreferences saver, String Id);
	
    /**
     * Set the deck associated with the Player.
     *
     * @param deck  Deck of all the playing cards.
     */
    public abstract void setDeck(Deck deck);

    /**
     * Return the player's hand.
     *
     * @return Hand containing the players cards.
     */
    Hand getHand();

    /**
     * Return the player's crib.
     *
     * @return the players crib contents
     */
    Hand getCrib();

    /**
     * User activity performed to throw card to crib.
     * The method should is used to move a card from the Player hand to crib.
     * It is assumed that the MotionEventListener operates on the Card
     * that is to be moved.
     *
     * @param card   Card to be thrown to the crib.
     * @param crib   Hand containing the current crib.
     */
    public abstract void throwToCrib(Card card, Hand crib) ;

    /**
     * User activity exceuted to play a card.
     * This method triggers an action when a card is touched in the player's hand
     * during Pegging.
     *
     * @param pile PileMaker Pile manager to add the card.
     * @param card Card The selected card.
     */
    public void playCard(Pile pile, Card card) ;
}
