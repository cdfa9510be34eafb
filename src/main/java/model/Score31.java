package model;

import java.util.Observable;

/**
 * Score31 holds a running score and notifies observers when it changes.
 * 
 *
 */
public class Score31 extends Observable {
    /** Member data for total. */
    int score = 0;

    /**
     * Update the Score Total.
     * Increment the score by a certain number of points and notify any
     * listeners of the change.
     *
     * @param i Integer to add to the score.
     */
    public void increment(int i) {
        score += i;
        changeNotify();
    }

    public void setScore(int newScore) {
        score = newScore;
        changeNotify();
    }

    /**
     * Update the Score Total.
     * Increment the score by one
     *
     */
    public void increment() {
        increment(1);
    }
    /**
     * Return the score.
     *
     * @return the current score.
     */
    public int getScore() {
        return score;
    }

    /**
     * Reset the score to zero and notify listeners of the change.
     */
    public void reset() {
        score = 0;
        changeNotify();
    }

    /**
     * Notifies any listeners that the score has changed.
     * Call this method whenever the score information changes.
     */
    private void changeNotify() {
        // notifyObservers does nothing unless setChanged has been called first. Observers receive
        // the new total as an Integer.
        this.setChanged();
        this.notifyObservers(Integer.valueOf(score));
    }


}
