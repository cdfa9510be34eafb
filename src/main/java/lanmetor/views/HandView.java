/*
 * Lays out a hand's cards on the CribTable, copies each model card's visibility and tint onto its
 * image, and acts both as an Observer of its Hand and as a drop target. initCards must run before
 * any drag checks, because it builds the dropZone rectangle that containsCoords reads. Hand events
 * call the inherited add, remove, hide-and-scale and sort animations. A dropped card is snapped
 * back to its slot and then passed to the current player's listener, whose answer is returned.
 */
package lanmetor.views;

import android.annotation.SuppressLint;
import android.content.Context;

import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Hand;

import dropzone.DropZone;

import java.util.Observable;
import java.util.Observer;

import view.CardImage;
import view.CribTable;
import view.DeckImages;

/**
 * Hand View manages the model and view of the current state of the hand
 */
@SuppressLint("ClickableViewAccessibility")
public class HandView extends CardsView implements Observer, DropZone {

    private float[] dropZone;
    private boolean dragOverInProgress = false;

    public HandView(Context context, DeckImages deckImages, CardsInterface cards,
                    CribTable cribTable, boolean isSpreadFlag) {
        super(context, deckImages, cards, cribTable, isSpreadFlag);
        addDropZone(this);
        // Set after super(), so it overrides whatever the base constructor left, and touch starts
        // off for a hand.
        enableTouch = false;
    }

    @Override
    public void initCards(int x, int y, int w, int h, int m, float cardWidth, float cardHeight) {
        this.cardHeight = cardHeight;
        innerWidth = w - 2 * m;
        // Half the margin: for example, m=8 gives a yOffset of 4.
        yOffset = m / 2f;
        this.cardWidth = cardWidth;
        // Here calcOffset runs before startX and startY are updated, unlike in DeckView.
        calcOffset();
        startX = x + m;
        startY = y + m;
        viewDim = new float[]{startX, startY, startX + innerWidth, startY + cardHeight};
        dropZone = new float[]{x, y, x + w, y + h};
        Card card;
        CardImage ci;
        Card slaveCard;
        int length;
        // A null card list skips the image loop, but the shadow below is still set up.
        if (cards != null) {
            length = cards.size();
            for (int i = 0; i < length; i++) {
                card = cards.getCard(i);
                if (card != null) {
                    ci = cardImages.getCard(card);
                    slaveCard = ci.getCard();
                    ci.setOnTouchListener(this);
                    if (ci.getParent() != cribTable) {
                        cribTable.addView(ci, (int) cardWidth, (int) cardHeight);
                    }
                    ci.show();
                    if (card.getVisibility()) {
                        slaveCard.setVisibility(true);
                        ci.showCard();
                    } else {
                        slaveCard.setVisibility(false);
                        ci.hideCard();
                    }
                    // tintCard is called only for tinted cards, while untinted ones only clear the
                    // flag on the image's Card.
                    if (card.isTinted()) {
                        slaveCard.setTinted(true);
                        ci.tintCard();
                    } else {
                        slaveCard.setTinted(false);
                    }
                    ci.setWidth((int) cardWidth);
                    ci.setHeight((int) cardHeight);
                }
            }
        }
        initShadow(cardImages.getBack().getBitMaps());
    }


    @Override
    public void update(Observable observable, Object data) {
        // Ignored unless a Hand sends a HandEvent, and event types without a case fall to default
        // and do nothing.
        if (observable instanceof Hand && data instanceof Hand.HandEvent) {
            Hand.HandEvent hEvent = (Hand.HandEvent) data;
            Hand.EventType eventType = hEvent.getType();
            Card card = hEvent.getCard();
            CardsInterface cardList = hEvent.getCards();
            switch (eventType) {
                case REMOVED:
                    removeCard(card);
                    break;
                case REMOVED_CARDS:
                    removeCards(cardList);
                    break;
                case RECEIVED_CARDS:
                    addCards(cardList);
                    break;
                case HIDE_ADD_CARDS:
                    hideMoveScale(cardList);
                    break;
                case RECEIVED:
                    addCard(card);
                    break;
                case REORDERED:
                    sortAndShow(REORDER, ANIMATION_SPAN_SLOW);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean allowDrop() {
        return enableDrop;
    }

    @Override
    public boolean allowTouch() {

        return enableTouch;
    }

    @Override
    public boolean containsCoords(float x, float y) {
        // The bounds are strict, so a point exactly on the dropZone edge counts as outside.
        return ((x > dropZone[0] && x < dropZone[2]) && (y > dropZone[1] && y < dropZone[3]));
    }

    @Override
    public void onDragEnter() {
        if (enableDrop) {
            dragOverInProgress = true;
        }
    }

    @Override
    public void onDragOver() {
        if (!dragOverInProgress) {
            if (enableDrop) {
                onDragEnter();
            }
        }
    }

    @Override
    public void onDragExit() {
        // Clears only while drops are enabled, so a flag that was set before drops were disabled
        // stays true until an exit arrives with drops enabled.
        if (dragOverInProgress && enableDrop) {
            dragOverInProgress = false;
            if (enableTouch) {

            }

        }
    }

    @Override
    public boolean dragOverInProgress() {
        return dragOverInProgress;
    }

    @Override
    public boolean onCardDropped(CardImage ci) {
        // put the dropped card back at its slot in the hand
        Card t = ci.getCard();
        // Linear search by equals. With startX 15 and xoffset 40, a card at index 2 moves to x 95
        // at startY, and an image with no matching card keeps its position.
        for (int i = 0; i < cards.size(); i++) {
            Card c = cards.getCard(i);
            if (t.equals(c)) {
                ci.setX(startX + i * xoffset);
                ci.setY(startY);
                break;
            }
        }
        // Runs before delegating, so with drops enabled the drag state is reset whatever the
        // listener returns.
        onDragExit();
        // event will be handled by cardListener
        return (cardListeners.get(currentPlayer).onCardDropped(this, ci.getCard()));
    }

    public interface HandViewListener extends CardsViewListener {

    }
}
