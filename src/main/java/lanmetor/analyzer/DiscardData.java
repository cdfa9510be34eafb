/*
 * Holds a discard together with the average points expected from the kept hand and from the
 * discard. It is saved to and loaded from SharedPreferences under keys built from a
 * caller-supplied prefix.
 */
package lanmetor.analyzer;

import android.content.SharedPreferences;

import lanmetor.model.Hand;

import java.io.Serializable;

public  class DiscardData implements Serializable {
    public Hand discard;
    public double handAvg;
    public double discardAvg;

    public DiscardData(){
        discard = new Hand();
        handAvg = 0.0;
        discardAvg = 0.0;
    }
    public DiscardData(Hand discard , double handAvg, double discardAvg){
        this.discard = discard;
        this.handAvg = handAvg;
        this.discardAvg = discardAvg;
    }

    /**
     * Keys are the prefix plus "_discard", "_handAvg" and "_discardAvg". The averages are stored
     * as floats, so precision beyond float is lost.
     */
    public void save(SharedPreferences sp, String key){
        SharedPreferences.Editor ed = sp.edit();
        discard.save(sp, key+"_discard");
        ed.putFloat(key+"_handAvg", (float)handAvg);
        ed.putFloat(key+"_discardAvg", (float)discardAvg);
        ed.apply();
    }
    public void load(SharedPreferences sp, String key){
        discard.load(sp, key+"_discard");
        // The current values act as defaults, so a missing key leaves its field unchanged.
        handAvg = sp.getFloat(key+"_handAvg", (float)handAvg);
        discardAvg = sp.getFloat(key+"_discardAvg", (float)discardAvg);
    }
    /**
     * The combined expected value of keeping the hand and making this discard.
     */
    public double getTotal(){
        return handAvg+discardAvg;
    }
}
