/*
 * Lays out the images of a card collection in a row, animates them into place with moves and
 * flips, and lets the player drag cards onto drop zones. Layout starts from startX and startY, and
 * spread cards are stepped right by xoffset, which calcOffset works out. reorder, hideMoveScale
 * and sortAndShow start animations, and when each one ends, fireEvent calls the listener
 * registered for currentPlayer. onTouch drives the drag: the card and its shadow follow the
 * finger, drop zones get enter and exit calls, and a drop that is not accepted puts the card back.
 * The shadow from initShadow and a listener for the current player must exist before touch events
 * arrive, and load and save keep the view's flags in SharedPreferences.
 */
package lanmetor.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import lanmetor.factory.CardBitMaps;
import lanmetor.factory.FlipListener;
import lanmetor.factory.MoveFlipListener;
import lanmetor.model.Card;
import lanmetor.model.CardsInterface;
import lanmetor.model.Hand;
import lanmetor.utils.BitmapUtils;
import lanmetor.utils.GlobalConfig;

import dropzone.DropZone;

import java.util.ArrayList;

import model.Player;

import view.CardImage;
import view.CribTable;
import view.DeckImages;

public abstract class CardsView implements View.OnTouchListener {
    /**
     * Width of the row that calcOffset spreads the cards across; the first card's left edge moves
     * at most innerWidth minus cardWidth.
     */
    int innerWidth = 0;
    /**
     * Spread state that loadNew gives back to isSpread when a new game starts.
     */
    private boolean initialIsSpread;
    float[] viewDim;
    float cardHeight;
    float cardWidth;
    private float rawStartX;
    private float rawStartY;
    private float xTouch;
    private float yTouch;
    /**
     * Horizontal step between the left edges of neighbouring cards while spread, set by calcOffset
     * and at most one card width.
     */
    float xoffset;
    /**
     * Position of the dragged card when the touch began; a drop that is not accepted or a
     * cancelled gesture puts the card back here.
     */
    private float x_orig, y_orig;
    /**
     * True from the start of a hideMoveScale animation until getAnimListener's end callback runs;
     * it decides whether reorderAnime gets cancelled.
     */
    private boolean animationInProgress;
    private boolean dragInProgress;
    /**
     * Touch and drop flags saved by setPreviousState while a spread or collapse animates, and
     * given back by restorePreviousState.
     */
    private boolean enableTouchPrevious = false;
    private boolean enableDropPrevious = false;
    private ArrayList<DropZone> dropZones;
    /**
     * Key into cardListeners that picks which listener gets events and touch permission checks.
     */
    Integer currentPlayer;
    boolean enableTouch;
    boolean enableDrop;
    float startX = 0;
    float startY = 0;
    float yOffset = 0;
    CribTable cribTable;
    /**
     * Listeners keyed by player number; only the entry for currentPlayer is ever called.
     */
    SparseArray<CardsViewListener> cardListeners;
    /**
     * The flip-then-move set built by hideMoveScale, kept so a later hideMoveScale, sortAndShow or
     * cancelAnimations can stop it.
     */
    private AnimatorSet reorderAnime;
    private ImageView shadow;
    /**
     * Set while bumpCards runs so that a second bump request is ignored.
     */
    private boolean bumpInProgress = false;
    /**
     * Card count that calcOffset uses in place of the real count; -1 means not frozen.
     */
    private int freezeOffsetCount;
    DeckImages cardImages;
    CardsInterface cards;
    /**
     * Base animation time in milliseconds, 400 or 800 depending on the speed setting.
     */
    final int ANIMATION_SPAN_SLOW;
    private final int ANIMATION_SPAN_MEDM;
    private boolean isSpread;
    /**
     * Only a Hand that reports isOffset turns this on; cards are then raised or lowered by yOffset
     * depending on which player's hand they came from.
     */
    boolean isOffset = false;
    /**
     * Indexes into the two-element coordinate arrays passed to getXYAnimator.
     */
    private static final int X = 0;
    private static final int Y = 1;

    /**
     * Reads the animation speed from preferences before init runs, so both animation spans are
     * fixed for the life of the view.
     */
    public CardsView(Context context, DeckImages cardImages, CardsInterface cards, CribTable table, boolean initalIsSpread) {
        this.isOffset = cards instanceof Hand && ((Hand)cards).isOffset();
        this.initialIsSpread = initalIsSpread;
        this.cards = cards;
        this.cribTable = table;
        this.cardImages = cardImages;
        // Starts unfrozen, so calcOffset works from the real card count until freezeOffset is
        // called.
        this.freezeOffsetCount = -1;
        this.ANIMATION_SPAN_SLOW = getGameSpeed(context);
        // Half the slow span, 200 or 400 ms; only addCard uses it.
        this.ANIMATION_SPAN_MEDM = this.ANIMATION_SPAN_SLOW /2;
        init();
    }

