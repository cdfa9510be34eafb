package model;

/**
 * this is the indicator that is displayed to mark which player is
 * the crib, and which is the non-crib.
 */

public interface CribIndicator {
	/**
	 * True for the player holding the crib, false for the non-crib player.
	 */
	public boolean hasCrib();
}
