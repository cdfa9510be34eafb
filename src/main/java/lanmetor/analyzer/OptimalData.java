package lanmetor.analyzer;

import android.support.annotation.NonNull;

import lanmetor.model.Hand;

/**
 * Data type that stores the information about one optimal hand and discard
 *
 */

public  class OptimalData implements Comparable<OptimalData> {
    public final Hand hand;
    public final Hand discard;
    public final double handAvg;
    public final double discardAvg;

    public OptimalData(Hand h , Hand d, double h_avg, double d_avg){
        hand = h;
        discard = d;
        handAvg = h_avg;
        discardAvg = d_avg;
    }
    public double getTotal(){
        return handAvg+discardAvg;
    }

    /**
     * Higher totals sort first.
     */
    @Override
    public int compareTo(@NonNull OptimalData o) {
        // sort in descending order
        return Double.compare(o.getTotal(), getTotal());
    }
}