    public void setEnableTouch(boolean isEnabled) {
        enableTouch = isEnabled;
    }

    public void setEnableDrop(boolean isEnabled) {
        enableDrop = isEnabled;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * Reads "speed_setting" from the private "Game_Settings" preferences. A missing value counts
     * as SPEED_FASTER, so the default is the short span.
     */
    private int getGameSpeed(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
        int speed = preferences.getInt("speed_setting", GlobalConfig.SPEED_FASTER);
        // The faster setting gives 400 ms and any other value gives 800 ms.
        return speed == GlobalConfig.SPEED_FASTER ? 400 : 800;

    }

    /**
     * Called from the constructor; clears the drag and animation flags and starts with no
     * listeners and no drop zones.
     */
    public void init() {
        dragInProgress = false;
        animationInProgress = false;
        cardListeners = new SparseArray<>();
        dropZones = new ArrayList<>();
    }
    /**
     * Stores the player, frozen count, touch, drop and spread flags under keys prefixed with
     * "cardsview" plus Id, so several views can share one preferences file; load must be given the
     * same Id to read them back.
     */
    public void save(SharedPreferences saver, String Id) {
        SharedPreferences.Editor editor = saver.edit();
        // Id "2" gives keys such as "cardsview2current_player".
        Id = "cardsview"+Id;
        editor.putInt(Id+"current_player", this.currentPlayer);
        editor.putInt(Id+"freezeOffsetCount", this.freezeOffsetCount);
        editor.putBoolean(Id+"enable_touch", this.enableTouch);
        editor.putBoolean(Id+"enable_drop", this.enableDrop);
        editor.putBoolean(Id+"is_spread", this.isSpread);
        editor.apply();
    }

    /**
     * Restores what save wrote and clears drag and animation flags. Listeners and drop zones are
     * not stored, so they must be registered again after loading.
     */
    public void load(SharedPreferences saver, String Id) {
        dragInProgress = false;
        animationInProgress = false;
        Id = "cardsview"+Id;
        this.freezeOffsetCount = saver.getInt(Id+"freezeOffsetCount",-1);
        // With no saved value the view falls back to player 1, touch and drop off, not spread and
        // not frozen.
        this.currentPlayer = saver.getInt(Id+"current_player"  ,1);
        this.enableTouch = saver.getBoolean(Id+"enable_touch"  ,false);
        this.enableDrop = saver.getBoolean(Id+"enable_drop"  ,false);
        this.isSpread = saver.getBoolean(Id+"is_spread"  ,false);
    }

    /**
     * Starts a fresh game state: listeners and drop zones are dropped, player 0 becomes current,
     * and touch and drop are turned off.
     */
    public void loadNew() {
        cardListeners = new SparseArray<>();
        dropZones = new ArrayList<>();
        dragInProgress = false;
        animationInProgress = false;
        this.currentPlayer = 0;
        this.enableTouch = false;
        this.enableDrop = false;
        // Spread returns to the value given to the constructor.
        this.isSpread = initialIsSpread;
    }

    /**
     * Places every image at once, with no animation and no event, using the same positions reorder
     * would target and the xoffset from the last calcOffset.
     */
    public void resetView() {

        float xposition = startX;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.getCard(i);
            CardImage image = cardImages.getCard(card);
            image.bringToFront();
            image.setX(xposition);
            float y = startY;
            // A UI player's card is moved down by yOffset and an AI player's card is moved up by
            // it; any other hand id keeps startY.
            if (isOffset) {
                if (card.getHandId() == Player.PLAYER_UI) {
                    y += yOffset;
                }
                else if (card.getHandId() == Player.PLAYER_AI) {
                    y -= yOffset;
                }

            }

            image.setY(y);
            // Collapsed cards all share startX and stack on one spot.
            if (isSpread) xposition += xoffset;
        }
    }

    /**
     * Registering a listener also makes that player current, so the latest registration gets the
     * events.
     */
    public void addListener(Integer playerNum, CardsViewListener listener) {
        this.cardListeners.put(playerNum, listener);
        this.currentPlayer = playerNum;
    }

