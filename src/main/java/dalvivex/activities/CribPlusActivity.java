/*
 * Hosts every screen of the card game as a fragment in one container, swapping menu, game, stats
 * and settings fragments through launchMenu and replaceFragment and remembering which one is shown
 * in currentFragment. Layout click handlers and the back key land here and are forwarded to
 * whichever fragment field is non-null, so each screen's field is cleared when that screen is
 * left. Game-over and rating screens are started for a result, and onActivityResult records a
 * follow-up in resumeState that onResume carries out once the activity is visible again. It also
 * keeps the player's nickname, background image, analytics events and the stats upload task, and
 * runs a SoundThread that polls a volatile request field set by playSound, gated by the shared
 * playSounds and isResumed flags.
 */
package dalvivex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import lanmetor.factory.CardBitMaps;
import lanmetor.model.Score;
import lanmetor.utils.GlobalConfig;
import lanmetor.utils.WhatsNewConfig;

import dalvivex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import model.Game;
import model.LifetimeStats;
import model.Player;

import variant.BannerAd;

import view.TintableImageView;

/**
 * Implements MenuFragment.MenuListener, so the menu fragment can call back here; onStartGame is
 * the callback that opens the game screen.
 */
public class CribPlusActivity extends FragmentActivity implements MenuFragment.MenuListener
{
    /**
     * Preference key holding the ordinal of the stored RateState; shouldShowRating reads it with
     * NONE's ordinal as the default.
     */
    public static String RATE_KEY = "rate_1";
    /**
     * Preference key for the time in milliseconds when showRate last started a waiting span; -1
     * from getLong means it was never written.
     */
    public static String DATE_KEY = "date_1";
    /**
     * Preference key for the one-time random choice of whether this install ever sees the rating
     * prompt.
     */
    public static String RATE_CHO = "chos_1";
    /**
     * Sound ids are keys into SoundThread's soundPoolMap and streamMap, not SoundPool ids; 0 is
     * never used because the sound thread treats 0 as "no request".
     */
    public static int SHUFFLE_SOUND = 1;
    /**
     * Each _1/_2 pair loads the same raw file twice so the thread can alternate copies when one
     * sound is requested repeatedly.
     */
    public static int SPREAD_SOUND_1 = 31;
    public static int SPREAD_SOUND_2 = 32;
    public static int PLAY_SOUND_1 = 41;
    public static int PLAY_SOUND_2 = 42;
    public static int FLIP_SOUND_1 = 51;
    public static int MENU_SOUND_1 = 61;
    public static int MENU_SOUND_2 = 62;
    public static int CHAT_SOUND_1 = 71;
    public static int CHAT_SOUND_2 = 72;
    /**
     * Inclusive bounds on nickname length checked by setNickname and respected by
     * generateNickname: "A" is rejected, "Ace Sky" is kept.
     */
    private static final int NICKNAME_MIN = 2;
    private static final int NICKNAME_MAX = 20;
    /**
     * A new BannerAd is created in every onStart.
     */
    private BannerAd bannerAd = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request codes that onActivityResult uses to tell the game-over screen from the rating
     * screen.
     */
    final int GAME_OVER_REQ = 5309;
    final int RATE_APP_REQ = 8675;
    /**
     * Follow-up action set by onActivityResult and consumed, then reset to NONE, by the next
     * onResume.
     */
    ResumeState resumeState = ResumeState.NONE;
    /**
     * The fragment most recently passed to replaceFragment; onBackPressed picks its behavior from
     * this object's type.
     */
    Fragment currentFragment;
    String currentTag;
    /**
     * Per-screen fragment fields; each is nulled when its screen is left, so the click handlers
     * below skip screens that are not shown.
     */
    MenuFragment menuFragment;
    CribFragment cribFragment;
    StatsFragment lifetimeStatsFragment;
    SettingsFragment settingsFragment;
    @SuppressWarnings("FieldCanBeLocal")
    private GlobalConfig cfg;
    public SoundThread soundThread;
    // Volatile, as the sound thread's loop reads both.
    volatile boolean playSounds;
    /**
     * Set in onStart and cleared in onStop; while false the sound thread holds a pending request
     * instead of playing it.
     */
    private volatile boolean isResumed;
    /**
     * Running or finished upload started by onEndGame; cancelUpload stops it before a new one
     * starts and when the activity is destroyed.
     */
    AsyncTask statsUploadTask;

    /**
     * Time units in milliseconds: min is 60,000, hour is 3,600,000 and day is 86,400,000.
     */
    final long min = 1000 * 60;
    final long hour = min * 60;
    final long day = hour * 24;

    /**
     * Word lists that generateNickname joins as "first last", for example "Captain Hawk".
     */
    private String[] first = new String[]{
            "Hyper", "Blaze", "Captain", "Cyborg", "Dark", "Pluto", "Alpha", "Trip", "Lord", "Doctor", "Enigma",
            "Fallen", "Fate", "Flame", "Flower", "Frozen", "Ghost", "Great", "Infinite", "Mist", "Neo", "Ninja",
            "Outlaw", "Shadow", "Silver", "Disco", "Queen", "Ace", "Golden", "King", "Jack", "Snow", "Red", "Blue"
    };

