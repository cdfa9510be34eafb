/*
 * Shows a deck on the shared CribTable as one card-back image stacked over the face images of its
 * cards, and acts both as an Observer of its Deck and as a drop target. initCards must run first,
 * because it sets the layout fields and the dropZone rectangle that containsCoords reads. Deck
 * events then drive the inherited add, remove and reorder animations. Drag callbacks keep
 * dragOverInProgress up to date and pass any dropped card to the current player's listener.
 */
package lanmetor.views;

import android.annotation.SuppressLint;
import android.content.Context;

import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Deck;

import dropzone.DropZone;

import java.util.Observable;
import java.util.Observer;

import view.CardImage;
import view.CribTable;
import view.DeckImages;

/**
 * Deck view handles the model and display of cards in the deck
 */
@SuppressLint("ClickableViewAccessibility")
public class DeckView extends CardsView implements Observer, DropZone {

    /**
     * Outer rectangle {left, top, right, bottom}, margin included, which stays null until
     * initCards runs.
     */
    private float[] dropZone; // area where drop is allowed
    private boolean dragOverInProgress = false;

    public DeckView(Context context, DeckImages deckImages, CardsInterface cards,
                    CribTable cribTable, boolean isSpreadFlag) {
        super(context, deckImages, cards, cribTable, isSpreadFlag);
        addDropZone(this);
    }

    public float getCardHeight() {
        return cardHeight;
    }

    public float getCardWidth() {
        return cardWidth;
    }

    @Override
    public void initCards(int x, int y, int w, int h, int m, float cardWidth, float cardHeight) {
        this.cardHeight = cardHeight;
        // With x=10, y=20, w=300, h=120 and m=5, innerWidth is 290, the start is (15, 25) and
        // dropZone is {10, 20, 310, 140}. Drops count anywhere in the outer box, while cards sit
        // inside the margin.
        innerWidth = w - 2 * m;
        this.cardWidth = cardWidth;
        startX = x + m;
        startY = y + m;
        calcOffset();
        viewDim = new float[]{startX, startY, startX + innerWidth, startY + cardHeight};
        dropZone = new float[]{x, y, x + w, y + h};
        Card card;
        CardImage ci = cardImages.getBack();
        int length = cards.size();
        int width = (int) cardWidth;
        int height = (int) cardHeight;
        ci.show();
        // Adding a view that already has a parent throws, so the back is added only when cribTable
        // is not yet its parent, and repeat calls just resize and move it.
        if (ci.getParent() != cribTable) {
            cribTable.addView(ci, width, height);
        }
        ci.setWidth(width);
        ci.setHeight(height);
        ci.setX(startX);
        ci.setY(startY);
        // Puts the back last among cribTable's children, so it draws above the card faces.
        ci.bringToFront();
        for (int i = 0; i < length; i++) {
            card = cards.getCard(i);
            if (card != null) {
                ci = cardImages.getCard(card);
                ci.setOnTouchListener(this);
                if (ci.getParent() != cribTable) {
                    cribTable.addView(ci, width, height);
                }
                ci.show();
                // Face images are only sized here, not positioned, and the image's own Card takes
                // the model card's visibility so that showCard or hideCard matches it.
                if (card.getVisibility()) {
                    ci.showCard();
                    ci.getCard().setVisibility(true);
                } else {
                    ci.hideCard();
                    ci.getCard().setVisibility(false);
                }
                ci.getCard().setVisibility(card.getVisibility());
                ci.setWidth(width);
                ci.setHeight(height);
            }
        }
        initShadow(cardImages.getBack().getBitMaps());
    }



    @Override
    public void update(Observable observable, Object data) {
        // Other observables or payloads are ignored, and so are event types without a case below.
        if (observable instanceof Deck && data instanceof Deck.DeckEvent) {
            Deck.DeckEvent dEvent = (Deck.DeckEvent) data;
            Deck.EventType eventType = dEvent.getType();
            Card card = dEvent.getCard();
            CardsInterface cardList = dEvent.getCards();
            switch (eventType) {
                case REMOVED:
                    removeCard(card);
                    break;
                case RECEIVED:
                    addCard(card);
                    break;
                case RECEIVED_CARDS:
                    hideMoveScale(cardList);
                    break;
                case SHUFFLE:
                    reorder(REORDER, ANIMATION_SPAN_SLOW);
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
        // The comparisons are strict: with dropZone {10, 20, 310, 140}, (11, 50) is inside but
        // (10, 50) on the edge is not.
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
        // Sets the flag on the first over event when no enter was seen, still only while drops are
        // enabled.
        if (!dragOverInProgress) {
            if (enableDrop) {
                onDragEnter();
            }
        }
    }

    @Override
    public void onDragExit() {
        // Clears the flag whether or not drops are enabled.
        dragOverInProgress = false;
    }

    @Override
    public boolean dragOverInProgress() {
        return dragOverInProgress;
    }

    @Override
    public boolean onCardDropped(CardImage ci) {
        // The flag is cleared before delegating, so it is false even when the listener rejects the
        // drop, and the listener's answer is returned as is.
        onDragExit();
        // event will be handled by cardListener
        return (cardListeners.get(currentPlayer).onCardDropped(this,ci.getCard()));
    }

    public interface DeckViewListener extends CardsViewListener {

    }
}
