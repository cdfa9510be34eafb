/*
 * Holds the state of a manual count: one item for each of the non-dealer hand, the dealer hand and
 * the dealer's crib, plus a current item. The state starts at NON_DEALER_COUNT, and both flags
 * start false.
 */
package model;

import lanmetor.countutils.CardCountData;

import java.io.Serializable;

public class ManualCountData implements Serializable {

    public ManualCountItem currentItem = new ManualCountItem();
    public ManualCountItem nonDealer = new ManualCountItem();
    public ManualCountItem dealer = new ManualCountItem();
    public ManualCountItem dealerCrib = new ManualCountItem();
    public ManualCountState manualCountState = ManualCountState.NON_DEALER_COUNT;
    public boolean uiIsDealer = false;
    public boolean mugginsActivated = false;

    public enum ManualCountState {NON_DEALER_COUNT, DEALER_COUNT, DEALER_CRIB_COUNT}

    /**
     * Non-static inner class, so serializing an item also serializes its enclosing
     * ManualCountData; all four fields start null.
     */
    public class ManualCountItem implements Serializable {
        public CardCountData full = null;
        public CardCountData selected = null;
        public CardCountData missing = null;
        public CardCountData mugged = null;
    }
}
