/*
 * Lays out a cribbage table over a game model and shows and hides the overlays that appear during
 * play. initLayouts must run first: it keeps the inflated table, finds its views and creates the
 * card views, each bound to one of the model's hands or the deck. load then runs once the table
 * has been laid out. It measures the play area, sizes the cards from it, restores or resets each
 * view's state and connects the views, models, controllers and buttons, with setLocations placing
 * everything. The count, manual count, stats and optimal-discard overlays are inflated on top of
 * the table by the show methods and removed again in the matching on...Hide callbacks, which hand
 * control back to the fragment or the game.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import controller.PlayerControl;
import controller.PlayerControlUI;

import countview.CountView;
import countview.GameStatsView;
import countview.ManualCountView;

import lanmetor.analyzer.SubOptimalRecorder;
import lanmetor.countutils.CardCountData;
import lanmetor.cribboard.CribBoard;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Hand;
import lanmetor.model.Score;
import lanmetor.views.DeckView;
import lanmetor.views.HandView;
import lanmetor.views.OptimalDiscardsView;

import dalvivex.R;
import dalvivex.activities.CribFragment;
import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.Statics;

import model.Game;
import model.ManualCountData;
import model.Player;

/**
 * Holds one reference per table view, so the fragment and controllers reach them through the
 * getters; the view fields stay null until initLayouts runs, and the sizes stay zero until load
 * runs.
 */
@SuppressLint("ClickableViewAccessibility")
public class LayoutManager
{
    /**
     * Set by hideStats and read by onStatsHide, which starts a rematch only when it is true;
     * showStats resets it to false each time.
     */
    private boolean doRematch = false;
    private RelativeLayout gameView;
    private CribFragment cribFragment;
    private RelativeLayout aiMessenger ;
    private RelativeLayout uiMessenger;
    private RelativeLayout gameStatsContainer;
    private LinearLayout optimalDiscardContainer;
    private RelativeLayout cribTableView;
    private CribTable cribTable;
    private HandView handPone;
    private HandView playedUI;
    private HandView playedPone;
    private HandView cribUI;
    private HandView cribPone;
    private HandView pile;
    private DeckView deck;
    private PointTaker pointTaker;
    private ScoreView scoreUI;
    private ScoreView scorePone;
    private Score31View score31;
    private CribBoard board;
    private GameButton btnGame;
    private GameButton btnGame2;
    /**
     * Zero until load measures the table; showManualCounts sizes its overlay from these, so before
     * load that overlay would be 0 by 0.
     */
    private int playAreaHeight = 0;
    private int playAreaWidth = 0;
    private Resources res;
    private boolean isPortrait;
    private boolean isPractice;
    private DeckImages cardImages;
    private CardBitMaps cardbitmaps;
    private CribPlusActivity activity;
    private CountView countView;
    private ManualCountView manualCountView;
    private Game game;
    /**
     * A margin in pixels and the card size, both derived in load from rowHeight, which is one
     * third of the measured area height.
     */
    private int margin;
    private int areaWidth;
    private int areaHeight;
    private int rowHeight;
    private float cardWidth;
    private float cardHeight;
    private HandView handUI;
    /**
     * Only set inside setLocations, so setScore31Visibility works only after load has run.
     */
    private View shad31;