    /**
     * An unregistered player number is ignored, which keeps currentPlayer pointing at an existing
     * listener.
     */
    public void setPlayer(Integer playerNum) {
        if (this.cardListeners.get(playerNum) != null) {
            this.currentPlayer = playerNum;
        }
    }
    public void save() {

    }
    /**
     * Stops the hideMoveScale set; the other animations are not tracked here.
     */
    public void cancelAnimations() {
        if (reorderAnime != null) {
            reorderAnime.cancel();
        }
    }
    /**
     * Makes the card draggable by this view. reorder lays out whatever the backing collection
     * holds, so the card is placed only if cards already contains it.
     */
    public void addCard(Card card) {
        CardImage ci = cardImages.getCard(card);
        ci.setOnTouchListener(this);
        // ADD_CARD makes fireEvent call onCardAdded when the layout animation ends.
        reorder(ADD_CARD, ANIMATION_SPAN_MEDM);
    }

    /**
     * Images missing from cardImages are skipped when attaching the touch handler, while the
     * reorder still runs over the whole backing collection.
     */
    public void addCards(CardsInterface cardList) {
        for (int i = 0; i < cardList.size(); i++) {
            Card card  = cardList.getCard(i);
            CardImage ci = cardImages.getCard(card);
            if (ci != null) {
                ci.setOnTouchListener(this);
            }
        }
        // ADD_CARDS makes fireEvent call both onCardsAdded and onCardsRemoved.
        reorder(ADD_CARDS, ANIMATION_SPAN_SLOW);
    }

    /**
     * Like addCards, but lays the cards out face down with the flip-then-move animation in place
     * of reorder.
     */
    public void hideMoveScale(CardsInterface cardList) {
        for (int i = 0; i < cardList.size(); i++) {
            Card card  = cardList.getCard(i);
            CardImage ci = cardImages.getCard(card);
            if (ci != null) {
                ci.setOnTouchListener(this);
            }
        }
        hideMoveScale(ADD_CARDS, ANIMATION_SPAN_SLOW);
    }

    /**
     * Clearing the touch listener stops this view from starting drags on the removed card.
     */
    public void removeCard(Card card) {
        CardImage ci = cardImages.getCard(card);
        ci.setOnTouchListener(null);
        reorder(REMOVE_CARD, ANIMATION_SPAN_SLOW);
    }

    /**
     * Missing images are skipped; REMOVE_CARDS ends with onCardsRemoved.
     */
    public void removeCards(CardsInterface cardList) {
        for (int i = 0; i < cardList.size(); i++) {
            Card card  = cardList.getCard(i);
            CardImage ci = cardImages.getCard(card);
            if (ci != null) {
                ci.setOnTouchListener(null);
            }
        }
        reorder(REMOVE_CARDS, ANIMATION_SPAN_SLOW);
    }

    public int size() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * Freezing keeps the spacing steady while cards come and go; freezeOffset(6) with innerWidth
     * 1000 and cardWidth 100 always gives 900 / 5 = 180, then capped to 100.
     */
    public void freezeOffset(int maxCardCount) {
        freezeOffsetCount = maxCardCount;
    }

    /**
     * Spreads the space right of the first card over the gaps between cards, so the last card's
     * left edge lands at most innerWidth minus cardWidth from startX.
     */
    public void calcOffset() {
        int basis;
        // A frozen count n gives n - 1 gaps, whatever the real size.
        if (freezeOffsetCount > -1) {
            basis = freezeOffsetCount -1;
        }
        else {
            basis = cards.size()-1;
        }
        // With zero or one card the basis would be 0 or -1, so it is clamped to 1 to keep the
        // division positive and finite.
        if (basis < 1) {
             basis = 1;
        }
        // Example: innerWidth 1000, cardWidth 100, 12 cards gives basis 11 and xoffset 900 / 11,
        // about 81.8.
        this.xoffset = (innerWidth - cardWidth) / basis;

        this.xoffset = this.xoffset > cardWidth ? cardWidth : this.xoffset; // upper limit is the width of one card

    }

    /**
     * Marks each card as tinted in the model and tints its image, so the model and the screen
     * agree.
     */
    public void tintCards() {
        for (int i = 0; i < cards.size(); i++) {
            Card c =cards.getCard(i);
            c.setTinted(true);
            cardImages.getCard(c).tintCard();
        }
    }

