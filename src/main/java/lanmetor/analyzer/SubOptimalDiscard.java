/*
 * Pairs a hand with the discard that was chosen and the optimal discard, plus a dealer flag and
 * whether the choice was optimal. save and load use the same prefix, and each nested Hand and
 * DiscardData persists itself under its own suffix.
 */
package lanmetor.analyzer;

import android.content.SharedPreferences;

import lanmetor.model.Hand;

import java.io.Serializable;

public  class SubOptimalDiscard   implements Serializable {

    public Hand hand;
    public DiscardData original;
    public DiscardData optimal;
    public boolean isDealer;
    public boolean isOptimal;

    public  SubOptimalDiscard(){
        hand = new Hand();
        original = new DiscardData();
        optimal = new DiscardData();
        isDealer = false;
        isOptimal = false;
    }
    /**
     * Keeps the given objects rather than building new ones.
     */
    public  SubOptimalDiscard(Hand h, DiscardData o, DiscardData op, boolean dlr, boolean isOpt){
        hand = h;
        original = o;
        this.optimal = op;
        isDealer = dlr;
        isOptimal = isOpt;
    }

    /**
     * The nested objects save through their own calls. Only the two booleans go through this
     * editor, which is applied at the end.
     */
    public void save(SharedPreferences sp, String key) {
        hand.save(sp, key+"_hand");
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key+"_isDealer", isDealer);
        ed.putBoolean(key+"_isOptimal", isOptimal);
        original.save(sp, key+"_original");
        optimal.save(sp, key+"_optimal");
        ed.apply();
    }

    public void load(SharedPreferences sp, String key) {
        hand.load(sp, key+"_hand");
        // The current values are the defaults, so absent keys keep them.
        isDealer = sp.getBoolean(key+"_isDealer", isDealer);
        isOptimal = sp.getBoolean(key+"_isOptimal", isOptimal);
        original.load(sp, key+"_original");
        optimal.load(sp, key+"_optimal");
    }

    @Override
    public String toString() {
        // Three lines: the hand, the chosen discard with its total, and the optimal discard with
        // its total.
        return hand.toString()+"\n"+
                original.discard.toString()+": "+original.getTotal()+"\n"+
                optimal.discard.toString()+": "+optimal.getTotal();
    }
}
