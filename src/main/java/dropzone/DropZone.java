package dropzone;

import view.CardImage;

/**
 * An area a dragged card can be dropped on. CardsView asks its zones in insertion order while a
 * card is dragged, and the first zone that allows drops and contains the card's centre gets it.
 */
public interface DropZone {

    boolean allowDrop();

    boolean allowTouch();

    boolean containsCoords(float x, float y);

    void onDragEnter();

    void onDragOver();

    void onDragExit();

    boolean dragOverInProgress();

    /**
     * Returns true when the drop was accepted.
     */
    boolean onCardDropped(CardImage ci);
}