    private String[] last = new String[]{
            "Sky", "Hero", "Avenger", "Dream", "Knight", "Tron", "Bitmap", "Cosmo", "Crash", "Hawk", "Vortex",
            "Genius", "Chaser", "Shoota", "Thunder", "Rider", "Genius", "Waffle", "Inferno", "Space", "Nebula",
            "Quasar", "Pulsar", "Machine", "Lion", "Tiger", "Bear", "Dragon"
    };

    /**
     * Initialize activity instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Orientation is requested before the layout is inflated, and the nickname and background
        // are set up before cfg exists since they read preferences directly; the sound thread
        // starts only when the stored setting is not muted.
        super.onCreate(savedInstanceState);
        setCribOrientation();
        setContentView(R.layout.crib_plus_root);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setDefaultNickname();
        setBackground();
        cfg = new GlobalConfig(this);
        playSounds = !cfg.isMuted();

        if(playSounds) {
            startSoundThread();
        }

        launchMenu();
    }

    /**
     * Cleanup
     */
    @Override
    public void onDestroy()
    {
        // Cancels any pending stats upload and joins the sound thread, which releases its
        // SoundPool as its loop ends.
        super.onDestroy();
        cancelUpload();

        stopSoundThread();
    }

    /**
     * Clearing isResumed here makes the sound thread hold requests while the activity is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        isResumed = true;
        bannerAd = new BannerAd(this);
    }

    /**
     * Orients fragment based on user preference
     */
    private void setCribOrientation()
    {
        // Reads the orientation from the same "Game_Settings" preferences file used for nickname,
        // background and rating state; true, the default, means portrait.
        SharedPreferences sp = getSharedPreferences("Game_Settings", MODE_PRIVATE);
        boolean isPortrait = sp.getBoolean("ORIENTATION", true);

        if (isPortrait) {
            //noinspection ResourceType
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            //noinspection ResourceType
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Back is handled by hand for each screen and super.onBackPressed is never called, so the back
     * stack built by replaceFragment is not popped by the back key. On the game screen the
     * fragment may consume the press first; otherwise, if either player has won, the rating screen
     * may open before the menu is shown.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed()
    {
        if (currentFragment instanceof CribFragment) {
            if(!cribFragment.onBackPressed()) {
                Game g = cribFragment.getGame();

                boolean showRating = g.getPlayer().getTurnState() == Player.TurnState.GAME_WINNER ||
                        g.getPone().getTurnState() == Player.TurnState.GAME_WINNER;

                if(showRating && shouldShowRating(g.getPlayer().getScore().getSkunkState())) {
                    Intent intent = new Intent(this, RateAppActivity.class);
                    startActivityForResult(intent, RATE_APP_REQ);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                cribFragment = null;
                launchMenu();
            }
        }
        else if (currentFragment instanceof MenuFragment) {
            finishAffinity();
        }
        else if (currentFragment instanceof SettingsFragment) {
            if(settingsFragment.helpShowing) {
                settingsFragment.onSettingsHelpDone();
            }
            else {
                hideKeyboard();
                settingsFragment.onDone();
                settingsFragment = null;
                launchMenu();
            }
        }
        else if (currentFragment instanceof StatsFragment) {
            if(lifetimeStatsFragment.isRankingsVisible()) {
                lifetimeStatsFragment.onCloseRankings();
            }
            else if(lifetimeStatsFragment.helpShowing) {
                lifetimeStatsFragment.onStatsHelpDone();
            }
            else {
                lifetimeStatsFragment.cancelDownload();
                lifetimeStatsFragment = null;
                launchMenu();
            }
        }
        else {
            finishAffinity();
        }
    }

    /**
     * Results other than RESULT_OK leave resumeState unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After a game-over screen, onResume is told to open the game's stats; after the rating
        // screen, nothing further is done.
        if (resultCode == RESULT_OK) {
            if(requestCode == GAME_OVER_REQ) {
                resumeState = ResumeState.LAUNCH_STATS;
                // The game-over screen's speaker button may have changed the stored setting.
                if(playSounds == cfg.isMuted()) {
                    toggleSound();
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else if(requestCode == RATE_APP_REQ) {
                resumeState = ResumeState.NONE;
            }
        }
    }

    /**
     *
     * Time spans about when the next notification should be shown based on the current
     * RateState:
     * None -> NO_THANKS 30 days
     * None -> LATER, 2 days
     * None -> RATE - 180 days
     * LATER -> NO_THANKS 30 days
     * LATER -> RATE - 180 days
     * LATER -> LATER, 2 days
     * NO_THANKS -> NO_THANKS, 30 days
     * NO_THANKS -> RATE - 180 days
     * NO_THANKS -> LATER - 2 days
     * RATE -> 180 days
     */
    private boolean showRate(SharedPreferences sp, RateState rs)
    {
        // Returns true when more than a span has passed since the stored date, and then restarts
        // the span from now. The span depends only on the current state: NO_THANKS 30 days, LATER
        // 2 days, RATE 180 days, otherwise hour * 12 * 10 = 120 hours (5 days). The first call
        // ever only stores now and returns false, so the prompt never shows on the first eligible
        // game.
        boolean ret = false;
        Calendar c = Calendar.getInstance();

        long ld = sp.getLong(DATE_KEY, -1);
        long ct = c.getTime().getTime();

        if(ld != -1) {
            long span;

            switch(rs) {
                case NO_THANKS: span = hour * 24 * 30; break;// 30 days
                case LATER:     span = hour * 48;      break; // 2 days
                case RATE:      span = hour * 24 * 180;break;// 180 days
                default:        span = hour * 12 * 10; break;// 5 days in ms
            }

            // Example: state NONE with the date stored 6 days ago gives 144 hours > 120 hours, so
            // the result is true and the date is reset to now.
            if(ct - ld > span) {
                ret = true;
                sp.edit().putLong(DATE_KEY, ct).apply();
            }
        }
        else {
            sp.edit().putLong(DATE_KEY, ct).apply();
        }

        return ret;
    }

    /**
     * Returns true only for installs picked for rating, when showRate says the waiting span has
     * passed, and the player's lifetime stats at the current difficulty meet one of the thresholds
     * below.
     */
    private boolean shouldShowRating(Score.SkunkState skunkState)
    {
        SharedPreferences sp = getSharedPreferences("Game_Settings", MODE_PRIVATE);
        boolean showRating = false;

        // Made once per install: nextInt(10) yields 0 to 9 and c < 4 keeps four of those ten
        // values, so roughly 40% of installs are picked; the stored answer is reused afterwards.
        if(!sp.contains(RATE_CHO)) {
            Random r = new Random(System.currentTimeMillis());
            int c = r.nextInt(10);
            sp.edit().putBoolean(RATE_CHO, c < 4).apply();
        }

        if(sp.getBoolean(RATE_CHO, false)) {
            // The stored int is used as an index into RateState.values(), so reordering that enum
            // would change what saved values mean.
            int rsIndex = sp.getInt(RATE_KEY, RateState.values()[0].ordinal());

            if(showRate(sp, RateState.values()[rsIndex])) {
                // Builds the stats key the same way for both players, for example "Kiddo" +
                // "INTERMEDIATE_KEY" + "enable_practice_test_1" at medium difficulty with practice
                // on.
                final String p1Name = "Kiddo";
                final String p2Name = "Grandpa";

                String lifetimeStatsDifKeyUi = p1Name;
                String lifetimeStatsDifKeyPone = p2Name;

                Statics.Difficulty difficulty = SettingsFragment.getDifficulty(this);

                switch (difficulty) {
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
                GlobalConfig cfg = new GlobalConfig(this);
                if(cfg.isPracticeEnabled()) {
                    lifetimeStatsDifKeyUi += "enable_practice_test_1";
                    lifetimeStatsDifKeyPone += "enable_practice_test_1";
                }

                LifetimeStats statsUI = new LifetimeStats(lifetimeStatsDifKeyUi, this);
                LifetimeStats statsPone = new LifetimeStats(lifetimeStatsDifKeyPone, this);

                statsUI.LoadStats();
                statsPone.LoadStats();

                double winPct = statsUI.getWinPct();
                int gamesPlayed = statsUI.getGamesPlayed();

                // Only the first player's stats are tested. Examples: 60 games at 56% passes the
                // first rule, 30 games at 62% passes the second, 120 games at 51% passes the
                // third, and any win over 50% passes when this game skunked or double-skunked the
                // opponent.
                showRating = gamesPlayed > 50 && winPct > 55.0D;
                showRating = showRating || (gamesPlayed > 20 && winPct > 60.0D);
                showRating = showRating || (gamesPlayed > 100 && winPct > 50.0D);
                showRating = showRating || (winPct > 50.0D && skunkState == Score.SkunkState.DBL_SKUNKED_OPP);
                showRating = showRating || (winPct > 50.0D && skunkState == Score.SkunkState.SKUNKED_OPP);
            }
        }

        return showRating;
    }

    /**
     * Pending actions for onResume; onActivityResult only ever sets NONE or LAUNCH_STATS.
     */
    private enum ResumeState {
        NONE,
        LAUNCH_STATS,
        END_MATCH,
        REMATCH,
        LAUNCH_MENU,
        RATE_APP
    }

    /**
     * Initialize objects before menu is shown
     */
    @Override
    public void onResume()
    {
        // On a fresh install with no saved version, practice mode is turned on and the setup
        // screen opens until setup is done; an install with a saved version is marked as set up.
        super.onResume();
        WhatsNewConfig whatsNewConfig = new WhatsNewConfig(this);

        boolean hasSavedVersion = whatsNewConfig.hasVersion();

        if(hasSavedVersion) {
            cfg.setSetup(true);
        }
        else {
            cfg.setPracticeEnabled(true);
        }

        if(!cfg.isSetup()) {
            Intent intent = new Intent(this, SetupActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else {
            // When the saved version is older than 30, the "what's new" screen opens and the
            // pending resumeState is left for the resume that follows its return; a fresh install
            // just stores 30 so it never sees that screen.
            int VERSION_CURRENT = 30;
            int savedVersion = whatsNewConfig.getVersion();

            if(hasSavedVersion && VERSION_CURRENT > savedVersion) {
                whatsNewConfig.setVersion(VERSION_CURRENT);
                Intent intent = new Intent(this, WhatsNewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else {
                if(!hasSavedVersion) {
                    whatsNewConfig.setVersion(VERSION_CURRENT);
                }

                // Each case resets resumeState before acting so the action runs only once; when
                // the game fragment is gone, the stats and end-match cases fall back to the menu.
                switch(resumeState) {
                    case LAUNCH_MENU:
                        resumeState = ResumeState.NONE;
                        launchMenu();
                        break;
                    case LAUNCH_STATS:
                        resumeState = ResumeState.NONE;
                        if (cribFragment != null) {
                            cribFragment.launchStats();
                        } else {
                            launchMenu();
                        }
                        break;
                    case END_MATCH:
                        resumeState = ResumeState.NONE;
                        if (cribFragment != null) {
                            cribFragment.endMatch();
                        } else {
                            launchMenu();
                        }
                        break;
                    case REMATCH:
                        resumeState = ResumeState.NONE;
                        if (cribFragment != null) {
                            cribFragment.doRematch();
                        } else {
                            // With no game fragment, a rematch goes through the menu's resume
                            // path; passing null is allowed because that handler never reads its
                            // View.
                            onResumeGameSelected(null);
                        }
                        break;
                    case NONE:
                    default:
                        resumeState = ResumeState.NONE;
                        break;
                }
            }
        }
    }

    /**
     * Start a new or resumed game
     */
    public void onStartGame(boolean isNewGame)
    {
        // Reuses the fragment already registered under "crib_frag" so an existing game is kept,
        // and tells it whether to deal a new game or continue the saved one.
        menuFragment = null;
        cribFragment = (CribFragment) getSupportFragmentManager().findFragmentByTag("crib_frag");
        if(cribFragment == null) {
            cribFragment = new CribFragment();
        }
        cribFragment.setIsNewGame(isNewGame);
        replaceFragment(cribFragment, "crib_frag");
    }

    ////////////////// Crib //////////////////

    public void onOptimalDiscardsDone(View v)
    {
        // Click handlers from the layouts; each forwards to the matching fragment only if that
        // fragment's field is currently set.
        if (cribFragment != null) {
            cribFragment.onOptimalDiscardsDone();
        }
    }

    /**
     * Plays the click sound first, then forwards to settings; this expands the settings panel
     * named by the clicked view.
     */
    public void onExpandPanelClicked(View v)
    {
        playButtonSound();

        if (settingsFragment != null) {
            settingsFragment.onExpandPanelClicked(v);
        }
    }

    /**
     * The help event is logged only when a game screen exists to show it.
     */
    public void onGameHelpClick(View v)
    {
        playButtonSound();

        if (cribFragment != null) {
            selectEvent("Help", "Game Help");
            cribFragment.onGameHelpClick();
        }
    }

    public void onGameHelpDone(View v) {
        playButtonSound();

        if (cribFragment != null) {
            cribFragment.onGameHelpDone();
        }
    }

    ////////////////// Settings //////////////////
    public void onSettingsHelpClicked(View v) {
        playButtonSound();

        if (settingsFragment != null) {
            selectEvent("Help", "Settings Help");
            settingsFragment.onSettingsHelpClicked();
        }
    }

    public void onSettingsHelpDone(View v) {
        playButtonSound();

        if (settingsFragment != null) {
            settingsFragment.onSettingsHelpDone();
        }
    }

    ////////////////// Stats //////////////////
    public void onStatsHelpClicked(View v) {
        playButtonSound();

        if (lifetimeStatsFragment != null) {
            selectEvent("Help", "Stats Help");
            lifetimeStatsFragment.onStatsHelpClicked();
        }
    }

    public void onGameStatsHelpClicked(View v) {
        playButtonSound();

        if (cribFragment != null) {
            selectEvent("Help", "Game Stats Help");
            cribFragment.onGameStatsHelpClicked();
        }
    }

    public void onGameStatsHelpDone(View v) {
        playButtonSound();

        if (cribFragment != null) {
            cribFragment.onGameStatsHelpDone();
        }
    }

    public void onStatsHelpDone(View v) {
        playButtonSound();

        if (lifetimeStatsFragment != null) {
            lifetimeStatsFragment.onStatsHelpDone();
        }
    }

    ////////////////// Nickname edit //////////////////

    /**
     * Saves the nickname if its length is valid, otherwise shows a toast.
     */
    private void setNickname(EditText editText, Button btnEdit)
    {
        // Valid names are 2 to 20 characters inclusive; a valid one is saved under "nickname", the
        // field is locked again, the button text returns to its edit label, the keyboard is hidden
        // and the name is sent as an analytics event.
        String nicknameText = editText.getText().toString();

        if((nicknameText.length() < NICKNAME_MIN) || (nicknameText.length() > NICKNAME_MAX)) {
            Toast t = Toast.makeText(
                    this, getString(R.string.editNicknameToast), Toast.LENGTH_LONG);
            t.setGravity(Gravity.TOP, 0, 0);
            t.show();
        }
        else {
            SharedPreferences.Editor ed;
            ed = getSharedPreferences("Game_Settings", MODE_PRIVATE).edit();
            ed.putString("nickname", nicknameText);
            ed.apply();
            editText.setEnabled(false);
            btnEdit.setText(R.string.editNickname);

            InputMethodManager imm = getInputMethodManager();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            selectEvent("Nickname", nicknameText);
        }
    }

    /**
     * One button toggles editing: when the field is locked it is unlocked, focused and the
     * keyboard forced open, with the button relabeled "done"; when it is already editable the
     * press saves.
     */
    public void onEditNicknameClick(View v)
    {
        playButtonSound();

        final EditText editText = (EditText) findViewById(R.id.editTxtNickName);
        final Button btnEdit = (Button) v;

        if (editText.isEnabled()) {
            setNickname(editText, btnEdit);
        }
        else {
            editText.setEnabled(true);
            editText.requestFocus();

            InputMethodManager imm = getInputMethodManager();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);

            btnEdit.setText(R.string.done);
            // Lets the keyboard's Done action save exactly like the button; other editor actions
            // are returned as unhandled.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v,
                                              int actionId, KeyEvent event)
                {
                    boolean handled = false;

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        setNickname(editText, btnEdit);
                        handled = true;
                    }

                    return handled;
                }
            });
        }
    }

    /**
     * Sound from the speaker button plays before toggling, so muting still clicks and unmuting
     * does not.
     */
    public void onSpeakerClick(View v) {
        playButtonSound();
        toggleSound();
    }

    public void onStatsRatingClicked(View v) {
        playButtonSound();
        if(lifetimeStatsFragment != null) {
            lifetimeStatsFragment.onStatsRatingClicked(v);
        }
    }

    ////////////////// Settings //////////////////


    public void onResetStatsClicked(View v) {
        // Settings handlers for the reset-stats confirmation; the work is done in
        // SettingsFragment.
        playButtonSound();

        if(settingsFragment != null) {
            settingsFragment.onResetStatsClicked();
        }
    }

    public void onOkResetStats(View v) {
        playButtonSound();

        if(settingsFragment != null) {
            settingsFragment.onOkResetStats();
        }
    }

    public void onCancelResetStats(View v) {
        playButtonSound();

        if(settingsFragment != null) {
            settingsFragment.onCancelResetStats();
        }
    }

    /**
     * A Done button behaves exactly like the back key for the current screen.
     */
    public void onDone(View v) {
        onBackPressed();
    }

    /**
     * New game clicked
     */
    public void onNewGameSelected(View v)
    {
        // Menu handlers play the click and log the choice, then forward to the menu fragment when
        // it is shown.
        playButtonSound();
        selectEvent("Menu", "New Game");

        if (menuFragment != null) {
            menuFragment.onNewGameSelected();
        }
    }

    public void onResumeGameSelected(View v)
    {
        playButtonSound();
        selectEvent("Menu", "Resume Game");

        if (menuFragment != null) {
            menuFragment.onResumeGameSelected();
        }
    }

    /**
     * Leaving the menu clears menuFragment, then reuses or creates the stats fragment under the
     * "stats_frag" tag.
     */
    public void onLifetimeStatsSelected(View v)
    {
        playButtonSound();

        menuFragment = null;
        selectEvent("Menu", "Stats");
        lifetimeStatsFragment = (StatsFragment) getSupportFragmentManager().findFragmentByTag("stats_frag");
        if(lifetimeStatsFragment == null) {
            lifetimeStatsFragment = new StatsFragment();
        }
        replaceFragment(lifetimeStatsFragment,"stats_frag");
    }

    /**
     * Same pattern as the stats screen, using the "settings_frag" tag.
     */
    public void onSettingsSelected(View v)
    {
        playButtonSound();

        menuFragment = null;
        selectEvent("Menu", "Settings");
        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings_frag");
        if(settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        replaceFragment(settingsFragment,"settings_frag");
    }

    /**
     * Player chose to concede the match.
     */
    public void onTakeLossPressed(View v)
    {
        // Conceding is handled by the menu fragment; the cancel handler below dismisses that
        // choice.
        playButtonSound();

        if (menuFragment != null) {
            menuFragment.onTakeLossPressed();
        }
    }

    public void onCancelTakeLossPressed(View v)
    {
        playButtonSound();

        if (menuFragment != null) {
            menuFragment.onCancelTakeLossPressed();
        }
    }

    /**
     * Called when player has won or lost the match
     */
    public void onEndGame(Score.SkunkState skunkState)
    {
        // Uploads stats only when upload is enabled and practice is off, cancelling any earlier
        // unfinished upload first so only one task runs; the game-over screen opens either way.
        GlobalConfig cfg = new GlobalConfig(this);
        if (cfg.isUploadEnabled() && !cfg.isPracticeEnabled()) {
            cancelUpload();
            statsUploadTask = StatsUploader.uploadStats(this);
        }
        launchGameOver(skunkState);
    }

    /**
     * GOT_SKUNKED, GOT_DB_SKUNKED and LOST open the losing screen; every other state, SKUNKED_OPP
     * included, opens the winning screen. The state is passed along as the "skunkState" extra.
     */
    private void launchGameOver(Score.SkunkState skunkState)
    {
        Intent intent;
        Class activityClass;

        switch (skunkState) {
            case GOT_SKUNKED:
            case GOT_DB_SKUNKED:
            case LOST:
                activityClass = GameLoseActivity.class;
                break;
            default:
                activityClass = GameWinActivity.class;
                break;
        }

        intent = new Intent(this, activityClass);
        intent.putExtra("skunkState", skunkState);
        startActivityForResult(intent, GAME_OVER_REQ);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * cancel(true) also interrupts the task's thread if it is running; a finished task is left
     * alone.
     */
    private void cancelUpload()
    {
        if ((statsUploadTask != null) &&
                statsUploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            statsUploadTask.cancel(true);
        }
    }

    /**
     * Logs a Firebase SELECT_CONTENT event with the content type and item id.
     */
    public void selectEvent(String contentType, String itemId)
    {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
    }

    /**
     * Logs a Firebase POST_SCORE event carrying the score and level.
     */
    public void scoreEvent(long score, long level, boolean forceLoss)
    {
        Bundle b = new Bundle();
        b.putLong(FirebaseAnalytics.Param.SCORE, score);
        b.putLong(FirebaseAnalytics.Param.LEVEL, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.POST_SCORE, b);
    }


    ////////////////// Utilities //////////////////

    private void launchMenu()
    {
        // Reuses the menu fragment registered under "menu_frag" when the fragment manager still
        // holds one.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("menu_frag");
        if(menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        replaceFragment(menuFragment,"menu_frag");
    }

    /**
     * Updates currentFragment before the transaction commits, so onBackPressed and the handlers
     * see the new screen at once; slide animations are set and the transaction is added to the
     * back stack.
     */
    private void replaceFragment(Fragment newFragment, String tag)
    {
        currentFragment = newFragment;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
        ft.replace(R.id.cribPlusRoot, newFragment, tag);
        currentTag = tag;
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Sets the background image based on user preference
     */
    private void setBackground()
    {
        // Falls back to the default index when the stored one is outside BACKGROUND_IDS, and to
        // index 0 if the default is out of range too.
        SharedPreferences sp = getSharedPreferences("Game_Settings", MODE_PRIVATE);
        int bgSetting = sp.getInt("background_setting", SettingsFragment.BACKGROUND_DEFAULT);
        int backgroundID;

        if(bgSetting < SettingsFragment.BACKGROUND_IDS.length) {
            backgroundID = SettingsFragment.BACKGROUND_IDS[sp.getInt("background_setting", SettingsFragment.BACKGROUND_DEFAULT)];
        }
        else if(SettingsFragment.BACKGROUND_DEFAULT < SettingsFragment.BACKGROUND_IDS.length) {
            backgroundID = SettingsFragment.BACKGROUND_IDS[SettingsFragment.BACKGROUND_DEFAULT];
        } else {
            backgroundID = SettingsFragment.BACKGROUND_IDS[0];
        }

        setBg(backgroundID);
    }

    /**
     * Waits for the next global layout so the container has a real width and height to size the
     * bitmap, removes the listener at once so the background is decoded only once, and retries at
     * half resolution (sample 2) if decoding at full size runs out of memory.
     */
    public void setBg(final int resId)
    {
        final View v = CribPlusActivity.this.findViewById(R.id.cribPlusContainer);

        ViewTreeObserver vto = v.getViewTreeObserver();

        if(vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        //noinspection deprecation
                        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Retry with a smaller sample size if memory runs out
                    try {
                        setSampledBackground(v, resId, 1);
                    }
                    catch (OutOfMemoryError e) {
                        setSampledBackground(v, resId, 2);
                    }
                } //public void onGlobalLayout()
            });
        }
    }

    /**
     * Decodes the resource scaled to the view's current size with the given sample size and sets
     * it as the view's background.
     */
    void setSampledBackground(View v, int resID, int inSample)
    {
        Bitmap b = CardBitMaps.decodeSampledBitmapFromResource(getResources(), resID,
                v.getWidth(), v.getHeight(), inSample);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(new BitmapDrawable(this.getResources(), b));
        }
        else {
            //noinspection deprecation
            v.setBackgroundDrawable(new BitmapDrawable(b));
        }
    }

    private InputMethodManager getInputMethodManager()
    {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The nickname field exists only while the settings screen's layout is shown, so it may be
     * null here.
     */
    private void hideKeyboard()
    {
        // If user never clicks onEditNicknameClick, editText won't be shown
        EditText editText = (EditText) findViewById(R.id.editTxtNickName);
        if(editText != null) {
            InputMethodManager imm = getInputMethodManager();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * A missing nickname gets a generated one. Otherwise, on the one run before "nick_name_check"
     * is written, a name of the form "User" plus exactly five digits, such as "User12345", is
     * replaced with a generated one.
     */
    private void setDefaultNickname()
    {
        String nickname;
        SharedPreferences sp = getSharedPreferences("Game_Settings", MODE_PRIVATE);

        if(!sp.contains("nickname")) {
            SharedPreferences.Editor ed = getSharedPreferences("Game_Settings", MODE_PRIVATE).edit();
            ed.putString("nickname", generateNickname());
            ed.apply();
        }
        else if(!sp.contains("nick_name_check")) {
            nickname = sp.getString("nickname", "");
            SharedPreferences.Editor ed = getSharedPreferences("Game_Settings", MODE_PRIVATE).edit();

            if(nickname.matches("^User[0-9][0-9][0-9][0-9][0-9]$"))     {
                ed.putString("nickname", generateNickname());
            }
            ed.putInt("nick_name_check", 1);
            ed.apply();
        }
    }

    /**
     * Picks a first word, keeps only the last words that fit within NICKNAME_MAX together with the
     * space, and picks one of those. Example: "Captain" is 7 characters, so fl is 8 and a last
     * word of up to 12 characters passes. (int)(size * nextDouble()) gives an index from 0 to size
     * - 1 because nextDouble is below 1.
     */
    private String generateNickname()
    {
        Random r = new Random(System.currentTimeMillis());

        int firstIndex = (int)(first.length * r.nextDouble());
        String f = first[firstIndex];

        ArrayList<String> lastAL = new ArrayList<>();

        int fl = f.length() + 1;

        for(String aLast : last) {
            if( fl + aLast.length() <= NICKNAME_MAX){
                lastAL.add(aLast);
            }
        }

        int lastIndex = (int)(lastAL.size() * r.nextDouble());

        String l = lastAL.get(lastIndex);

        return f + " " + l;
    }

    /**
     * Returns null when no game fragment exists.
     */
    public CardBitMaps getCardBitMaps()
    {
        return cribFragment == null ? null : cribFragment.getCardBitMaps();
    }

    /**
     * Flips the in-memory flag, starts or joins the sound thread to match, saves the muted setting
     * and updates the speaker icon.
     */
    private void toggleSound()
    {
        playSounds = !playSounds;

        if(playSounds) {
            startSoundThread();
        }
        else {
            stopSoundThread();
        }
        cfg.setMuted(!playSounds);

        setMute();
    }

    /**
     * Shows speaker_icon while sounds are off and mute_icon while they are on.
     */
    private void setMute()
    {
        TintableImageView btnMute;

        btnMute = (TintableImageView) findViewById(R.id.btnMute);

        if(!playSounds) {
            btnMute.setImageResource(R.drawable.speaker_icon);
        }
        else {
            btnMute.setImageResource(R.drawable.mute_icon);
        }
    }

    /**
     * Every button handler calls this; the menu click sound is requested through the sound thread.
     */
    public void playButtonSound()
    {
        playSound(MENU_SOUND_1);
    }

    /**
     * Ends the thread's loop, then keeps joining until the join succeeds even if interrupted, so
     * the SoundPool has been released before soundThread is set to null.
     */
    private void stopSoundThread()
    {
        if(soundThread != null) {
            soundThread.setRunning(false);

            boolean retry = true;

            while (retry) {
                try {
                    soundThread.join();
                    retry = false;
                    soundThread = null;
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * threadIsRunning is set before start so the loop in run does not exit on its first check.
     */
    private void startSoundThread()
    {
        soundThread = new SoundThread(this);

        soundThread.setRunning(true);
        soundThread.start();
    }

    /**
     * Requests are dropped when no thread exists or it is stopping; otherwise the request is only
     * recorded and the thread plays it.
     */
    public void playSound(int sound)
    {
        if( (soundThread != null) && soundThread.threadIsRunning) {
            soundThread.play(sound);
        }
    }

    /**
     * Owns the SoundPool on its own thread; the UI thread writes the requested id into sound, and
     * run picks it up, plays it and resets it to 0.
     */
    public class SoundThread extends Thread
    {
        private SoundPool soundPool;
        /**
         * soundPoolMap maps this activity's sound ids to SoundPool sample ids; streamMap maps them
         * to the stream last played for each id.
         */
        private SparseIntArray soundPoolMap;
        private SparseIntArray streamMap;
        // Volatile, so the spinning loop in run sees each request and the stop made by another thread.
        private volatile int sound;
        private volatile boolean threadIsRunning;
        Activity activity;
        boolean loaded = false;
        /**
         * With one stream, a new play can displace the sound that is still playing.
         */
        static final int MAX_STREAMS = 1;

        public SoundThread(Activity activity) {
            this.activity = activity;
            sound = 0;
            threadIsRunning = false;
        }

        void setRunning(boolean running) {
            threadIsRunning = running;
        }

        @Override
        public void run() {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(MAX_STREAMS)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
            }

            // Each sample is loaded on this thread before the loop starts; the second copy of each
            // pair loads the same file again so it has its own sample id.
            this.streamMap = new SparseIntArray();
            this.soundPoolMap = new SparseIntArray();
            this.soundPoolMap.put(SHUFFLE_SOUND, soundPool.load(this.activity, R.raw.shuffle_1, 1));
            this.soundPoolMap.put(SPREAD_SOUND_1, soundPool.load(this.activity, R.raw.spread_1, 1));
            this.soundPoolMap.put(SPREAD_SOUND_2, soundPool.load(this.activity, R.raw.spread_1, 1));
            this.soundPoolMap.put(PLAY_SOUND_1, soundPool.load(this.activity, R.raw.card_slide_5, 1));
            this.soundPoolMap.put(PLAY_SOUND_2, soundPool.load(this.activity, R.raw.card_slide_5, 1));
            this.soundPoolMap.put(FLIP_SOUND_1, soundPool.load(this.activity, R.raw.card_slide_5, 1));
            this.soundPoolMap.put(MENU_SOUND_1, soundPool.load(this.activity, R.raw.menu_click, 1));
            this.soundPoolMap.put(CHAT_SOUND_1, soundPool.load(this.activity, R.raw.bubble_pop, 1));
            this.soundPoolMap.put(MENU_SOUND_2, soundPool.load(this.activity, R.raw.menu_click, 1));
            this.soundPoolMap.put(CHAT_SOUND_2, soundPool.load(this.activity, R.raw.bubble_pop, 1));

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }
            });

            // currentSound is the id last handled and drives the alternation below;
            // currentPriority rises with each play so the newest sound ranks highest when
            // SoundPool must drop a stream.
            int currentSound = 0;
            int currentPriority = 1;

            // Polls continuously until setRunning(false); a request made while isResumed is false
            // waits and plays once the activity is started again.
            while (threadIsRunning) {
                // Example: two PLAY_SOUND_1 requests in a row play 41 then 42; a third plays 41
                // again since currentSound is then 42.
                if(sound != 0 && isResumed) {
                    // Alternate between two copies of a repeated sound so the second doesn't cut off the first
                    if(sound == PLAY_SOUND_1 && currentSound == PLAY_SOUND_1) {
                        sound = PLAY_SOUND_2;
                    }
                    else if(sound == SPREAD_SOUND_1 && currentSound == SPREAD_SOUND_1) {
                        sound = SPREAD_SOUND_2;
                    }
                    else if(sound == MENU_SOUND_1 && currentSound == MENU_SOUND_1) {
                        sound = MENU_SOUND_2;
                    }
                    else if(sound == CHAT_SOUND_1 && currentSound == CHAT_SOUND_1) {
                        sound = CHAT_SOUND_2;
                    }
                    currentSound = sound;

                    // A request that arrives while muted is still cleared, so it does not play
                    // later after unmuting.
                    if(playSounds) {
                        AudioManager mgr = (AudioManager) CribPlusActivity.this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        int volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

                        // Any stream still playing for the same id is stopped before that sample
                        // is played again.
                        int soundId = soundPoolMap.get(sound);
                        int streamId = streamMap.get(sound, -1);

                        if(streamId != -1) {
                            soundPool.stop(streamId);
                        }

                        streamId = soundPool.play(soundId, volume, volume, currentPriority++, 0, 1.0f);

                        streamMap.put(sound, streamId);
                    }
                    sound =0;
                }
            }

            // Released here, on the thread that created the pool, after the loop ends.
            soundPool.release();
        }

        /**
         * Only the latest request is kept; a request written before the thread reads the previous
         * one replaces it.
         */
        public void play(int sound)
        {
            this.sound = sound;
        }
    }

    /**
     * Stored by ordinal under RATE_KEY, so the order of these values must stay fixed.
     */
    public enum RateState {
        NONE,
        RATE,
        NO_THANKS,
        LATER
    }
}
