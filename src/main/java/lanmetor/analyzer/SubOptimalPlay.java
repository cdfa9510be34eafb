/*
 * Records one play in the pegging phase: the pile before the play, the card played, the best cards
 * that could have been played, and the points each choice earned. The record can be persisted
 * under a key prefix.
 */
package lanmetor.analyzer;

import android.content.SharedPreferences;

import lanmetor.model.Card;
import lanmetor.model.Hand;

import java.io.Serializable;

/**
 * Data class containing original play and optimal play along with the point values of both
 *
 */

public  class SubOptimalPlay implements Serializable {
    public Hand pile;
    public Card original;
    public Hand optimalCards;
    public int originalPoints;
    public int optimalPoints;
    /**
     * True when the card played was among the optimal choices.
     */
    boolean optimal;


    public SubOptimalPlay(){
        pile = new Hand();
        original = null;
        optimalCards = new Hand();
        originalPoints = 0;
        optimalPoints = 0;
        optimal = false;
    }
    /**
     * Builds new Hand objects and adds the given cards to them, instead of keeping the caller's
     * Hand objects.
     */
    public SubOptimalPlay(Hand pile, Card original , Hand optimalCards, int originalPoints, int optimalPoints, boolean isOptimal){
        this.pile = new Hand();
        this.pile.addCards(pile);
        this.original = original;
        this.optimalCards = new Hand();
        this.optimalCards.addCards(optimalCards);
        this.originalPoints = originalPoints;
        this.optimalPoints = optimalPoints;
        this.optimal = isOptimal;
    }
    public void save(SharedPreferences sp, String key){
        SharedPreferences.Editor ed = sp.edit();
        pile.save(sp, key+"_pile");
        optimalCards.save(sp, key+"_optimalCards");
        // The single played card is stored by wrapping it in a one-card Hand under the "_temp"
        // suffix, which reuses Hand's persistence.
        Hand temp = new Hand();
        temp.addCard(original);
        temp.save(sp, key+"_temp");
        ed.putBoolean(key+"_optimal", optimal);
        ed.putInt(key+"_originalPoints", originalPoints);
        ed.putInt(key+"_optimalPoints", optimalPoints);
        ed.apply();
    }
    public void load(SharedPreferences sp, String key){
        pile.load(sp, key+"_pile");
        optimalCards.load(sp, key+"_optimalCards");
        Hand temp = new Hand();
        temp.load(sp, key+"_temp");
        // Unwraps the played card from that one-card Hand.
        original = temp.getCard(0);
        // The current values are the defaults for missing keys.
        optimal = sp.getBoolean(key+"_optimal", optimal);
        originalPoints = sp.getInt(key+"_originalPoints", originalPoints);
        optimalPoints = sp.getInt(key+"_optimalPoints", optimalPoints);
    }

    @Override
    public String toString() {
        // Shows only the first optimal card, even when several were equally good.
        return pile.toString()+"\n"+
                original.toString()+": "+originalPoints+"\n"+
                optimalCards.getCard(0).toString()+": "+optimalPoints;
    }
}
