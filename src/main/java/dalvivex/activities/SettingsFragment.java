/*
 * Runs a settings screen hosted by CribPlusActivity. The fragment inflates its layout, waits for
 * the first global layout pass, and then fills the radio buttons, check boxes, nickname field and
 * selected-background thumbnail from GlobalConfig. Tapping a header button opens its panel and
 * closes the others, and the card-back or background image grid is built the first time its panel
 * opens. A pick from either grid is saved at once, but difficulty, count mode, orientation and the
 * two check boxes are written to GlobalConfig only when onDone runs. Each user choice is also
 * passed to the host activity's selectEvent, and a confirm modal guards the deletion of stored
 * lifetime statistics.
 */
package dalvivex.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import lanmetor.factory.CardBitMaps;
import lanmetor.settings.ImageItem;
import lanmetor.settings.ImageViewAdapter;
import lanmetor.utils.GlobalConfig;

import dalvivex.R;

import java.util.ArrayList;

import model.LifetimeStats;

import view.TintableImageView;

/**
 * All view lookups go through settingsView, so any helper that calls findViewById needs
 * onCreateView to have run first. cfg is created only in init, so handlers that use it rely on the
 * first layout pass having happened.
 */
public class SettingsFragment extends Fragment {

    /**
     * Preference key names exposed to other code; no method in this class reads them.
     */
    public static final String SPEED_SETTING = "speed_setting";
    public static final String BACKGROUND_SETTING = "background_setting";
    public static final String BACK_OF_CARD_SETTING = "Back_Of_Card_Setting";
    public static final int SPEED_FASTER = 1;
    /**
     * Fallback background index, used when a stored or picked index falls outside BACKGROUND_IDS;
     * 4 selects the fifth entry.
     */
    public static final int BACKGROUND_DEFAULT = 4;
    /**
     * Full-size backgrounds. The grid shows BACKGROUND_THUMB_IDS but setBackground loads from this
     * array by the same index, so both arrays must keep the same length and order.
     */
    public static final int[] BACKGROUND_IDS = {
            R.drawable.bg_forest_velvet,
            R.drawable.bg_maroon_velvet,
            R.drawable.bg_red_velvet,
            R.drawable.bg_wood_dark,
            R.drawable.bg_cribtable_wood,
            R.drawable.bg_wood_table_vert,
            R.drawable.bg_mesh_metal,
            R.drawable.bg_lace,
            R.drawable.bg_fuchsia_sequin,
            R.drawable.bg_velvtext,
            R.drawable.bg_velvtext_red,
            R.drawable.bg_purple_velvet,
    };
    public static final int[] BACKGROUND_THUMB_IDS = {
        R.drawable.bg_forest_velvet_thumb,
        R.drawable.bg_maroon_velvet_thumb,
        R.drawable.bg_red_velvet_thumb,
        R.drawable.bg_wood_dark_thumb,
        R.drawable.bg_cribtable_wood_thumb,
        R.drawable.bg_wood_table_vert_thumb,
        R.drawable.bg_mesh_metal_thumb,
        R.drawable.bg_lace_thumb,
        R.drawable.bg_fuchsia_sequin_thumb,
        R.drawable.bg_velvtext_thumb,
        R.drawable.bg_velvtext_red_thumb,
        R.drawable.bg_purple_velvet_thumb,
    };
    /**
     * Created in init; stays null until the first layout pass has run.
     */
    private GlobalConfig cfg;
    private View settingsView;
    /**
     * Both grids stay null until their panel is first opened and are reset to null in onPause, so
     * the grid and its bitmaps are built again the next time the panel opens after a pause.
     */
    private GridView gridView = null;
    private GridView gridViewBackgrounds = null;
    /**
     * Range-checked index of the background now applied; setBackgroundSetting compares against it
     * to skip reapplying the same choice.
     */
    private int backgroundIndex;

    /**
     * Set by onSettingsHelpClicked and cleared by onSettingsHelpDone; nothing in this class reads
     * it.
     */
    public boolean helpShowing = false;
    /**
     * Panels that expandPanel closes when a different one opens. The practice panel is not listed,
     * so opening another panel leaves it as it is.
     */
    static final int[] panelIds = {
            R.id.difficulty,
            R.id.countMode,
            R.id.statsPanel,
            R.id.cardBack,
            R.id.background,
            R.id.orientation,
    };

