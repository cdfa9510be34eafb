/*
 * Runs the card game screen: it inflates the game layout, waits for the first layout pass, then
 * either starts a fresh Game or rebuilds one from the "cribsave" preferences, and hands all view
 * work to a LayoutManager. The Game reports back through the listener interfaces (end of game, end
 * of the play to 31, manual counts and muggins). Those callbacks toggle the table view, forward
 * counts to the Game and book lifetime stats. Game and layout state is written back to the same
 * preferences in onPause, guarded by isCreated so nothing is saved before init has finished.
 * Sounds and score events go to the hosting CribPlusActivity, and only while the fragment is
 * attached.
 */
package dalvivex.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import countview.CountView;
import countview.ManualCountView;

import lanmetor.factory.CardBitMaps;
import lanmetor.utils.GlobalConfig;

import dalvivex.R;

import java.util.Date;

import model.Game;
import model.LifetimeStats;
import model.ManualCountData;
import model.Player;

import view.DoneButton;
import view.LayoutManager;
import view.RematchButton;
import view.TintableImageView;



/**
 * Receives the callbacks of the count views, the rematch and done buttons, and the Game itself.
 */
public class CribFragment extends Fragment implements 
		ManualCountView.ManualCountViewListener, 
		CountView.CountViewListener,
        RematchButton.RematchListener,
        Game.Play31Listener,
        DoneButton.DoneListener
{

    /**
     * Read only once, when init copies it into its start flag, so it must be set before the first
     * layout pass; true starts a new game, false tries to resume the saved one.
     */
    public void setIsNewGame(boolean newGame) { this.isNewGame = newGame; }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so onPause skips saving until init has run again for a new view.
        isCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup frame, Bundle savedState)
    {
        gameView = (RelativeLayout) inflater.inflate(R.layout.game_view, frame, false);
        return gameView;
    }

    @Override
    public void onActivityCreated(Bundle b)
    {
        super.onActivityCreated(b);
        // init is deferred to the first global layout of the inflated view; the listener removes
        // itself before calling init so later layouts do not rebuild the game.
        ViewTreeObserver vto = gameView.getViewTreeObserver();
        if(vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // removeOnGlobalLayoutListener exists from API 16 on; older releases only
                    // offer the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    {
                        gameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else
                    {
                        gameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    init();
                }
            });
        }
    }


    /**
     * Need to run through onCreateView w this to get gameView...
     */
    public void init()
    {
        SharedPreferences settings = getActivity().getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
        // This flag comes from the save preferences written in onPause, not from Game_Settings.
        gameInProgress = getSavePreferences().getBoolean("game_in_progress", false);
        gameSpeed = settings.getInt("speed_setting", SettingsFragment.SPEED_FASTER);
        cribTableView = (RelativeLayout) findViewById(R.id.parentView);
        boolean portrait = getActivity().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        GlobalConfig cfg = new GlobalConfig(getActivity());
        layoutManager = new LayoutManager((CribPlusActivity) getActivity(), this, getResources(), portrait, cfg.isPracticeEnabled());
        // Reset here so that initLayouts always runs the one-time game setup for this view.
        isCreated = false;
        boolean start = isNewGame;
        // These names also prefix every lifetime stats key built in saveGame, so changing them
        // separates stats from those of earlier games.
        p1Name = "Kiddo";
        p2Name = "Grandpa";
        difficulty = SettingsFragment.getDifficulty(getActivity());
        countMode = SettingsFragment.getCountMode(getActivity());
        requestTimer = null;
        // The result replaces start: it is true whenever a new Game was made, including when no
        // save could be loaded, so resumeGame then calls start instead of resume.
        start = loadGame(start, p1Name, p2Name);
        setMute();
        initLayouts(start);
    }

    private void setMute()
    {
        TintableImageView btnMute = (TintableImageView) findViewById(R.id.btnMute);
        GlobalConfig cfg = new GlobalConfig(getActivity());
        if(cfg.isMuted())
        {
            btnMute.setImageResource(R.drawable.speaker_icon);
        } else
        {
            btnMute.setImageResource(R.drawable.mute_icon);
        }
    }

    public boolean onBackPressed()
    {
        // Returns true when the press closed an overlay. The checks run in the order count view,
        // game help, stats help, and only the first one showing is closed.
        boolean backPressed = true;
        if(layoutManager != null && layoutManager.isCountShowing())
        {
            onCountDone();
        } else if(helpShowing)
        {
            onGameHelpDone();
        } else if(layoutManager != null && gameStatsHelpShowing)
        {
            onGameStatsHelpDone();
        } else
        {
            backPressed =  false;
        }
        return backPressed;
    }

    public void onGameStatsHelpClicked()
    {
        gameStatsHelpShowing = true;
        final View v = findViewById(R.id.gameStatsHelp);
        v.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
        v.startAnimation(a);
    }

    public void onOptimalDiscardsDone()
    {
        layoutManager.hideOptimalDiscards();
    }

    public void onGameStatsHelpDone()
    {
        final View v = findViewById(R.id.gameStatsHelp);
        gameStatsHelpShowing = false;
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Hiding is posted to the handler so it runs after the animation callback returns;
                // the flag was already cleared, so onBackPressed stops routing here while the view
                // is still sliding out.
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        v.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.startAnimation(a);
    }

    public void scoreEvent(long final_score, long difficulty_level, boolean bonus)
    {
        if (getCribPlusActivity() != null)
        {
            getCribPlusActivity().scoreEvent(final_score, difficulty_level, bonus);
        }
    }

    public void setInProgress(boolean inProgress) { this.gameInProgress = inProgress; }

    private void createNewGame(String player1Name, String player2Name)
    {
        // Falls back to Statics.difficultyDefault when the settings gave no difficulty.
        if (difficulty == null)
        {
            difficulty = Statics.Difficulty.values()[Statics.difficultyDefault.ordinal()];
        }
        // The id is the current date string; onPause stores it under CURRENT_GAME_ID, and that
        // stored value is what loadGame looks for.
        currentGameId = new Date().toString();
        boolean practice = new GlobalConfig(getContext()).isPracticeEnabled();
        game = new Game(currentGameId, player1Name, player2Name, countMode, difficulty, gameSpeed, this, practice);
    }



    /**
     * Returns false when no id is stored or when rebuilding the Game throws, so the caller turns
     * an empty or unreadable save into a new game.
     */
    private boolean loadGame(String player1Name, String player2Name)
    {
        boolean loaded;
        try {
            SharedPreferences saver = getSavePreferences();
            currentGameId = saver.getString(CURRENT_GAME_ID, null);
            if (currentGameId == null) {
                loaded = false;
            } else {
                //Seed the game platform...
                game = new Game(currentGameId, player1Name, player2Name, saver, gameSpeed, this);
                loaded = true;
            }
        } catch (Exception e)
        {
            loaded = false;
        }
        return loaded;
    }

    /**
     * Returns true when a fresh Game was created. With start set, a saved game still marked in
     * progress is first booked as a loss through forceLoss, so abandoning a game counts against
     * the player.
     */
    private boolean loadGame(boolean start, String player1Name, String player2Name)
    {
        boolean newGameCreated = false;
        if(start)
        {
            //Need to save game here before we lose it...
            if(gameInProgress)
            {
                gameInProgress = false;
                forceLoss();
            }
            createNewGame(player1Name, player2Name);
            newGameCreated = true;
        }else
        {
            newGameCreated = !loadGame(player1Name, player2Name);
            if(newGameCreated)
            {
                doToast(getResources().getString(R.string.no_saved_game));
                createNewGame(player1Name, player2Name);
            }
        }
        return newGameCreated;
    }

    /**
     * Books the finished game into four LifetimeStats records: player and opponent, each keyed
     * once by difficulty and once by difficulty plus count mode. For example, p1Name Kiddo on EASY
     * with practice enabled gives Kiddo + BEGINNER_KEY + enable_practice_test_1, and the variant
     * key appends gameVariant.toString() to that. A difficulty outside the three cases adds no
     * suffix, so the key starts with the bare name.
     */
    private void saveGame(Statics.Difficulty difficulty, Statics.CountMode gameVariant)
    {
        String lifetimeStatsDifKeyUi = p1Name;
        String lifetimeStatsDifKeyPone = p2Name;
        switch (difficulty)
        {
            case EASY:
                lifetimeStatsDifKeyUi += "BEGINNER_KEY";
                lifetimeStatsDifKeyPone += "BEGINNER_KEY";
                break;
            case MEDIUM:
                lifetimeStatsDifKeyUi += "INTERMEDIATE_KEY";
                lifetimeStatsDifKeyPone += "INTERMEDIATE_KEY";
                break;
            case HARD:
                lifetimeStatsDifKeyUi += "ADVANCED_KEY";
                lifetimeStatsDifKeyPone += "ADVANCED_KEY";
                break;
            default:
                break;
        }
        if(game.isPractice())
        {
            lifetimeStatsDifKeyUi = lifetimeStatsDifKeyUi + "enable_practice_test_1";
            lifetimeStatsDifKeyPone = lifetimeStatsDifKeyPone + "enable_practice_test_1";
        }
        String lifetimeStatsVarKeyUi = lifetimeStatsDifKeyUi + gameVariant.toString();
        String statVarKeyPone = lifetimeStatsDifKeyPone + gameVariant.toString();
        Context context = this.getContext();
        LifetimeStats lifetimeStatsUiDifficulty = new LifetimeStats(lifetimeStatsDifKeyUi, context);
        LifetimeStats lifetimeStatsUiVariant = new LifetimeStats(lifetimeStatsVarKeyUi, context);
        LifetimeStats lifetimeStatsPoneDifficulty = new LifetimeStats(lifetimeStatsDifKeyPone, context);
        LifetimeStats lifetimeStatsPoneVariant = new LifetimeStats(statVarKeyPone, context);
        // All four records are loaded and given the game before any rating is computed, and each
        // rating is calculated against the opposing record of the same key kind.
        lifetimeStatsUiDifficulty.LoadStats();
        lifetimeStatsUiVariant.LoadStats();
        lifetimeStatsPoneDifficulty.LoadStats();
        lifetimeStatsPoneVariant.LoadStats();
        lifetimeStatsUiDifficulty.SaveGame(game.getPlayer());
        lifetimeStatsUiVariant.SaveGame(game.getPlayer());
        lifetimeStatsPoneDifficulty.SaveGame(game.getPone());
        lifetimeStatsPoneVariant.SaveGame(game.getPone());
        lifetimeStatsUiDifficulty.calculateRating(lifetimeStatsPoneDifficulty);
        lifetimeStatsUiVariant.calculateRating(lifetimeStatsPoneVariant);
        // The opponent ratings run after calculateRating has already been called on the player
        // records, so reordering these four lines changes what each call is handed.
        lifetimeStatsPoneDifficulty.calculateRating(lifetimeStatsUiDifficulty);
        lifetimeStatsPoneVariant.calculateRating(lifetimeStatsUiVariant);

        // Nothing reaches storage until these calls.
        lifetimeStatsUiDifficulty.SaveStats();
        lifetimeStatsUiVariant.SaveStats();
        lifetimeStatsPoneDifficulty.SaveStats();
        lifetimeStatsPoneVariant.SaveStats();
    }


    @SuppressLint("NewApi")
    private void initLayouts(boolean start)
    {
        layoutManager.initLayouts(gameView, game);
        // The layouts are re-initialised on every call, but the game setup and start or resume run
        // only once per created view.
        if(!isCreated)
        {
            isCreated = true;
            initCribGame(start);
            resumeGame(start);
        }
    }

    //Todo: put in layout manager
    public void onGameHelpClick()
    {
        View v = findViewById(R.id.gameHelp);
        v.setVisibility(View.VISIBLE);
        v.bringToFront();
        helpShowing = true;
        final ScrollView sv = (ScrollView) findViewById(R.id.game_help_scroller);
        int scrollId;
        // Picks the help section for the current turn state. Both crib throw states share one
        // section, and any other state shows the cut for deal section.
        switch(game.getGameTurnState())
        {
            case DEAL:
                scrollId = R.id.deal_help;
                break;
            case THROW_TO_CRIB_1:
            case THROW_TO_CRIB_2:
                scrollId = R.id.discard_help;
                break;
            case START_CUT_SPREAD:
                scrollId = R.id.cut_start_help;
                break;
            case PLAY_31:
                scrollId = R.id.play_help;
                break;
            case COUNT:
                scrollId = R.id.count_help;
                break;
            default:
                scrollId = R.id.cut_for_deal_help;
        }
        final View st = findViewById(scrollId);
        // The scroll is posted so it runs after the help view has been laid out and getTop returns
        // the section's position.
        sv.post(new Runnable() { public void run() {sv.scrollTo(0, st.getTop()); }});
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
        v.startAnimation(a);
    }

    //Todo: This stuff goes in layout manager -- global controller for finger
    public void onGameHelpDone()
    {
        final View v = findViewById(R.id.gameHelp);
        helpShowing = false;
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        v.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.startAnimation(a);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initCribGame(boolean start)
    {
        String gameString = game.gameID();
        SharedPreferences sp = getSavePreferences();
        // The layout manager is attached as the players' controller, then restores its saved
        // layout for this game id; start tells it whether a new game begins.
        game.setPlayerControllers(layoutManager);
        layoutManager.load(sp, this, gameString, start);
    }

    private void resumeGame(boolean start)
    {
        // A fresh game starts. A loaded game that already has a winner becomes a rematch under a
        // new date id. Anything else resumes where it was saved.
        if(start)
        {
            game.start();
        } else if(game.isGameWinner())
        {
            //Re-Match case...
            currentGameId = new Date().toString();
            game.rematch(currentGameId);
        }else
        {
            game.resume();
        }
    }

    private SharedPreferences getSavePreferences()
    {

        return getActivity().getSharedPreferences("cribsave", Context.MODE_PRIVATE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(requestTimer != null) requestTimer.cancel();
        // Only a fragment that finished init saves; before that, game and layoutManager may not
        // exist yet.
        if(isCreated)
        {
            String gameString = game.gameID();
            SharedPreferences sp = getSavePreferences();
            // The whole save file is wiped first so keys from an older save cannot mix with this
            // one. The in-progress flag, game id, layout state and game state are then written
            // back in that order.
            sp.edit().clear().apply();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("game_in_progress", gameInProgress);
            editor.putString(CURRENT_GAME_ID, currentGameId);
            editor.apply();
            layoutManager.save(sp, gameString);
            game.save(sp);
        }
    }

    @Override
    public void onEndGame(Game g)
    {
        // Reports the player's raw score with bonus false, unlike forceLoss which sends true, then
        // books the stats.
        scoreEvent(g.getPlayer().getRawScore(), g.getIntDifficulty(), false);
        saveStats();
    }





    @Override
    public void onDoneClick()
    {
        endMatch();
    }

    @Override
    public void onRematchClick()
    {
        // Reverses launchStats: the stats view is hidden and the table is shown again.
        layoutManager.hideStats(true);
        cribTableView.setVisibility(View.VISIBLE);
    }

    public void endMatch()
    {
        // Cleared so the next onPause stores the game as not in progress, and a later new game
        // does not call forceLoss on it.
        gameInProgress = false;
        finish();
    }

    public Game getGame()
    {
        return game;
    }

    public void doRematch()
    {
        // Same as the rematch branch of resumeGame: a new date id, then the Game restarts under
        // it.
        currentGameId = new Date().toString();
        game.rematch(currentGameId);
    }

    /**
     * saveGame reads the game field, so it is pointed at a copy rebuilt from the save long enough
     * to book the loss. It is then set back to the original. The score event uses the game loaded
     * from the save and is sent with bonus set to true. Any exception leaves the game field as it was.
     */
    public void forceLoss()
    {
        //HACK HACK HACK
        Game tmp = game;
        try
        {
            SharedPreferences saver = getSavePreferences();
            currentGameId = saver.getString(CURRENT_GAME_ID, null);
            // With no saved id nothing is booked, and currentGameId stays null until createNewGame
            // replaces it.
            if (currentGameId != null)
            {
                //Seed the game platform...
                Game savedGame = new Game(currentGameId, p1Name, p2Name, saver, gameSpeed, this);
                scoreEvent(savedGame.getPlayer().getRawScore(), savedGame.getIntDifficulty(), true);
                game = savedGame;
                savedGame.finalizeForceLoss();
                saveGame(difficulty, countMode);
                game = tmp;
            }
        } catch (Exception e)
        {
            game = tmp;
        }
    }

    @SuppressLint("ApplySharedPref")
    public void saveStats()
    {
        // Stats are booked first; the first-deal flag is then written with commit, which writes
        // synchronously rather than in the background.
        saveGame(difficulty, countMode);
        //The player deals first next game unless the player won this one
        boolean playerWon = game.getPlayer().getTurnState() == Player.TurnState.GAME_WINNER;
        boolean playerFirstDeal = !playerWon;
        getSavePreferences().edit().putBoolean(PLAYER_IS_FIRST_DEAL, playerFirstDeal).commit();
        if (getCribPlusActivity() != null)
        {
            // The activity gets the player's skunk state only while the fragment is attached.
            getCribPlusActivity().onEndGame(game.getPlayer().getScore().getSkunkState());
        }
    }



    public static final String PLAYER_IS_FIRST_DEAL = "player_is_first_deal";



    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Interactions with the Activity
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private CribPlusActivity getCribPlusActivity()
    {
        // Null once the fragment is detached, which is why each caller checks before use.
        return  (CribPlusActivity) getActivity();
    }

    public void playSound(int soundId)
    {
        if (getCribPlusActivity() != null)
        {
            getCribPlusActivity().playSound(soundId);
        }
    }




    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Interactions from the game
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void playChatSound()
    {
        playSound(CribPlusActivity.CHAT_SOUND_1);
    }

    public void playDealSound(int numCards)
    {
        playCardPlaySound();
    }

    public void playShuffleSound()
    {
        playSound(CribPlusActivity.SHUFFLE_SOUND);
    }

    public void playSpreadSound()
    {
        playSound(CribPlusActivity.SPREAD_SOUND_1);
    }

    public void playCardPlaySound()
    {
        playSound(CribPlusActivity.PLAY_SOUND_1);
    }

    public void playFlipSound()
    {
        playSound(CribPlusActivity.FLIP_SOUND_1);
    }


    public void launchStats()
    {
        // Shows both players' scores in the stats view and hides the table until onRematchClick
        // brings it back.
        layoutManager.showStats(game.getPlayer().getScore(), game.getPone().getScore());
        cribTableView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish31Play(Game g)
    {
        cribTableView.setVisibility(View.GONE);
        // Hides the table and shows the three automatic counts taken from the Game; onCountDone
        // reverses this, and onBackPressed calls it while the counts are showing.
        layoutManager.showAutoCounts(g.getNonCribCount(), g.getCribHandCount(), g.getCribCount());
    }

    @Override
    public void onCountDone()
    {
        cribTableView.setVisibility(View.VISIBLE);
        layoutManager.hideAutoCounts();
    }

    public void resumeFromCount()
    {
       game.resumeFromCount();
    }

    @Override
    public void onStartManualCount(Game g)
    {
        layoutManager.showManualCounts();
    }

    @Override
    public void onFinishNonDealerCount(ManualCountData manualCountData)
    {
        // A non-null winner means this count ended the game, so the manual count is finalised and
        // closed with that winner; otherwise the count view moves on to the state carried in the
        // data.
        Player winner = game.finishNonDealerCount(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        } else
        {
            layoutManager.resumeManualCount(manualCountData.manualCountState);
        }
    }

    @Override
    public void onFinishDealerCount(ManualCountData manualCountData)
    {
        Player winner = game.finishDealerCount(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        } else
        {
            layoutManager.resumeManualCount(manualCountData.manualCountState);
        }
    }

    @Override
    public void onFinishCribCount(ManualCountData manualCountData)
    {
        Player winner = game.finishCribCount(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        }else
        {
            layoutManager.resumeManualCount(manualCountData.manualCountState);
        }
    }

    @Override
    public void onFinishNonDealerMuggins(ManualCountData manualCountData)
    {
        // Same pattern as the three count handlers, but with no winner the view resumes the
        // muggins phase instead of the count.
        Player winner = game.finishNonDealerMuggins(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        } else
        {
            layoutManager.resumeMugginsCount(manualCountData.manualCountState);
        }
    }

    @Override
    public void onFinishDealerMuggins(ManualCountData manualCountData)
    {
        Player winner = game.finishDealerMuggins(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        } else
        {
            layoutManager.resumeMugginsCount(manualCountData.manualCountState);
        }
    }

    @Override
    public void onFinishCribMuggins(ManualCountData manualCountData)
    {
        Player winner = game.finishCribMuggins(manualCountData);
        if(winner != null)
        {
            resetManualCount(winner);
        }else
        {
            layoutManager.resumeMugginsCount(manualCountData.manualCountState);
        }
    }

    private void resetManualCount(Player winner)
    {
        // The count is finalised before hiding, and hideManualCounts gets true plus the winner,
        // unlike onManualCountDone which passes false and null.
        layoutManager.finalizeManualCount();
        layoutManager.hideManualCounts(true, winner);
    }


    @Override
    public void onManualCountDone()
    {
        cribTableView.setVisibility(View.VISIBLE);
        layoutManager.hideManualCounts(false, null);
    }

    @Override
    public boolean isWinner(ManualCountData.ManualCountItem manualCountItem, boolean ui)
    {
        // Asks the Game whether the selected items would win, for the user's side when ui is true.
        return game.checkForPossibleWin(manualCountItem.selected, ui);
    }

    public void doToast(String s)
    {
        // Placed at the top with x and y offsets equal to the table's position on screen, so it
        // appears over the table; cribTableView must already be set by init.
        Toast toast = Toast.makeText(cribTableView.getContext(), s, Toast.LENGTH_SHORT);
        int[] loc = {0, 0};
        cribTableView.getLocationOnScreen(loc);
        toast.setGravity(Gravity.TOP, loc[0], loc[1]);
        toast.show();
    }

    /**
     * Searches only inside the inflated game layout, so it throws before onCreateView has set
     * gameView.
     */
    private View findViewById(int id){ return this.gameView.findViewById(id); }

    /**
     * Ends the screen by sending a back press to the activity.
     */
    private void finish(){ getActivity().onBackPressed(); }

   //Game
    String currentGameId;
    /**
     * Used when a new Game is created and as the variant part of the stats keys; init overwrites
     * it from the settings.
     */
    Statics.CountMode countMode = Statics.CountMode.AUTO;
    boolean isNewGame = true;

    RelativeLayout gameView;

    RelativeLayout cribTableView;

    String p1Name, p2Name;
    LayoutManager layoutManager;
    Statics.Difficulty difficulty;
    boolean gameInProgress = false;
    boolean isCreated = false;
    int gameSpeed = 0;
    Game game = null;
    CountDownTimer requestTimer;
    public boolean gameStatsHelpShowing = false;
    public boolean helpShowing = false;

    /**
     * Key in the cribsave preferences that holds the date string id of the game being played.
     */
    public static final String CURRENT_GAME_ID = "current_game_id";
    
    /**
     * Valid only after init has built layoutManager.
     */
    public CardBitMaps getCardBitMaps()
    {
    	return layoutManager.getCardbitmaps();
    }
}