    public void unTintCards() {
        for (int i = 0; i < cards.size(); i++) {
            Card c =cards.getCard(i);
            c.setTinted(false);
            cardImages.getCard(c).unTintCard();
        }
    }

    /**
     * Lifts each given card by a quarter of its image height and drops it back to startY, twice,
     * at 125 ms per step. The parameter hides the field of the same name, so only the given cards
     * bounce, while reZee afterwards restacks the view's own cards.
     */
    public void bumpCards(final ArrayList<Card> cards) {
        // A bump that is already running swallows new requests, so bumps never overlap.
        if (bumpInProgress) {
            return;
        }
        ArrayList<AnimatorSet> asl1 = new ArrayList<>();
        ArrayList<AnimatorSet> asl2 = new ArrayList<>();
        float y;
        float x;
        for (Card c : cards) {

            CardImage image = cardImages.getCard(c);
            // The lift goes from startY, not from the card's offset row, so offset cards end the
            // bump at startY.
            y = startY - image.getHeight()/4;
            x = image.getX();
            image.bringToFront();
            float coord1[] = new float[] {x, y};
            float coord2[] = new float[] {x, startY};
            asl1.add(getXYAnimator(image, coord1, 125, null));
            asl2.add(getXYAnimator(image, coord2, 125, null));
        }
        if (asl1.size() > 0) {

            AnimatorSet move1 = new AnimatorSet();
            move1.playTogether(asl1.toArray(new AnimatorSet[asl1.size()]));
            AnimatorSet move2 = new AnimatorSet();
            move2.playTogether(asl2.toArray(new AnimatorSet[asl2.size()]));
            AnimatorSet move3 = new AnimatorSet();
            move3.playTogether(asl1.toArray(new AnimatorSet[asl1.size()]));
            AnimatorSet move4 = new AnimatorSet();
            move4.playTogether(asl2.toArray(new AnimatorSet[asl2.size()]));
            AnimatorSet all = new AnimatorSet();
            // Lift, drop, lift, drop run one after another.
            all.playSequentially(move1, move2, move3, move4);
            all.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    bumpInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    bumpInProgress = false;
                    // Restacking is posted to the handler so it runs after the animation callback
                    // has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            reZee();
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            all.start();

        }
    }

    /**
     * Moves and flips every card to its layout slot in one linear animation of animationTime ms,
     * then reports eventType through getAnimListener. Only cards whose position or face changes
     * are animated.
     */
    public void reorder(final int eventType, int animationTime) {
        calcOffset();

        float xposition = startX;

        ArrayList<MoveFlipListener.MoveFlipData> moveFlipDatas = new ArrayList<>();
        final ArrayList<CardImage> cardImagesAll = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            MoveFlipListener.MoveFlipData moveFlipData = new MoveFlipListener.MoveFlipData();
            Card card =cards.getCard(i);
            CardImage image = cardImages.getCard(card);
            image.bringToFront();
            // 1 means flip face up and 2 face down; only whether it is zero matters below.
            int doFlip = 0;
            if (card.getVisibility()) {
                if (!image.isFaceShown() || !image.getCard().getVisibility()) {
                    doFlip = 1;
                    image.getCard().setVisibility(true);
                }

            } else {
                if (image.isFaceShown() || image.getCard().getVisibility()) {
                    doFlip = 2;
                    image.getCard().setVisibility(false);
                }
            }
            float y = startY;
            if (isOffset) {
                if (card.getHandId() == Player.PLAYER_UI) {
                    y += yOffset;
                }
                else if (card.getHandId() == Player.PLAYER_AI) {
                    y -= yOffset;
                }

            }
            float coord[] = new float[] {xposition, y};
            // Positions are compared as truncated ints, so sub-pixel differences do not count as a
            // move.
            if (((int)image.getX() == (int)xposition) && ((int)image.getY() == (int)y)) {
                moveFlipData.moveCard = false;
            }
            else {
                moveFlipData.coordsOffset = coord;
                moveFlipData.coordsStart = new float[] {image.getX(), image.getY()};
                moveFlipData.moveCard = true;
            }
            moveFlipData.doFlip = doFlip != 0;
            if (moveFlipData.moveCard || moveFlipData.doFlip) {
                moveFlipData.cardImage = image;
                cardImagesAll.add(image);
                // Moving images are drawn on a hardware layer during the animation;
                // getAnimListener turns it off when the animation ends.
                image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                moveFlipDatas.add(moveFlipData);
            }
            if (isSpread) xposition += xoffset;
        }