    /**
     * Created in the constructor, saved and restored with the table views, reset on a new game and
     * handed to the stats view.
     */
    private SubOptimalRecorder subOptimalRecorder;
    /**
     * The view is inflated against gameView so the layout params in its XML resolve, but it is
     * attached by hand; as the last child it draws above the table.
     */
    private View addView(int layoutId)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutId, gameView,false);
        gameView.addView(v);
        return v;
    }

    /**
     * A no-op when no manual count view is showing; manualCountView is cleared in
     * onManualCountHide.
     */
    public void resumeManualCount(ManualCountData.ManualCountState manualCountState)
    {
        if(manualCountView != null)
        {
            manualCountView.resumeCount(manualCountState);
        }
    }

    public void resumeMugginsCount(ManualCountData.ManualCountState manualCountState)
    {
        if(manualCountView != null)
        {
            manualCountView.resumeCountFromMuggins(manualCountState);
        }
    }

    public void finalizeManualCount()
    {
        if(manualCountView != null) {
            manualCountView.finalizeCounts();
        }
    }
    public void hideManualCounts(boolean muggins,Player p)
    {
        manualCountView.hideCounts(this, muggins,p);
    }

    /**
     * Finalizes the counts before the view is removed, then clears the field so the resume and
     * finalize calls above become no-ops. In muggins the given player is declared the winner;
     * otherwise the game resumes.
     */
    public void onManualCountHide(boolean muggins,Player player)
    {
        finalizeManualCount();
        gameView.removeView(manualCountView);
        manualCountView = null;
        if(muggins)
        {
            game.declareWinner(player);
        }
        else
        {
            game.resumeFromManualCount();
        }
    }
    /**
     * Unlike the one-argument version, the explicit width and height replace the size given in the
     * layout XML.
     */
    private View addView(int layoutId,int width,int height)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutId, gameView,false);
        gameView.addView(v,width,height);
        return v;
    }

    /**
     * Tracks only the automatic count overlay; the manual count view has no effect on this result.
     */
    public boolean isCountShowing()
    {
        return countView != null;
    }
    /**
     * Each call inflates a fresh count view, and the fragment receives its events; the view is
     * removed only by onCountHide.
     */
    public void showAutoCounts(CardCountData playedCounts,CardCountData handCounts,CardCountData cribCounts)
    {
        countView = (CountView) addView(R.layout.count);
        if (countView != null)
        {
            countView.init(cardbitmaps);
            countView.setCountViewListener(cribFragment);
            countView.showCounts(playedCounts, handCounts,cribCounts);
        }
    }
    /**
     * The optimal-discard view is built inside a global layout listener, after the new container
     * has been laid out.
     */
    public void showOptimalDiscards(Hand hand,Hand crib,boolean isDealer)
    {
        optimalDiscardContainer = (LinearLayout) addView(R.layout.optimal_discards);
        if (optimalDiscardContainer != null)
        {
            optimalDiscardContainer.setVisibility(View.VISIBLE);
            ViewTreeObserver viewTreeObserver = optimalDiscardContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive())
            {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout()
                    {
                        // The listener removes itself on its first call so the content is built
                        // once. removeOnGlobalLayoutListener exists only from API 16, so older
                        // devices use the older name.
                        if(Build.VERSION.SDK_INT >= 16)
                        {
                            optimalDiscardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        else
                        {
                            optimalDiscardContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        Context context = optimalDiscardContainer.getContext();
                        // The inner container is emptied before adding, so it always holds exactly
                        // one OptimalDiscardsView.
                        LinearLayout sv = (LinearLayout) optimalDiscardContainer.findViewById(R.id.optimalDiscardsContainer);
                        sv.removeAllViews();
                        OptimalDiscardsView o = new OptimalDiscardsView(context,hand,crib,isDealer);
                        sv.addView(o);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_right);
                        optimalDiscardContainer.startAnimation(animation);
                    }
                });
            }
        }
    }
    public void hideOptimalDiscards()
    {
        // Does nothing if showOptimalDiscards was never called. The container is removed from
        // gameView, as each show adds a new one.
        if (optimalDiscardContainer != null)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The removal is posted to the thread's message queue, so the view tree
                    // changes after this animation callback returns instead of during it.
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            gameView.removeView(optimalDiscardContainer);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            optimalDiscardContainer.startAnimation(animation);
        }
    }
    /**
     * Only starts the hide; the view stays attached until onCountHide removes it.
     */
    public void hideAutoCounts()
    {
        if(countView != null)
        {
            countView.hideCounts(this);
        }
    }
    /**
     * Clears countView so that isCountShowing turns false before the fragment resumes play.
     */
    public void onCountHide()
    {
        gameView.removeView(countView);
        countView = null;
        cribFragment.resumeFromCount();
    }
    /**
     * Covers the whole play area from its top-left corner. The muggins flag is true only when the
     * game variant is MUGGINS; the counts and dealer flag come from the current game.
     */
    public void showManualCounts()
    {
        manualCountView = (ManualCountView) addView(R.layout.manual_count,playAreaWidth,playAreaHeight);
        manualCountView.setX(0);
        manualCountView.setY(0);
        manualCountView.setManualCountViewListener(cribFragment);
        manualCountView.init(cardbitmaps,
                game.getGameVariant()== Statics.CountMode.MUGGINS,
                game.getIntDifficulty(),
                game.getNonCribCount(),
                game.getCribHandCount(),
                game.getCribCount(),
                game.getPlayer().getIsDealer());
    }

    /**
     * A fresh stats overlay is inflated and brought to the front, so it draws above any other
     * overlay. Done goes to the fragment, and the rematch button reports to the fragment as well.
     */
    public void showStats(Score ui,Score pone)
    {
        doRematch = false;
        gameStatsContainer = (RelativeLayout) addView(R.layout.game_stats_retro);
        TintableImageView done = gameStatsContainer.findViewById(R.id.doneButtonStats);
        done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cribFragment.onDoneClick();
            }
        });
        RematchButton rematch = gameStatsContainer.findViewById(R.id.rematchButton);
        rematch.setRematchListener(cribFragment);
        GameStatsView gameStats = gameStatsContainer.findViewById(R.id.gameStats);
        gameStatsContainer.bringToFront();
        gameStats.setStats(ui,pone,subOptimalRecorder,gameStatsContainer);

    }
    /**
     * Only stores its arguments and creates the recorder; no view is touched until initLayouts.
     */
    public LayoutManager(CribPlusActivity activity,CribFragment cribFragment,Resources res,boolean isPortrait,boolean isPractice)
    {
        this.activity = activity;
        this.cribFragment = cribFragment;
        this.res = res;
        this.isPortrait = isPortrait;
        this.isPractice = isPractice;
        this.subOptimalRecorder = new SubOptimalRecorder(activity);
    }
    /**
     * Expects showStats to have run, as it reads gameStatsContainer. The rematch choice is stored
     * now and acted on in onStatsHide.
     */
    public void hideStats(boolean rematch)
    {
        this.doRematch = rematch;
        GameStatsView gameStats = gameStatsContainer.findViewById(R.id.gameStats);
        gameStats.hideStats(this,gameStatsContainer);
    }
    public GameStatsView getGameStats()
    {
        return gameStatsContainer.findViewById(R.id.gameStats);
    }
    /**
     * Clears the container field before a possible rematch, so a stats screen shown by the rematch
     * starts from a fresh container.
     */
    public void onStatsHide()
    {
        gameView.removeView(gameStatsContainer);
        gameStatsContainer = null;
        if(doRematch)
        {
            cribFragment.doRematch();
        }
    }
    /**
     * GONE, not INVISIBLE, so a hidden target takes no layout space. The id must exist in
     * gameView, or findViewById returns null and setVisibility throws.
     */
    private void showView(int id)
    {
        gameView.findViewById(id).setVisibility(View.VISIBLE);
    }
    private void hideView(int id)
    {
        gameView.findViewById(id).setVisibility(View.GONE);
    }
    public void showPlayDrop()
    {
        showView(R.id.play_drop_target);
    }

    public void hidePlayDrop()
    {
        hideView(R.id.play_drop_target);
    }
    public void showCutForDealMessage()
    {
        showView(R.id.cut_for_deal_drop_target);
    }
    public void hideCutForDealMessage()
    {
        hideView(R.id.cut_for_deal_drop_target);
    }
    public void hideThrowToCrib()
    {
        hideView(R.id.throw_to_crib_drop_target);
    }
    /**
     * Blue and the "your crib" text mark the player's crib; red and the pone text mark the
     * opponent's.
     */
    public void showThrowToCrib(boolean isUiCrib)
    {
        RelativeLayout throwDrop = gameView.findViewById(R.id.throw_to_crib_drop_target);
        TextView tv = gameView.findViewById(R.id.bigCenterText);
        if(isUiCrib)
        {
            throwDrop.setBackgroundResource(R.color.table_blue);
            tv.setText(res.getString(R.string.your_crib));
        }
        else
        {
            throwDrop.setBackgroundResource(R.color.table_red);
            tv.setText(res.getString(R.string.pone_crib));
        }
        throwDrop.setVisibility(View.VISIBLE);
    }
    public PointTaker getPointTaker()
    {
        return pointTaker;
    }
    public DeckView getDeck()
    {
        return deck;
    }
    public HandView getPlayerHand()
    {
        return handUI;
    }
    public HandView getPoneHand()
    {
        return handPone;
    }
    public HandView getPlayerPlayed()
    {
        return playedUI;
    }
    public HandView getPonePlayed()
    {
        return playedPone;
    }
    public HandView getPlayerCrib()
    {
        return cribUI;
    }
    public HandView getPoneCrib()
    {
        return cribPone;
    }
    public HandView getPile()
    {
        return pile;
    }
    public RelativeLayout getUiMessenger()
    {
        return uiMessenger;
    }
    public RelativeLayout getAiMessenger()
    {
        return aiMessenger;
    }
    public CardBitMaps getCardbitmaps()
    {
        return cardbitmaps;
    }
    public Context getContext()
    {
        return activity;
    }
    public SubOptimalRecorder getSubOptimalRecorder()
    {
        return subOptimalRecorder;
    }
    /**
     * Scoped to the table view, not the activity, so ids resolve only inside gameView.
     */
    private View findViewById(int id)
    {
        return gameView.findViewById(id);
    }
    /**
     * Must precede load. The card views get cardImages here, but the bitmaps are only sized later
     * in load.
     */
    public void initLayouts(RelativeLayout view,Game game)
    {
        gameView = view;
        game.setPlayListener(cribFragment);

        cribTableView = (RelativeLayout) findViewById(R.id.parentView);

        cribTable = (CribTable)findViewById(R.id.cribTable);

        scoreUI = (ScoreView)findViewById(R.id.scoreUI);
        scorePone = (ScoreView)findViewById(R.id.scorePone);

        score31 = (Score31View)findViewById(R.id.score31);

        board = (CribBoard)findViewById(R.id.board);

        Context context = activity;

        Player player = game.getPlayer();
        Player pone = game.getPone();

        // The bitmap factory and image set are created here and sized later in load, once the card
        // size is known.
        cardbitmaps = new CardBitMaps();
        cardImages = new DeckImages(cardbitmaps,context);

        deck = new DeckView(context,cardImages,game.getDeck(),cribTable,false);
        handUI = new HandView(context,cardImages,player.getHand(),cribTable,true);
        handPone = new HandView(context,cardImages,pone.getHand(),cribTable,true);
        playedUI = new HandView(context,cardImages,player.getPlayedHand(),cribTable,true);
        playedPone = new HandView(context,cardImages,pone.getPlayedHand(),cribTable,true);
        pile = new HandView(context,cardImages,game.getPile(),cribTable,true);
        cribUI = new HandView(context,cardImages,player.getCrib(),cribTable,false);
        cribPone = new HandView(context,cardImages,pone.getCrib(),cribTable,false);

        pointTaker = (PointTaker)findViewById(R.id.pointTaker);
        pointTaker.init();

        btnGame = (GameButton)findViewById(R.id.gameButton);

        btnGame2 = (GameButton)findViewById(R.id.gameButton2);

        uiMessenger = (RelativeLayout) findViewById(R.id.messengerUi);
        aiMessenger = (RelativeLayout) findViewById(R.id.messengerPone);
        this.game = game;
    }
    /**
     * Each view is stored under gameAbbrev plus a fixed suffix. load reads the same suffixes, and
     * the board reads its key through board.loadUI, so the suffixes must stay in step. Animations
     * on the moving views are cancelled first.
     */
    public void save(SharedPreferences sp,String gameAbbrev)
    {
        playedUI.cancelAnimations();
        playedPone.cancelAnimations();
        handUI.cancelAnimations();
        handPone.cancelAnimations();
        deck.cancelAnimations();
        pile.cancelAnimations();
        board.save(sp,gameAbbrev+"board_view");
        playedUI.save(sp,gameAbbrev+"played_hand_view1");
        playedPone.save(sp,gameAbbrev+"played_hand_view2");
        cribUI.save(sp,gameAbbrev+"crib_hand_view1");
        cribPone.save(sp,gameAbbrev+"crib_hand_view2");
        handUI.save(sp,gameAbbrev+"hand_view1");
        handPone.save(sp,gameAbbrev+"hand_view2");
        deck.save(sp,gameAbbrev+"deck_view");
        pile.save(sp,gameAbbrev+"pile_view");
        subOptimalRecorder.save(sp,gameAbbrev+"suboptimal_recorder");
    }
    /**
     * In portrait the board sits below the table, so the height runs from the table top to the
     * board top. For example, table top 100 and board top 1300 give areaHeight 1200 and rowHeight
     * 400. This only works after layout; before it, the sizes read as zero.
     */
    private void setDimensPort()
    {
        int[] xy = new int[2];
        cribTable.getLocationOnScreen(xy);
        int[] boardXY = new int[2];
        board.getLocationOnScreen(boardXY);
        areaWidth = cribTable.getWidth();
        areaHeight = boardXY[1] - xy[1];
        playAreaHeight = areaHeight;
        playAreaWidth = areaWidth;
        rowHeight = areaHeight / 3;
    }
    /**
     * In landscape the board sits to the right, so the width runs from the table's left edge to
     * the board's left edge, and the height is the table's full height.
     */
    private void setDimensLand()
    {
        int[] xy = new int[2];
        cribTable.getLocationOnScreen(xy);
        int[] boardXY = new int[2];
        board.getLocationOnScreen(boardXY);
        areaWidth = boardXY[0] - xy[0];
        areaHeight = cribTable.getHeight();
        playAreaHeight = areaHeight;
        playAreaWidth = areaWidth;
        rowHeight = areaHeight/3;
    }

    /**
     * Requires initLayouts and a finished layout pass. Later steps need the sizes, so measuring
     * comes first, then sizing, state restore, wiring, placement and finally the view refresh.
     */
    public void load(SharedPreferences sp,CribFragment cribFragment,String gameAbbrev,boolean isNewGame)
    {
        Player player = game.getPlayer();
        Player pone = game.getPone();
        if(isPortrait)
        {
            setDimensPort();
        }
        else
        {
            setDimensLand();
        }
        Resources resources = cribTable.getResources();
        // The margin is 1% of rowHeight taken as dp and converted to pixels. For rowHeight 400 at
        // density 2.0 that is 4dp, or 8 px, so cardHeight is 400 - 16 = 384.
        margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.01f * rowHeight, resources.getDisplayMetrics());
        cardHeight = rowHeight - (margin * 2);
        float h = CardBitMaps.CARD_HEIGHT;
        float w = CardBitMaps.CARD_WIDTH;
        // The card width keeps the bitmap's aspect ratio: cardWidth = cardHeight * CARD_WIDTH /
        // CARD_HEIGHT.
        float hs = 1.f * cardHeight / h;
        cardWidth = hs * w;
        cardbitmaps.init(cribTableView.getContext(),cardWidth,cardHeight);
        cardImages.init(cardbitmaps,cribFragment.getContext());

        PlayerControl playerControl = game.getPlayerController();
        PlayerControl poneControl = game.getPoneController();

        ((PlayerControlUI) playerControl).setPcUiOnClickListeners();

        // A new game resets every view and the recorder; otherwise each one is restored from the
        // keys written by save.
        if(isNewGame)
        {
            handUI.loadNew();
            handPone.loadNew();
            deck.loadNew();
            pile.loadNew();
            playedUI.loadNew();
            playedPone.loadNew();
            cribUI.loadNew();
            cribPone.loadNew();
            subOptimalRecorder.reset();
        }
        else
        {
            playedUI.load(sp,gameAbbrev+"played_hand_view1");
            playedPone.load(sp,gameAbbrev+"played_hand_view2");
            cribUI.load(sp,gameAbbrev+"crib_hand_view1");
            cribPone.load(sp,gameAbbrev+"crib_hand_view2");
            handUI.load(sp,gameAbbrev+"hand_view1");
            handPone.load(sp,gameAbbrev+"hand_view2");
            deck.load(sp,gameAbbrev+"deck_view");
            pile.load(sp,gameAbbrev+"pile_view");
            subOptimalRecorder.load(sp,gameAbbrev+"suboptimal_recorder");
        }
        /*
        This is where the DraggableViews are initialized,
        that is, where they first interact with the touch
        system of the OS
         */
        playerControl.setPone(poneControl);
        // Each controller is told about the other before any drag events can reach them.
        poneControl.setPone(playerControl);
        //DeckView
        deck.addDropZone(handUI);
        // Listeners are keyed by player number, so each controller receives events for its own
        // side's cards. Drop zones pair the player's hand with the deck and with the pile in both
        // directions.
        deck.addListener(player.getPlayerNum(), playerControl);
        deck.addListener(pone.getPlayerNum(),poneControl);
        //HandView
        handUI.addListener(player.getPlayerNum(), playerControl);
        handPone.addListener(pone.getPlayerNum(), poneControl);
        handUI.addDropZone(deck);
        //CribView
        cribUI.addListener(game.getPlayer().getPlayerNum(), playerControl);
        cribPone.addListener(game.getPone().getPlayerNum(), poneControl);
        //PlayedView
        playedUI.addListener(player.getPlayerNum(),playerControl);
        playedPone.addListener(pone.getPlayerNum(),poneControl);
        //PileView
        Hand pileModel = game.getPile();
        // The pile view observes the pile model. The other models get their observers after
        // setLocations has placed the views.
        pileModel.addObserver(pile);
        pile.addDropZone(handUI);
        pile.addListener(game.getPlayer().getPlayerNum(), playerControl);
        pile.addListener(game.getPone().getPlayerNum(), poneControl);
        handUI.addDropZone(pile);
        //end DraggableViews initializations

        setLocations();

        scoreUI.init(Color.BLUE, player.getScore());
        scorePone.init(Color.RED, pone.getScore());

        game.getDeck().addObserver(deck);
        player.getHand().addObserver(handUI);
        pone.getHand().addObserver(handPone);
        player.getCrib().addObserver(cribUI);
        pone.getCrib().addObserver(cribPone);
        player.getPlayedHand().addObserver(playedUI);
        pone.getPlayedHand().addObserver(playedPone);

        //Important: here the player's controller is added as listener
        player.setGoEnableListener(btnGame);
        btnGame.setGoListener((GameButton.GoListener) playerControl);
        player.setDiscardEnableListener(btnGame);
        btnGame.setDiscardListener((GameButton.DiscardListener) playerControl);
        player.setHintEnableListener(btnGame);
        btnGame.setHintListener((GameButton.HintListener) playerControl);
        player.setAnalyzerEnableListener(btnGame2);
        btnGame2.setAnalyzerListener((GameButton.AnalyzerListener) playerControl);
        player.setDealEnableListener(btnGame);
        btnGame.setDealListener((GameButton.DealListener) playerControl);
        player.setOkEnableListener(btnGame);
        btnGame.setOkListener((GameButton.OkListener) playerControl);
        player.setTakeMugginsEnableListener(btnGame);
        btnGame.setTakeMugginsListener((GameButton.TakeMugginsListener)playerControl);
        player.setDoneEnableListener(btnGame2);
        btnGame2.setDoneListener((GameButton.DoneListener)playerControl);
        player.setTakePointsEnableListener(btnGame);
        btnGame.setTakePointsListener((GameButton.TakePointsListener)playerControl);
        // Both buttons start disabled; after this only the player's enable listeners turn them on.
        btnGame.setEnabled(false);
        btnGame2.setEnabled(false);

        board.loadUI(game.getPlayer(),game.getPone(),isNewGame,sp,gameAbbrev+"board_view");
        handUI.resetView();
        handPone.resetView();
        playedUI.resetView();
        playedPone.resetView();
        cribUI.resetView();
        cribPone.resetView();
        deck.resetView();
        pile.resetView();
        scoreUI.updateScore();
        scorePone.updateScore();
        score31.updateScore();
        // The 31 count shows while the player still holds cards or the pile has any. The crib
        // label goes to whichever side's crib is non-empty, checking the player's first.
        setScore31Visibility(player.getHand().size() > 0 || pileModel.size() > 0);
        if(player.getCrib().size() > 0)
        {
            showCribLbl(true);
        }
        else if(pone.getCrib().size() > 0)
        {
            showCribLbl(false);
        }
    }

    /**
     * The score and its shadow always share one visibility. shad31 comes from setLocations, so
     * this must not run before load.
     */
    public void setScore31Visibility(boolean isVisible)
    {
        int visibility = isVisible?View.VISIBLE:View.GONE;
        shad31.setVisibility(visibility);
        score31.setVisibility(visibility);
    }
    private void setLocations()
    {
        /*
        The play area is split into three rows of rowHeight: the pone's cards in the
        top row, the deck and pile in the middle row and the player's cards in the
        bottom row (y at ROW_2_y). HAND_WIDTH is the area width less CRIB_OFFSET,
        which leaves room for the crib at the right end of the outer rows.
        */
        final int PILE_OFFSET = (int)(cardWidth + (margin*2));
        final int WIDTH_MINUS_PILE = areaWidth - (int)(cardWidth + (margin*2));
        final int ROW_2_y = rowHeight*2;
        int CRIB_OFFSET = isPortrait
                ?(int)(cardWidth/4)
                :(int)(cardWidth + (margin*2));
        int HAND_WIDTH = areaWidth - CRIB_OFFSET;
        View shadeScorePone = findViewById(R.id.scorePoneShadow);
        View shadeScoreUi = findViewById(R.id.scoreUiShadow);
        Resources res = cribTable.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Every shadow sits 5dp right of and below its view.
        float shadowOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,dm);
        int deckWidth = areaWidth;
        int pileWidth = WIDTH_MINUS_PILE;
        if(!isPortrait)
        {
            /*
             In landscape the score text size is derived from the score view's width,
             and the deck and pile widths are reduced by one more card column.
             */
            int scoreWidth = scoreUI.getWidth();
            // The text size is 40% of the score view's width, so a 100 px score view gets 40 px
            // text. The width is read live, so it is zero if the view has not been laid out.
            float textSize = 1.f*scoreWidth * 20/50;
            scoreUI.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            scorePone.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            deckWidth -= (int)(cardWidth + (margin*2));
            pileWidth -= (int)(cardWidth + (margin*2));
        }

        // The player's score sits in the bottom-left corner and the pone's in the top-left, each
        // two margins from the edges.
        scoreUI.setY(areaHeight - (scoreUI.getHeight() + (margin*2)));
        scoreUI.setX(margin*2);
        shadeScoreUi.setX(scoreUI.getX() + shadowOffset);
        shadeScoreUi.setY(scoreUI.getY() + shadowOffset);

        scorePone.setY(margin*2);
        scorePone.setX(margin*2);
        shadeScorePone.setX(scorePone.getX() + shadowOffset);
        shadeScorePone.setY(scorePone.getY() + shadowOffset);
        /*----------------------------------*/
        deck.initCards(0, rowHeight, deckWidth, rowHeight, margin, cardWidth, cardHeight);

        score31.init(Color.WHITE,game.getScore31(),deck);
        shad31 = findViewById(R.id.score31Shadow);
        // The shadow copies score31's layout params, so both have the same size.
        shad31.setLayoutParams(score31.getLayoutParams());
        shad31.setX(score31.getX() + shadowOffset);
        shad31.setY(score31.getY() + shadowOffset);

        int pileHandEdge = 8;
        pile.freezeOffset(pileHandEdge);
        pile.initCards(PILE_OFFSET, rowHeight,pileWidth, rowHeight,margin, cardWidth, cardHeight);

        View help = findViewById(R.id.helpButton);
        View helpShadow = findViewById(R.id.helpShadow);
        View mute = findViewById(R.id.btnMute);
        View muteShadow = findViewById(R.id.muteShadow);

        // Each crib takes the region from HAND_WIDTH to the right edge of its row, and the hands
        // and played cards span 0 to HAND_WIDTH in the same rows.
        cribPone.initCards(HAND_WIDTH,0,areaWidth,rowHeight,margin,cardWidth,cardHeight);
        cribUI.initCards(HAND_WIDTH, ROW_2_y,areaWidth,rowHeight,margin,cardWidth,cardHeight);
        handPone.initCards(0, 0, HAND_WIDTH, rowHeight, margin, cardWidth, cardHeight);
        handUI.initCards(0, ROW_2_y, HAND_WIDTH, rowHeight, margin, cardWidth, cardHeight);
        // Help sits at the right end of the hand area. Mute sits one slot further left, so with
        // margin 8 and width 96 their x positions are 904 and 792 for HAND_WIDTH 1016.
        help.setX(HAND_WIDTH - (((margin*2) + help.getWidth())));
        help.setY(margin * 2);
        helpShadow.setX(help.getX() + shadowOffset);
        helpShadow.setY(help.getY() + shadowOffset);

        mute.setX(HAND_WIDTH - (((margin*2) + mute.getWidth()) * 2));
        mute.setY(margin * 2);
        muteShadow.setX(mute.getX()+shadowOffset);
        muteShadow.setY(mute.getY()+shadowOffset);

        // The 31 shadow is sized from the deck's card width, while the others use their view's
        // current width.
        addShadow(shad31,deck.getCardWidth());
        addShadow(shadeScoreUi,shadeScoreUi.getWidth());
        addShadow(shadeScorePone,shadeScorePone.getWidth());
        addShadow(helpShadow,helpShadow.getWidth());
        addShadow(muteShadow,muteShadow.getWidth());
        playedPone.initCards(0, 0, HAND_WIDTH, rowHeight,margin, cardWidth,cardHeight);
        playedUI.initCards(0, ROW_2_y, HAND_WIDTH, rowHeight,margin, cardWidth,cardHeight);
        // The messengers and the cut and turnup targets cover full outer rows. The play and throw
        // targets cover only the pile region of the middle row.
        setLayout(aiMessenger, 0, 0, areaWidth, rowHeight);
        setLayout(uiMessenger, 0, ROW_2_y, areaWidth, rowHeight);
        setLayout(gameView.findViewById(R.id.cut_for_deal_drop_target), 0, ROW_2_y, areaWidth, rowHeight);
        setLayout(gameView.findViewById(R.id.drop_target_turnup), 0, ROW_2_y, areaWidth, rowHeight);
        setLayout(gameView.findViewById(R.id.play_drop_target), PILE_OFFSET, rowHeight, pileWidth, rowHeight);
        setLayout(gameView.findViewById(R.id.throw_to_crib_drop_target), PILE_OFFSET, rowHeight, pileWidth, rowHeight);
        int centerOffset = rowHeight/2;
        int halfOfCribWidth= CRIB_OFFSET/2;
        // In portrait each label box is rowHeight wide and CRIB_OFFSET tall, centred on the crib
        // column and on its row. With rowHeight 400, CRIB_OFFSET 64 and HAND_WIDTH 1016, the
        // player's box sits at (848, 968), centred at (1048, 1000).
        int CRIB_LABEL_x = HAND_WIDTH + halfOfCribWidth - centerOffset;
        int CRIB_LABEL_ui_y = centerOffset + ROW_2_y - halfOfCribWidth;
        int CRIB_LABEL_w = rowHeight;
        if(isPortrait)
        {
            setLayout(gameView.findViewById(R.id.aiCribLbl), CRIB_LABEL_x, centerOffset - halfOfCribWidth, CRIB_LABEL_w, CRIB_OFFSET);
            setLayout(gameView.findViewById(R.id.uiCribLbl), CRIB_LABEL_x, CRIB_LABEL_ui_y, CRIB_LABEL_w, CRIB_OFFSET);
        }
        else
        {
            setLayout(gameView.findViewById(R.id.aiCribLbl), HAND_WIDTH, 0, CRIB_OFFSET, CRIB_LABEL_w);
            setLayout(gameView.findViewById(R.id.uiCribLbl), HAND_WIDTH, ROW_2_y, CRIB_OFFSET, CRIB_LABEL_w);
        }
        // Minimum sizes keep the point taker covering the whole bottom row, and its taps go to the
        // player's controller.
        setLayout(pointTaker, 0,ROW_2_y,areaWidth, rowHeight);
        //The point taker covers the whole bottom row and reports to the player's controller
        pointTaker.setMinimumWidth(areaWidth);
        pointTaker.setMinimumHeight(rowHeight);
        pointTaker.setOnPointTakeListener((PointTaker.OnPointTakeListener)game.getPlayerController());
    }

    /**
     * The radial gradient's radius equals the given width, and the corner radius of half that
     * width turns a square view into a circle.
     */
    private void addShadow(View v,float width)
    {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.BLACK, 0x11000000, Color.BLACK});
        gradientDrawable.setCornerRadius(width/2f);
        gradientDrawable.setGradientRadius(width);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        v.setBackground(gradientDrawable);
    }

    /**
     * Shows one label without hiding the other; hideCribLbl clears both.
     */
    public void showCribLbl(boolean uiIsDealer)
    {
        if(uiIsDealer)
        {
            showView(R.id.uiCribLbl);
        }
        else
        {
            showView(R.id.aiCribLbl);
        }
    }
    public void hideCribLbl()
    {
        hideView(R.id.uiCribLbl);
        hideView(R.id.aiCribLbl);
    }
    /**
     * The fresh LayoutParams carry no alignment rules from XML, so the position comes only from
     * setX and setY.
     */
    private void setLayout(View view,int x,int y,int width,int height)
    {
        view.setX(x);
        view.setY(y);
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}