    /**
     * Only inflates the layout; all wiring waits until onActivityCreated has seen a layout pass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        settingsView = inflater.inflate(R.layout.settings2, container, false);

        return settingsView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // The listener removes itself before calling init, so init runs once per created view
        // rather than on every later layout pass.
        ViewTreeObserver vto = settingsView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16; older releases need
                    // the deprecated removeGlobalOnLayoutListener spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        settingsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        settingsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    init();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        gridView = null;
        gridViewBackgrounds = null;
    }


    /**
     * cfg must be assigned first, because each of the following setters reads from it.
     */
    private void init() {
        cfg = new GlobalConfig(getActivity());

        setBackgroundSpinnerFromSetting();
        setOrientationFromSetting();
        setDifficultySpinnerFromSetting();
        setCountModeSpinnerFromSetting();

        final EditText editText = (EditText) findViewById(R.id.editTxtNickName);
        editText.setText(cfg.getNickname());

        final CheckBox enableUpload = (CheckBox) findViewById(R.id.chkEnableUpload);
        enableUpload.setChecked(cfg.isUploadEnabled());
        // A click only enables the nickname edit button and reports the change; the checked state
        // itself is saved in onDone.
        enableUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Button b = (Button) findViewById(R.id.btnEditNickName);
                b.setEnabled(enableUpload.isChecked());

                selectEvent("Enable Ratings", "" + enableUpload.isChecked());
            }
        });

        final CheckBox chkPractice = (CheckBox) findViewById(R.id.chkPractice);
        chkPractice.setChecked(cfg.isPracticeEnabled());
        // Reports the toggle only; the value is written to cfg in onDone.
        chkPractice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectEvent("Enable Practice", "" + chkPractice.isChecked());
            }
        });
        setCheckListenerForAnalytics();
    }

    /**
     * Casts the host to CribPlusActivity, so this throws ClassCastException under any other
     * activity.
     */
    public void selectEvent(String contentType, String itemId) {

        ((CribPlusActivity) getActivity()).selectEvent(contentType, itemId);
    }

    /**
     * Each header button is a ViewGroup whose child at index 1 is the open icon and index 2 the
     * close icon. A GONE close icon means the panel is shut, so the click opens it. For example,
     * tapping backgroundBtn while shut sets expand to true, opens the background panel, closes the
     * others and builds the background grid once.
     */
    public void onExpandPanelClicked(View v) {

        int id = v.getId();

        ViewGroup btn = (ViewGroup) findViewById(id);
        View iconOpen = btn.getChildAt(1);
        View iconClose = btn.getChildAt(2);

        boolean expand = false;
        if (iconClose.getVisibility() == View.GONE) {
            iconOpen.setVisibility(View.GONE);
            iconClose.setVisibility(View.VISIBLE);
            expand = true;
        } else {
            iconOpen.setVisibility(View.VISIBLE);
            iconClose.setVisibility(View.GONE);
        }

        // The icons have already been swapped by this point, so an id missing from this switch
        // changes the icons but opens no panel.
        switch (id) {
            case R.id.practiceBtn:
                toggleExpand(R.id.practicePanel, expand);
                break;
            case R.id.difficultyBtn:
                toggleExpand(R.id.difficulty, expand);
                break;
            case R.id.countModeBtn:
                toggleExpand(R.id.countMode, expand);
                break;
            case R.id.statsPanelBtn:
                toggleExpand(R.id.statsPanel, expand);
                break;
            case R.id.cardBackBtn:
                toggleExpand(R.id.cardBack, expand);
                // The grid is built even when the click is closing the panel, as long as it has
                // not been built since the last pause.
                if (gridView == null) {
                    initBackOfCards();
                }
                break;
            case R.id.backgroundBtn:
                toggleExpand(R.id.background, expand);
                if (gridViewBackgrounds == null) {
                    initBackground();
                }
                break;
            case R.id.orientationBtn:
                toggleExpand(R.id.orientation, expand);
                break;
            default:
                return;
        }

    }

    private void toggleExpand(int id, boolean expand) {
        if (expand) {
            expandPanel(id);
        } else {
            collapsePanel(id);
        }
    }

    /**
     * Adds a listener to the LayoutTransition of llAnimateView. That layout must have
     * layout-change animation enabled, because getLayoutTransition otherwise returns null.
     */
    private void doScroll(View v) {

        LinearLayout ll = (LinearLayout) findViewById(R.id.llAnimateView);
        LayoutTransition layoutTransition = ll.getLayoutTransition();

        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

                // Once the animated layout change finishes, this asks the parent to bring the
                // expanded panel into view. The panel's own appearing ends last, and with it this
                // listener.
                v.getParent().requestChildFocus(v, v);
                if (view == v) {
                    transition.removeTransitionListener(this);
                }

            }
        });
    }

    /**
     * doScroll runs before the visibility change, so the listener is registered before the
     * transition for this panel starts.
     */
    private void expandPanel(int id) {

        final View v = findViewById(id);

        doScroll(v);

        v.setVisibility(View.VISIBLE);

        for (int panelId : panelIds) {

            if (panelId != id) {
                collapsePanel(panelId);
                // If a panel has no mapped button, the id stays -1. findViewById(-1) returns null,
                // and the null check below skips it.
                int btnId = -1;
                switch (panelId) {
                    case R.id.difficulty:
                        btnId = R.id.difficultyBtn;
                        break;
                    case R.id.countMode:
                        btnId = R.id.countModeBtn;
                        break;
                    case R.id.statsPanel:
                        btnId = R.id.statsPanelBtn;
                        break;
                    case R.id.cardBack:
                        btnId = R.id.cardBackBtn;
                        break;
                    case R.id.background:
                        btnId = R.id.backgroundBtn;
                        break;
                    case R.id.orientation:
                        btnId = R.id.orientationBtn;
                        break;
                    default:
                        break;
                }
                ViewGroup btn = (ViewGroup) findViewById(btnId);
                if (btn != null) {
                    // Puts every other header back into its closed-icon state so that it matches
                    // the panel just closed.
                    btn.getChildAt(1).setVisibility(View.VISIBLE);
                    btn.getChildAt(2).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * No null check: every id passed here must exist in the inflated layout.
     */
    private void collapsePanel(int id) {

        View v = findViewById(id);
        v.setVisibility(View.GONE);
    }

    public void onSettingsHelpClicked() {
        helpShowing = true;

        final View v = findViewById(R.id.settingsHelp);
        v.setVisibility(View.VISIBLE);

        // The help view is made visible before its slide-in starts, so the animation has something
        // to draw.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
        v.startAnimation(animation);

    }

    public void onSettingsHelpDone() {
        helpShowing = false;

        final View v = findViewById(R.id.settingsHelp);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
        animation.setAnimationListener(new Animation.AnimationListener() {

            // close the help modal after animation ends
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The hide is posted to the current thread's message queue instead of being done
                // inside onAnimationEnd. This way the visibility change takes effect after the
                // animation callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }

    /**
     * Static helpers that delegate to GlobalConfig, so other code can read these settings without
     * this fragment.
     */
    public static Statics.Difficulty getDifficulty(Activity activity) {

        return GlobalConfig.getDifficulty(activity);
    }

    public static Statics.CountMode getCountMode(Activity activity) {

        return GlobalConfig.getCountMode(activity);
    }

    /**
     * Searches only this fragment's view tree. It returns null for ids outside the settings2
     * layout and throws NullPointerException if called before onCreateView.
     */
    private View findViewById(int id) {
        return settingsView.findViewById(id);
    }

    private ArrayList<ImageItem> getCardBackItems() {

        // we need to do this programatically since the layout is not necessarily
        // in the form it will be sized based on the design....
        // so we have to explicitly create the size here...
        int w = settingsView.getWidth();
        // Four cards across the fragment width. For example, a width of 1080 gives calcW 270, and
        // calcH follows the card aspect ratio. The multiplication happens before the integer
        // division to keep precision.
        int calcW = w / 4;
        int calcH = (calcW * CardBitMaps.CARD_HEIGHT) / CardBitMaps.CARD_WIDTH;

        ArrayList<ImageItem> imageItems = new ArrayList<>();
        // Starts at 1 and is raised to 2 only after an OutOfMemoryError.
        int initInSampleSize = 1;

        Resources res = getResources();
        // Loads the 13 card backs at indexes 0 to 12; position i in the grid is later stored as
        // the back-of-card setting.
        for (int i = 0; i < 13; i++) {

            try {
                Bitmap region = CardBitMaps.getBackOfCard(res, i, calcW, calcH, initInSampleSize);
                imageItems.add(new ImageItem(region, "Image#" + i));
            } catch (OutOfMemoryError e) {
                // out of memory: reload all card backs at a smaller sample size
                System.gc();
                // After the first failure the partial list is discarded, all 13 backs are loaded
                // again at sample size 2, and the break ends the outer loop. An OutOfMemoryError
                // thrown in this inner loop is not caught here.
                initInSampleSize = 2;

                imageItems = new ArrayList<>();

                for (int j = 0; j < 13; j++) {
                    Bitmap region = CardBitMaps.getBackOfCard(res, j, calcW, calcH, initInSampleSize);
                    imageItems.add(new ImageItem(region, "Image#" + j));
                }
                break;
            }

        }

        return imageItems;
    }

    private void initBackOfCards() {

        final View backOfCardGridContainer = findViewById(R.id.cardBackGrid);

        gridView = (GridView) backOfCardGridContainer.findViewById(R.id.gridCardBack);
        final ImageViewAdapter gridAdapter = new ImageViewAdapter(getActivity(), R.layout.grid_image_layout, getCardBackItems());
        gridView.setAdapter(gridAdapter);

        // Returning true consumes every touch on the overlay container, so taps do not reach the
        // settings views underneath.
        backOfCardGridContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // intercept touch events
            }
        });

        TintableImageView doneButton = (TintableImageView) backOfCardGridContainer.findViewById(R.id.doneCardBack);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doCloseAnimation(backOfCardGridContainer, R.anim.slide_right_close);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid highlight is updated before the setting is stored, so the visible
                // selection and the saved index stay in step.
                gridAdapter.selectedPosition(position);
                gridAdapter.notifyDataSetChanged();
                setBackOfCardSetting(position);
            }
        });

        // Restores the stored card back as both the scroll position and the highlighted cell.
        int cardIndex = cfg.getBackOfCard();

        gridView.setSelection(cardIndex);
        gridAdapter.selectedPosition(cardIndex);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes every background thumbnail in BACKGROUND_THUMB_IDS order, so position i in the grid
     * matches BACKGROUND_IDS[i].
     */
    private ArrayList<ImageItem> getBackgroundItems() {

        ArrayList<ImageItem> imageItems = new ArrayList<>();

        for (int i = 0; i < BACKGROUND_THUMB_IDS.length; i++) {

            Bitmap bg = BitmapFactory.decodeResource(getResources(), BACKGROUND_THUMB_IDS[i]);
            imageItems.add(new ImageItem(bg, "Image#" + i));
        }

        return imageItems;
    }

    private void initBackground() {

        final View backgroundGridContainer = findViewById(R.id.backgroundGrid);

        // This container reuses the ids gridCardBack and doneCardBack, so lookups are scoped to
        // backgroundGridContainer to get this panel's copies.
        gridViewBackgrounds = (GridView) backgroundGridContainer.findViewById(R.id.gridCardBack);
        final ImageViewAdapter gridAdapterBackgrounds = new ImageViewAdapter(getActivity(), R.layout.grid_image_bg, getBackgroundItems());
        gridViewBackgrounds.setAdapter(gridAdapterBackgrounds);

        ImageView selectedImage = (ImageView) backgroundGridContainer.findViewById(R.id.imageSelected);
        // CENTER_CROP fills the preview frame with the chosen thumbnail, cropping it instead of
        // letting it show with a gap.
        selectedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        backgroundGridContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // intercept touch events
            }
        });

        TintableImageView doneButton = (TintableImageView) backgroundGridContainer.findViewById(R.id.doneCardBack);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doCloseAnimation(backgroundGridContainer, R.anim.slide_left_close);
            }
        });

        gridViewBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                gridAdapterBackgrounds.selectedPosition(position);
                gridAdapterBackgrounds.notifyDataSetChanged();
                setBackgroundSetting(position);
            }
        });

        // Uses the raw stored index for the highlighted cell; backgroundIndex holds the
        // range-checked copy.
        int bgIndex = cfg.getBackground();

        gridViewBackgrounds.setSelection(bgIndex);
        gridAdapterBackgrounds.selectedPosition(bgIndex);
        gridAdapterBackgrounds.notifyDataSetChanged();
    }

    /**
     * Plays the given close animation and hides the view only after the animation ends, posting
     * the hide in the same way as onSettingsHelpDone.
     */
    private void doCloseAnimation(final View v, int animId) {

        Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
        animation.setAnimationListener(new Animation.AnimationListener() {

            // hide the view after animation ends
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }

    /**
     * Only shows the confirm modal; the deletion happens in onOkResetStats.
     */
    public void onResetStatsClicked() {

        findViewById(R.id.resetWarningModal).setVisibility(View.VISIBLE);
    }

    /**
     * Deletes every stats key built from two fixed name prefixes and three level keys. Each is
     * deleted on its own and again with each of the three count-mode names appended: 2 × 3 × (1 +
     * 3) = 24 delete calls. Any exception stops the loop where it happens and shows the failure
     * toast, and keys already deleted stay deleted.
     */
    public void onOkResetStats() {

        findViewById(R.id.resetWarningModal).setVisibility(View.GONE);

        Context context = getContext();

        try {
            // delete the stats files ...
            String p1Name = "Kiddo";
            String p2Name = "Grandpa";
            String[] levelKeys = new String[]{
                    "BEGINNER_KEY",
                    "INTERMEDIATE_KEY",
                    "ADVANCED_KEY",
            };

            // The count-mode suffixes come from the enum's toString, so renaming an enum constant
            // changes which stored keys get deleted.
            String[] modeKeys = new String[]{
                    Statics.CountMode.AUTO.toString(),
                    Statics.CountMode.MANUAL.toString(),
                    Statics.CountMode.MUGGINS.toString(),
            };

            for (String key : levelKeys) {

                LifetimeStats.deleteStats(context, p1Name + key);
                LifetimeStats.deleteStats(context, p2Name + key);

                for (String modeKey : modeKeys) {
                    LifetimeStats.deleteStats(context, p1Name + key + modeKey);
                    LifetimeStats.deleteStats(context, p2Name + key + modeKey);
                }
            }

            String msg = getResources().getString(R.string.delete_stats_success);

            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
            toast.show();

            // Reported only when every deletion succeeded; the catch block reports nothing.
            selectEvent("Reset Stats", "reset");

        } catch (Exception e) {
            String msg = getResources().getString(R.string.delete_stats_fail);

            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void onCancelResetStats() {

        findViewById(R.id.resetWarningModal).setVisibility(View.GONE);
    }

    /**
     * Maps the stored index to a button: 0 is auto, 2 is muggins, and any other value, including
     * out-of-range ones, is manual. onDone saves the button's child index, so the buttons in
     * countModeGrp must stay in the order auto, manual, muggins.
     */
    private void setCountModeSpinnerFromSetting() {
        int index = cfg.getCountMode();

        switch (index) {
            case 0:
                RadioButton rbAuto = (RadioButton) findViewById(R.id.auto);
                rbAuto.setChecked(true);
                break;
            case 2:
                RadioButton rbMuggins = (RadioButton) findViewById(R.id.muggins);
                rbMuggins.setChecked(true);
                break;
            default:
                RadioButton rbMan = (RadioButton) findViewById(R.id.manual);
                rbMan.setChecked(true);
        }
    }

    /**
     * An index outside 0 to 2 is replaced by the default's ordinal. After that, 0 is easy, 2 is
     * hard and anything else is medium, which must match the child order onDone saves.
     */
    private void setDifficultySpinnerFromSetting() {
        int index = cfg.getDifficulty();

        if (index < 0 || index > 2) {
            index = Statics.difficultyDefault.ordinal();
        }

        switch (index) {
            case 0:
                RadioButton rbEasy = (RadioButton) findViewById(R.id.easy);
                rbEasy.setChecked(true);
                break;
            case 2:
                RadioButton rbHard = (RadioButton) findViewById(R.id.hard);
                rbHard.setChecked(true);
                break;
            default:
                RadioButton rbMed = (RadioButton) findViewById(R.id.med);
                rbMed.setChecked(true);
        }
    }

    /**
     * Checks portrait or landscape according to the stored flag.
     */
    private void setOrientationFromSetting() {

        boolean isPortrait = cfg.isPortrait();
        RadioButton o = isPortrait ? (RadioButton) findViewById(R.id.portrait)
                : (RadioButton) findViewById(R.id.landscape);
        o.setChecked(true);
    }

    /**
     * Clamps the stored index into BACKGROUND_IDS. For example, a stored 15 with 12 entries
     * becomes 4, and so does -1.
     */
    private void setBackgroundSpinnerFromSetting() {

        backgroundIndex = cfg.getBackground();
        if (backgroundIndex < 0 || backgroundIndex > BACKGROUND_IDS.length - 1) {
            backgroundIndex = BACKGROUND_DEFAULT;
        }

        // set the selected image ...
        View backgroundGridContainer = findViewById(R.id.backgroundGrid);
        ImageView selectedImage = (ImageView) backgroundGridContainer.findViewById(R.id.imageSelected);
        selectedImage.setImageResource(BACKGROUND_THUMB_IDS[backgroundIndex]);
    }

    private void setBackgroundSetting(int selectedPosition) {

        // Picking the background already applied does nothing: it is not reapplied, saved or
        // reported.
        if (backgroundIndex == selectedPosition) {
            // do not change the background
            return;
        }

        // Grid positions always lie within the thumbnail array, but out-of-range values still fall
        // back to BACKGROUND_DEFAULT. This keeps setBackground's array access in bounds.
        backgroundIndex = selectedPosition > -1
                && selectedPosition < BACKGROUND_IDS.length
                ? selectedPosition : BACKGROUND_DEFAULT;

        setBackground(backgroundIndex);
        cfg.setBackground(backgroundIndex);

        // Reports the raw grid position, not the clamped backgroundIndex.
        selectEvent("Background", "background_" + selectedPosition);
    }

    /**
     * Unlike the radio groups, the card-back choice is saved the moment it is picked.
     */
    private void setBackOfCardSetting(int selectedPosition) {

        cfg.setBackOfCard(selectedPosition);
        selectEvent("Back Of Card", "back_of_card_" + selectedPosition);
    }

    public void setCheckListenerForAnalytics() {

        final RadioGroup countModeGrp = (RadioGroup) findViewById(R.id.countModeGrp);
        countModeGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                String id = null;
                switch (checkedId) {
                    case R.id.muggins:
                        id = "muggins";
                        break;
                    case R.id.manual:
                        id = "manual";
                        break;
                    // Any id other than muggins or manual is reported as auto, including -1 when
                    // the group's check is cleared.
                    default:
                        id = "auto";
                        break;
                }
                selectEvent("Count Mode", id);
            }
        });

        final RadioGroup difGrp = (RadioGroup) findViewById(R.id.difficultyGrp);
        difGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                String id = null;
                switch (checkedId) {
                    case R.id.med:
                        id = "med";
                        break;
                    case R.id.hard:
                        id = "hard";
                        break;
                    default:
                        id = "easy";
                        break;
                }

                selectEvent("Difficulty", id);
            }
        });
    }

    /**
     * Saves each radio group's checked button by its child index, so the buttons must be direct
     * children with no other views between them. If no button is checked, findViewById(-1) yields
     * null, indexOfChild returns -1, and -1 is saved.
     */
    public void onDone() {

        RadioGroup difGrp = (RadioGroup) findViewById(R.id.difficultyGrp);
        int radioButtonID = difGrp.getCheckedRadioButtonId();
        View radioButton = difGrp.findViewById(radioButtonID);
        int idx = difGrp.indexOfChild(radioButton);

        cfg.setDifficulty(idx);

        RadioGroup countModeGrp = (RadioGroup) findViewById(R.id.countModeGrp);
        radioButtonID = countModeGrp.getCheckedRadioButtonId();
        radioButton = countModeGrp.findViewById(radioButtonID);
        idx = countModeGrp.indexOfChild(radioButton);

        cfg.setCountMode(idx);

        RadioGroup orientationGrp = (RadioGroup) findViewById(R.id.orientationGrp);
        radioButtonID = orientationGrp.getCheckedRadioButtonId();
        radioButton = orientationGrp.findViewById(radioButtonID);
        // This index is read after the check boxes are saved: child 0 is portrait and anything
        // else is landscape.
        idx = orientationGrp.indexOfChild(radioButton);

        CheckBox uploadCheck = (CheckBox) findViewById(R.id.chkEnableUpload);
        cfg.setUploadEnabled(uploadCheck.isChecked());

        CheckBox practiceCheck = (CheckBox) findViewById(R.id.chkPractice);
        cfg.setPracticeEnabled(practiceCheck.isChecked());

        boolean isPortraitOld = cfg.isPortrait();
        boolean isPortraitNew = idx == 0 ? true : false;

        // The new orientation is applied and reported only when it differs from the stored one.
        // This avoids calling setRequestedOrientation, which can restart the activity, when
        // nothing has changed.
        if (isPortraitOld != isPortraitNew) {
            cfg.setPortrait(isPortraitNew);
            selectEvent("Orientation", isPortraitNew ? "portrait" : "landscape");
            setCribOrientation(isPortraitNew);
        }
    }

    private void setCribOrientation(boolean isPortrait) {
        if (isPortrait)
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    /**
     * Expects an index already clamped by setBackgroundSetting; the host activity swaps in the
     * full-size drawable.
     */
    private void setBackground(int index) {

        CribPlusActivity activity = (CribPlusActivity) getActivity();
        activity.setBg(BACKGROUND_IDS[index]);
    }
}