        // When nothing changes the event still fires, but only after the timer below runs out, 800
        // or 1600 ms.
        if (moveFlipDatas.size() > 0) {
            ValueAnimator mFlipAnimator = ValueAnimator
                    .ofFloat(0f, 1f);
            mFlipAnimator.setDuration(animationTime);
            mFlipAnimator.addUpdateListener(new MoveFlipListener(moveFlipDatas));
            mFlipAnimator.addListener(getAnimListener(eventType, cardImagesAll));
            mFlipAnimator.setInterpolator(new LinearInterpolator());
            mFlipAnimator.start();
        }
        else {
            // nothing to move or flip; fire the event after a delay
            CountDownTimer t = new CountDownTimer(ANIMATION_SPAN_SLOW *2, ANIMATION_SPAN_SLOW) {

                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / ANIMATION_SPAN_SLOW;
                }

                // The timer fires the event once, after twice the slow span.
                public void onFinish() {
                    fireEvent(eventType);
                }
            };
            t.start();
        }
    }

    /**
     * Lays the cards out face down in two steps: face-up images flip first, then every card moves
     * to its slot. Each step takes animationTime ms, and the event fires after the move.
     */
    private void hideMoveScale(final int eventType, int animationTime) {
        // A hideMoveScale set that is still running is cancelled first; Android still calls its
        // end listener, so its event fires too.
        if (animationInProgress && reorderAnime != null) {
            reorderAnime.cancel();
        }
        calcOffset();
        float xposition = startX;
        ArrayList<AnimatorSet> asl = new ArrayList<>();
        ArrayList<CardImage> cardImagesRot = new ArrayList<>();
        ArrayList<CardImage> cardImagesAll = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {

            Card card = cards.getCard(i);
            CardImage image = cardImages.getCard(card);
            // Every card is marked hidden after its move is queued, so cards end face down
            // whatever they showed before.
            image.getCard().setVisibility(true);
            float y = startY;
            if (isOffset) {
                if (card.getHandId() == Player.PLAYER_UI) {
                    y += yOffset;
                }
                else if (card.getHandId() == Player.PLAYER_AI) {
                    y -= yOffset;
                }

            }
            float coord[] = new float[] {xposition, y};
            asl.add(getXYAnimator(image, coord, animationTime, null));
            cardImagesAll.add(image);
            image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            image.getCard().setVisibility(false);
            // Only images still showing a face need flipping; they are also raised above the rest.
            if (image.isFaceShown()) {
                image.bringToFront();
                cardImagesRot.add(image);
            }

            if (isSpread) xposition += xoffset;
        }
        if (asl.size() > 0) {
            // Kept in the field so that later calls can cancel it.
            this.reorderAnime = new AnimatorSet();

            ValueAnimator mFlipAnimator = ValueAnimator
                    .ofFloat(0f, 1f);
            mFlipAnimator.addUpdateListener(new FlipListener(cardImagesRot));
            mFlipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            reZee();
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mFlipAnimator.setDuration(animationTime);
            mFlipAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet move = new AnimatorSet();
            move.playTogether(asl.toArray(new AnimatorSet[asl.size()]));
            move.setDuration(animationTime);
            // The flip runs before the move; the flip's own listener restacks the cards when the
            // flip ends.
            reorderAnime.playSequentially(mFlipAnimator, move);
            reorderAnime.addListener(getAnimListener(eventType, cardImagesAll));
            animationInProgress = true;
            reorderAnime.start();
        }
        else {
            // no cards to animate; fire the event after a delay
            CountDownTimer t = new CountDownTimer(ANIMATION_SPAN_SLOW *2, ANIMATION_SPAN_SLOW) {

                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / ANIMATION_SPAN_SLOW;
                }

                // With no cards the event still fires, 800 or 1600 ms later.
                public void onFinish() {
                    fireEvent(eventType);
                }
            };
            t.start();

        }
    }


    /**
     * Shows every card face up: all images flip together, then the move to layout slots runs.
     * eventType is reported after the move, not after the flip.
     */
    public void sortAndShow(final int eventType, int animationTime) {
        if (animationInProgress && reorderAnime != null) {
            reorderAnime.cancel();
        }
        calcOffset();
        float xposition = startX;
        ArrayList<AnimatorSet> asl = new ArrayList<>();
        ArrayList<CardImage> cardImagesRot = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {

            Card card = cards.getCard(i);
            CardImage image = cardImages.getCard(card);
            image.bringToFront();
            // Marking every card visible before the flip is what makes them end face up.
            image.getCard().setVisibility(true);
            float y = startY;
            if (isOffset) {
                if (card.getHandId() == Player.PLAYER_UI) {
                    y += yOffset;
                }
                else if (card.getHandId() == Player.PLAYER_AI) {
                    y -= yOffset;
                }

            }
            float coord[] = new float[] {xposition, y};
            asl.add(getXYAnimator(image, coord, animationTime, null));
            cardImagesRot.add(image);
            image.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            if (isSpread) xposition += xoffset;
        }
        if (asl.size() > 0) {
            ValueAnimator mFlipAnimator = ValueAnimator
                    .ofFloat(0f, 1f);
            // Unlike hideMoveScale, every image is flipped, not only face-up ones.
            mFlipAnimator.addUpdateListener(new FlipListener(cardImagesRot));
            mFlipAnimator.setDuration(animationTime);
            mFlipAnimator.setInterpolator(new LinearInterpolator());
            mFlipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The move is built and started from a posted runnable after the flip ends, so
                    // the two steps never overlap.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            AnimatorSet sort = new AnimatorSet();
                            sort.playTogether(asl.toArray(new AnimatorSet[asl.size()]));
                            sort.setDuration(animationTime);
                            sort.addListener(getAnimListener(eventType, cardImagesRot));
                            sort.start();
                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            mFlipAnimator.start();
        }
        else {
            // no cards to animate; fire the event after a delay
            CountDownTimer t = new CountDownTimer(ANIMATION_SPAN_SLOW *2, ANIMATION_SPAN_SLOW) {

                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / ANIMATION_SPAN_SLOW;
                }

                // As in reorder, an empty collection still gets its event after 800 or 1600 ms.
                public void onFinish() {
                    fireEvent(eventType);
                }
            };
            t.start();
        }
    }

    /**
     * Does nothing if already spread, so no SPREAD event fires in that case.
     */
    public void spreadDeck() {
        if (!isSpread) {
            this.isSpread = true;
            // Touch and drop stay off while the cards slide; fireEvent brings them back on SPREAD
            // or COLLAPSE.
            setPreviousState();
            reorder(SPREAD, ANIMATION_SPAN_SLOW);
        }
    }

    public void collapseDeck() {
        if (isSpread) {
            this.isSpread = false;
            setPreviousState();
            reorder(COLLAPSE, ANIMATION_SPAN_SLOW);
        }
    }

    /**
     * Must run before the spread or collapse animation, since restorePreviousState gives back
     * whatever was saved last.
     */
    private void setPreviousState() {
        enableTouchPrevious = enableTouch;
        enableDropPrevious = enableDrop;
        enableTouch = false;
        enableDrop = false;
    }

    private void restorePreviousState() {
        enableTouch = enableTouchPrevious;
        enableDrop = enableDropPrevious;
    }

    /**
     * Shared end handler for reorder, hideMoveScale and sortAndShow. On end it drops the hardware
     * layers, clears animationInProgress and fires the event.
     */
    private Animator.AnimatorListener getAnimListener(final Integer type, final ArrayList<CardImage> animatedImages) {
        final CardsView cardsView = this;
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Posted so the listener runs on a later pass of the handler's loop, after the
                // animator has finished its callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (CardImage image : animatedImages) {
                            image.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        animationInProgress = false;
                        cardsView.fireEvent(type);
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }


    /**
     * Builds a set that animates translationX and translationY to coord over time ms. Every call
     * here passes null for scale, so only the position branch runs.
     */
    private AnimatorSet getXYAnimator(CardImage view, float coord[], int time, int[] scale) {
        ObjectAnimator
                animationX = ObjectAnimator.ofFloat(view, "translationX", coord[X]),
                animationY = ObjectAnimator.ofFloat(view, "translationY", coord[Y]);

        AnimatorSet animSetXY = new AnimatorSet();
        // With a scale, width and height are animated as ints alongside the move.
        if (scale != null) {
            ObjectAnimator
                    animationScaleX = ObjectAnimator.ofInt(view, "width", scale[0]),
                    animationScaleY = ObjectAnimator.ofInt(view, "height", scale[1]);
            animSetXY.playTogether(animationX, animationY, animationScaleX, animationScaleY);
        }
        else {
            animSetXY.playTogether(animationX, animationY);
        }
        animSetXY.setDuration(time);
        return animSetXY;


    }
    /**
     * Subclasses set up their own layout geometry and cards here.
     */
    public abstract void initCards(int x,
                          int y,
                          int w,
                          int h,
                          int m,
                          float cardWidth,
                          float cardHeight);

    /**
     * Event types passed through the animations to fireEvent, which picks the listener callback.
     */
    public static final int REORDER = 2;
    public static final int ADD_CARD = 0;
    public static final int REMOVE_CARD = 1;
    public static final int ADD_CARDS = 6;
    public static final int REMOVE_CARDS = 7;
    public static final int SPREAD = 3;
    public static final int COLLAPSE = 4;
    public static final int FIRST = 5;

    /**
     * Callbacks for one player. allowTouch can veto a drag before it starts, and the others are
     * called by fireEvent when an animation ends.
     */
    public interface CardsViewListener {
        void onCardAdded(CardsView view);
        void onCardRemoved(CardsView view);
        boolean allowTouch(CardsView view, Card card);
        boolean onCardDropped(CardsView view, Card card);
        void onReorder(CardsView view);
        void onSpread(CardsView view);
        void onCollapse(CardsView view);
        void onCardsAdded(CardsView view);
        void onCardsRemoved(CardsView view);
    }

    /**
     * Zones are checked in the order they were added; doDrop gives the drop to the first matching
     * zone.
     */
    public void addDropZone(DropZone dropZone) {
        this.dropZones.add(dropZone);
    }

    /**
     * Builds a shadow image from the card back bitmap, hidden and card-sized, and adds it to the
     * table. It must run after cardWidth and cardHeight are set and before any touch.
     */
    protected void initShadow(CardBitMaps cardBitMaps) {
        Bitmap src = cardBitMaps.getBackBitmap();
        this.shadow = new ImageView(this.cribTable.getContext());
        this.shadow.setImageBitmap(BitmapUtils.addShadow(src, src.getHeight(), src.getWidth(),Color.BLACK, 50, 20, 50, false));
        this.shadow.setVisibility(View.GONE);
        this.cribTable.addView(this.shadow,(int)this.cardWidth, (int)this.cardHeight);

    }

    /**
     * Moves the view by the finger's raw travel since ACTION_DOWN. With x_orig 100, raw start 500
     * and raw now 530, dx is -30 and the card goes to 130.
     */
    private void setCoords(View view, MotionEvent event) {
        float dx = this.rawStartX - event.getRawX();
        float dy = this.rawStartY - event.getRawY();
        float xDrop = this.x_orig - dx;
        float yDrop = this.y_orig - dy;
        view.setX(xDrop);
        view.setY(yDrop);
        setShadow(view);
        this.xTouch = xDrop + view.getWidth() /2;
        this.yTouch = yDrop + view.getHeight()/2;

    }

    /**
     * Handles drags only for card images while touch is on and the current player's listener
     * allows the card. That listener must exist, and false lets the event pass on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view instanceof CardImage && enableTouch) {
            // A refused card is not dragged and the event is not consumed.
            if (!cardListeners.get(this.currentPlayer).allowTouch(this, ((CardImage)view).getCard())) {
                return false;
            }
            CardImage ci = (CardImage) view;
            boolean aok = true;
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    this.x_orig = view.getX();
                    this.y_orig = view.getY();
                    this.rawStartX = event.getRawX();
                    this.rawStartY = event.getRawY();
                    // The shadow is raised before the card so that the card is drawn over it.
                    this.shadow.setVisibility(View.VISIBLE);
                    this.shadow.bringToFront();
                    view.bringToFront();
                    scaleGrow(view);
                    // A second ACTION_DOWN during a drag still resets the origin and grows the
                    // card, but it returns false.
                    if (this.dragInProgress) {
                        aok = false;
                        break;
                    }
                    this.dragInProgress = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    setCoords(view, event);
                    // The card's centre, not the finger, decides which drop zone it is over.
                    doDragOver(this.xTouch, this.yTouch);
                    break;

                case MotionEvent.ACTION_UP:
                    setCoords(view, event);
                    scaleShrink(view);
                    // doDrop puts the card back if no zone accepts it.
                    doDrop(ci, this.xTouch, this.yTouch);
                    this.dragInProgress = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A gesture taken away puts the card back where the drag began.
                    scaleShrink(view);
                    ci.setX(this.x_orig);
                    ci.setY(this.y_orig);
                    reZee();
                    this.dragInProgress = false;
                    break;
                default:

                    aok = false;
            }

            return aok;
        }
        return false;
    }

    /**
     * Grows the view from 1.0 to 1.2 over 250 ms, moving the shadow with it on every frame.
     */
    private void scaleGrow(View view) {
        ValueAnimator scaleAnimation = ValueAnimator
                .ofFloat(0f, 1f);
        scaleAnimation.setDuration(250);
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = animation.getAnimatedFraction();
                float scale = 1 + (0.2f * val);
                setScale(view, scale);
                setShadow(view);

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.start();
    }

    /**
     * Scales the shadow with the card and shifts it by (scale - 1) * 250; at 1.2 that is 50 px
     * right and down, and at 1.0 it sits under the card.
     */
    private void setShadow(View view) {
        float scale = view.getScaleX();
        float dxy = (1 - scale) * -250;
        setScale(this.shadow, scale);
        this.shadow.setX(view.getX() + dxy);
        this.shadow.setY(view.getY() + dxy);
    }

    private void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);

    }
    /**
     * Shrinks the view back from 1.2 to 1.0 over 250 ms and hides the shadow once done.
     */
    private void scaleShrink(final View view) {
        ValueAnimator scaleAnimation = ValueAnimator
                .ofFloat(0f, 1f);
        scaleAnimation.setDuration(250);
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = animation.getAnimatedFraction();
                float scale = 1.2f - (0.2f * val);
                setScale(view, scale);
                setShadow(view);

            }
        });
        scaleAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding is posted so it runs after the last frame's setShadow call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        shadow.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.start();
    }
    /**
     * Zones that refuse drops are skipped. A zone gets onDragEnter once when the card's centre
     * enters it and onDragExit when the centre leaves.
     */
    private void doDragOver(float x, float y) {

        for (DropZone dropZone : this.dropZones) {
            if (dropZone.allowDrop() && dropZone.containsCoords(x, y)) {
                if (!dropZone.dragOverInProgress()) {
                    dropZone.onDragEnter();
                }
            }
            else if (dropZone.allowDrop() && dropZone.dragOverInProgress()) {
                dropZone.onDragExit();
            }
        }

    }

    /**
     * Gives the drop to the first zone that allows drops and contains the point; a card outside
     * every zone returns to its start.
     */
    private void doDrop(CardImage card, float x, float y) {
        boolean dropped = false;
        for (DropZone dropZone : this.dropZones) {
            if (dropZone.allowDrop() && dropZone.containsCoords(x, y)) {
                dropped = dropZone.onCardDropped( card);
                // The search stops at the first match even if that zone refuses the card.
                break;
            }
        }

        if (!dropped) {
            card.setX(this.x_orig);
            card.setY(this.y_orig);
            reZee();
        }
    }

    /**
     * Brings each image to the front in collection order, so later cards sit above earlier ones
     * again after a drag or animation changed the stacking.
     */
    private void reZee() {
        for (int i = 0; i < cards.size(); i++) {
            cardImages.getCard(cards.getCard(i)).bringToFront();
        }
    }

    /**
     * Does nothing when no listener is registered for the current player.
     */
    private void fireEvent(int type) {
        if (cardListeners.get(this.currentPlayer) != null) {
            switch (type) {
                // Both added and removed callbacks fire for ADD_CARDS and FIRST.
                case ADD_CARDS:
                case FIRST:
                    cardListeners.get(this.currentPlayer).onCardsAdded(this);
                    cardListeners.get(this.currentPlayer).onCardsRemoved(this);
                    return;
                case ADD_CARD:
                    cardListeners.get(this.currentPlayer).onCardAdded(this);
                    return;
                case REMOVE_CARD:
                    cardListeners.get(this.currentPlayer).onCardRemoved(this);
                    return;
                case REORDER:
                    cardListeners.get(this.currentPlayer).onReorder(this);
                    return;
                case SPREAD:
                    // Spread and collapse turn touch and drop back on only here, so the saved
                    // flags come back only when a listener exists for the current player.
                    restorePreviousState();
                    cardListeners.get(this.currentPlayer).onSpread(this);
                    return;
                case COLLAPSE:
                    restorePreviousState();
                    cardListeners.get(this.currentPlayer).onCollapse(this);
                    return;
                case REMOVE_CARDS:
                    cardListeners.get(this.currentPlayer).onCardsRemoved(this);
                    return;
                default:

            }

        }

    }

}
