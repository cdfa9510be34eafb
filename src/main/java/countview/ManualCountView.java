/*
 * Runs an interactive score count over three hands in a fixed order: the non-dealer's hand, then
 * the dealer's hand, then the dealer's crib. For each hand the user owns, the user taps cards and
 * presses a category button, and the selection is checked against the full precomputed
 * CardCountData. For each hand the user does not own, a difficulty-based subset of points is
 * listed, and with muggins on the user can claim points that count missed. Progress lives in a
 * ManualCountData that is saved as Gson JSON in SharedPreferences after each count change. It is
 * reloaded after the first layout pass, which the public init entry point waits for. A
 * ManualCountViewListener host is told when each count or muggins step ends and decides what comes
 * next.
 */
package countview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import lanmetor.countutils.CardCountData;
import lanmetor.countutils.MissedPointUtils;
import lanmetor.factory.CardBitMaps;
import lanmetor.model.Card;

import dalvivex.R;
import dalvivex.activities.Statics.Difficulty;

import java.util.ArrayList;

import model.ManualCountData;
import model.ManualCountData.ManualCountItem;
import model.ManualCountData.ManualCountState;
import model.Player;

import view.CardImageView;
import view.CribButton;
import view.LayoutManager;

/**
 * One click handler serves every button and card; onClick tells them apart by view identity and
 * type.
 */
public class ManualCountView extends LinearLayout implements OnClickListener {

	/**
	 * Name of the private SharedPreferences file that holds the saved count state.
	 */
	public static final String MANUAL_COUNT_VIEW_TAG = "manual_count_view_tag";
	ManualCountViewListener manualCountViewListener;
	/**
	 * Key under which the JSON form of manualCountData is stored.
	 */
	static final String MANUAL_COUNT_DATA = "manual_count_state";
	ViewGroup countScroller;
	LinearLayout counts;
	/**
	 * Cards the user has toggled on; each validator compares it as an unordered set and then
	 * replaces it with a new empty list.
	 */
	ArrayList<Card> selectedHand;
	/**
	 * Stays false until startManualCount has sized the cards, and onClick ignores every tap while
	 * it is false.
	 */
	boolean countSet;
	/**
	 * Running total shown in the header; resetCount zeroes it, validators add to it, and
	 * addBulkCounts overwrites it with a fresh total.
	 */
	int manualCountPts;
	TextView manualCountMessage;
	CribButton btnDone, btn15, btnPair, btnRun, btnFlush, btnNobs, btnMuggins;
	CardImageView card1, card2, card3, card4, card5;
	Difficulty difficulty;
	ManualCountData manualCountData;
	/**
	 * Card bitmaps keyed by Card.hashCode, handed to every SingleCountView row.
	 */
	SparseArray<Bitmap> bitmaps;
	CardBitMaps cardBits;
	/**
	 * Card size in pixels, worked out in setupView from the measured selector width.
	 */
	int cardWidth, cardHeight;
	/**
	 * When true, the category buttons claim missed points into mugged instead of selected, and
	 * Done reports a finished muggins step instead of a finished count.
	 */
	boolean isShowingMuggins = false;
	/**
	 * Label prefix for the header, set by the three count methods before activateCount calls
	 * updateHeader.
	 */
	String currentHeader;

	public ManualCountView(Context context) {
		super(context);
		init();
	}

	public ManualCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ManualCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private SharedPreferences getManualCountPreferences() {
		return this.getContext().getSharedPreferences(MANUAL_COUNT_VIEW_TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Writes the whole manualCountData, including currentItem and state, so a restored session can
	 * reopen the same count; apply writes in the background.
	 */
	public void save()  {
		SharedPreferences sp = getManualCountPreferences();
		Editor ed = sp.edit();
		Gson gson = new Gson();
		gson.serializeNulls();

		String json = gson.toJson(manualCountData);

		ed.putString(MANUAL_COUNT_DATA, json);
		ed.apply();
	}

	/**
	 * With no stored entry, getString gives null and Gson returns null for it, so the fresh data
	 * built by init is kept.
	 */
	public void load()   {
		SharedPreferences sp = getManualCountPreferences();
		Gson gson = new Gson();

		String jsonString = sp.getString(MANUAL_COUNT_DATA, null);

		ManualCountData temp = gson.fromJson(jsonString, ManualCountData.class);
		if (temp != null){
			manualCountData = temp;
			// A stored object whose state field is null falls back to the first count.
			if (manualCountData.manualCountState == null)
				manualCountData.manualCountState = ManualCountState.NON_DEALER_COUNT;
		}
		// Gson does not keep shared object identity, so a loaded currentItem is a separate copy;
		// pointing it back at the matching item makes edits land in the object that is saved and
		// reported.
		switch (manualCountData.manualCountState){
		case NON_DEALER_COUNT:
			manualCountData.currentItem = manualCountData.nonDealer;
			break;
		case DEALER_COUNT:
			manualCountData.currentItem = manualCountData.dealer;
			break;
		case DEALER_CRIB_COUNT:
			manualCountData.currentItem = manualCountData.dealerCrib;
			break;
		default:
			break;
		}
	}

	/**
	 * Reopens the count named by the stored state, so a restored session continues on the same
	 * hand.
	 */
	private void resume() {
		loadAmazonAd();
		switch (manualCountData.manualCountState){
		case NON_DEALER_COUNT:
			nonDealerCount();
			break;
		case DEALER_COUNT:
			dealerCount();
			break;
		case DEALER_CRIB_COUNT:
			dealerCribCount();
			break;
		default:
			break;
		}
	}

	/**
	 * Lists the points the user missed in red rows prefixed "Mugged: " and records them as mugged;
	 * addBulkCounts also replaces manualCountPts with the missed total.
	 */
	private void showUiMuggins(ManualCountItem mci) {
		isShowingMuggins = true;
		mci.mugged = mci.missing;
		addBulkCounts(mci.mugged, "Mugged: ", Color.WHITE, Color.RED);
	}

	/*
	 * Moves on from the given count, first showing points the player
	 * missed when muggins is on
	 */
	public void resumeCount(ManualCountState mcs) {
		// Only counts the user made itself can be mugged: the non-dealer hand when the user is not
		// dealer, and the dealer hand and crib when the user is dealer. For example, with
		// uiIsDealer true and NON_DEALER_COUNT just finished, that hand was counted automatically,
		// so the flow goes straight to dealerCount.
		if (manualCountData.mugginsActivated){
			switch (mcs){
			case NON_DEALER_COUNT:
				if (manualCountData.uiIsDealer || !MissedPointUtils.hasData(manualCountData.nonDealer.missing))
					dealerCount();
				else
					showUiMuggins(manualCountData.nonDealer);
				break;
			case DEALER_COUNT:
				if (!manualCountData.uiIsDealer || !MissedPointUtils.hasData(manualCountData.dealer.missing))
					dealerCribCount();
				else
					showUiMuggins(manualCountData.dealer);
				break;
			case DEALER_CRIB_COUNT:
				if (!manualCountData.uiIsDealer || !MissedPointUtils.hasData(manualCountData.dealerCrib.missing))
					manualCountViewListener.onManualCountDone();
				else
					showUiMuggins(manualCountData.dealerCrib);
				break;
			default:
				break;
			}
		}
		else{
			switch (mcs){
			case NON_DEALER_COUNT:
				dealerCount();
				break;
			case DEALER_COUNT:
				dealerCribCount();
				break;
			case DEALER_CRIB_COUNT:
				manualCountViewListener.onManualCountDone();
				break;
			default:
				break;
			}
		}
	}

	/*
	 * This is called when having pressed done with muggins
	 * and need to know what should be displayed
	 */
	public void resumeCountFromMuggins(ManualCountState mcs) {
		// Uses the same step-to-next-step table as resumeCount, with no check for missed points.
		switch (mcs){
		case NON_DEALER_COUNT:
			dealerCount();
			break;
		case DEALER_COUNT:
			dealerCribCount();
			break;
		case DEALER_CRIB_COUNT:
			manualCountViewListener.onManualCountDone();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds default data; afterInflated calls this again before load so saved state replaces the
	 * defaults.
	 */
	private void init() {
		manualCountData = new ManualCountData();
		manualCountData.manualCountState = ManualCountState.NON_DEALER_COUNT;
	}

	public void setManualCountViewListener(ManualCountViewListener manualCountViewListener) {
		this.manualCountViewListener = manualCountViewListener;
	}

	@SuppressWarnings("deprecation")
	private void afterInflated(CardBitMaps cardBits, boolean mugginsActivated, int difficulty) {
		init();
		load();
		countSet = false;
		this.difficulty = Difficulty.values()[difficulty];
		manualCountData.mugginsActivated = mugginsActivated;
		selectedHand = new ArrayList<Card>();
		countScroller = (ViewGroup) findViewById(R.id.manualCountScroller);
		// Drops rows left from an earlier display before new counts are added.
		countScroller.removeAllViews();

		initAd();
		this.cardBits = cardBits;
		btnDone = (CribButton) findViewById(R.id.doneButton);
		btnMuggins = (CribButton) findViewById(R.id.mugginsButton);

		btn15 = (CribButton) findViewById(R.id.btn15);
		btnPair = (CribButton) findViewById(R.id.btnPair);
		btnRun = (CribButton) findViewById(R.id.btnRun);
		btnFlush = (CribButton) findViewById(R.id.btnFlush);
		btnNobs = (CribButton) findViewById(R.id.btnNobs);

		card1 = (CardImageView) findViewById(R.id.manualCountC1);
		card2 = (CardImageView) findViewById(R.id.manualCountC2);
		card3 = (CardImageView) findViewById(R.id.manualCountC3);
		card4 = (CardImageView) findViewById(R.id.manualCountC4);
		card5 = (CardImageView) findViewById(R.id.manualCountTop);

		// Every button routes to onClick; card listeners are set per count by setCardListeners.
		btnDone.setOnClickListener(this);
		btn15.setOnClickListener(this);
		btnPair.setOnClickListener(this);
		btnRun.setOnClickListener(this);
		btnFlush.setOnClickListener(this);
		btnNobs.setOnClickListener(this);
		btnMuggins.setOnClickListener(this);

		manualCountMessage = (TextView) findViewById(R.id.manualCountMessage);
	}

	/**
	 * Caches a bitmap for every card in the three hands; the top card is taken from nc alone.
	 * SparseArray.append still gives the right result when keys arrive unsorted or repeated.
	 */
	void setBitmaps(CardBitMaps cardBits, CardCountData nc, CardCountData hc, CardCountData c){
		bitmaps = new SparseArray<Bitmap>();
		for (Card card: nc.getHand()){
			Bitmap b = cardBits.getCardBitmap(card);
			bitmaps.append(card.hashCode(), b);
		}

		for (Card card: hc.getHand()){
			Bitmap b = cardBits.getCardBitmap(card);
			bitmaps.append(card.hashCode(), b);
		}

		for (Card card: c.getHand()){
			Bitmap b = cardBits.getCardBitmap(card);
			bitmaps.append(card.hashCode(), b);
		}

		Bitmap b = cardBits.getCardBitmap(nc.getTopCard());
		bitmaps.append(nc.getTopCard().hashCode(), b);
	}

	/**
	 * Public entry point. All view work waits for the first global layout, because setupView needs
	 * a measured width. The listener removes itself so the setup and the slide-in animation run
	 * once.
	 */
	public void init(final CardBitMaps cardBits, final boolean mugginsActivated, final int difficulty, final CardCountData nc, final CardCountData hc, final CardCountData c, final boolean uiIsDealer) {
		setBitmaps(cardBits, nc, hc, c);
		ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// removeOnGlobalLayoutListener exists from API 16; older platforms only have
					// the deprecated removeGlobalOnLayoutListener.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					afterInflated(cardBits, mugginsActivated, difficulty);
					startManualCount(nc, hc, c, uiIsDealer);
					Animation animation =  AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
					startAnimation(animation);
				}
			});
		}
	}

	/**
	 * Plays the closing slide, then posts the layout manager callback to the thread's Handler so
	 * it runs after the animation callback has returned.
	 */
	public void hideCounts(final LayoutManager lm, final boolean isWinner, final Player winner) {
		Animation animation =  AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_close);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				Handler handler = new Handler();
				handler.post(new Runnable(){

					@Override
					public void run() {
						lm.onManualCountHide(isWinner, winner);
					}} );
			}
		});
		startAnimation(animation);
	}

	/**
	 * Sets currentItem and state before save so the stored JSON names the new count. It then
	 * rebuilds the row container from scratch and clears every selection indicator.
	 */
	private void resetCount(ManualCountItem mci, ManualCountState mcs) {
		manualCountData.currentItem = mci;
		manualCountData.manualCountState = mcs;
		isShowingMuggins = false;
		manualCountPts = 0;
		save();
		countScroller.removeAllViews();
		setMessageDefault();
		setManualCountCounts();
		countScroller.addView(counts);
		clearSelectedIndicators();
	}

	/**
	 * Lists start empty rather than null so validators can add to them directly; a null flush or
	 * knobs means that category is not yet claimed.
	 */
	private void initSelectedData() {
		manualCountData.currentItem.selected = new CardCountData();
		manualCountData.currentItem.selected.setFifteens(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.selected.setPairs(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.selected.setRuns(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.selected.setFlush(null);
		manualCountData.currentItem.selected.setKnobs(null);
		selectedHand = new ArrayList<Card>();
	}

	/**
	 * Same reset for the muggins record, also dropping any half-made card selection.
	 */
	private void initMugginsData() {
		manualCountData.currentItem.mugged = new CardCountData();
		manualCountData.currentItem.mugged.setFifteens(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.mugged.setPairs(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.mugged.setRuns(new ArrayList<ArrayList<Card>>());
		manualCountData.currentItem.mugged.setFlush(null);
		manualCountData.currentItem.mugged.setKnobs(null);
		selectedHand = new ArrayList<Card>();
	}

	@SuppressLint("NewApi")
	private void clearSelectedIndicators() {
		findViewById(R.id.manualCountC1IndicTop).setEnabled(false);
		findViewById(R.id.manualCountC2IndicTop).setEnabled(false);
		findViewById(R.id.manualCountC3IndicTop).setEnabled(false);
		findViewById(R.id.manualCountC4IndicTop).setEnabled(false);
		findViewById(R.id.manualCountTopIndicTop).setEnabled(false);

		findViewById(R.id.manualCountC1IndicBot).setEnabled(false);
		findViewById(R.id.manualCountC2IndicBot).setEnabled(false);
		findViewById(R.id.manualCountC3IndicBot).setEnabled(false);
		findViewById(R.id.manualCountC4IndicBot).setEnabled(false);
		findViewById(R.id.manualCountTopIndicBot).setEnabled(false);
	}

	/**
	 * Any id other than the four hand cards maps to the top card's indicators, which belong to
	 * card5.
	 */
	private void toggleIndicator(int viewId) {
		View indicatorTop, indicatorBot;
		switch (viewId){
		case R.id.manualCountC1:
			indicatorTop = findViewById(R.id.manualCountC1IndicTop);
			indicatorBot = findViewById(R.id.manualCountC1IndicBot);
			break;
		case R.id.manualCountC2:
			indicatorTop = findViewById(R.id.manualCountC2IndicTop);
			indicatorBot = findViewById(R.id.manualCountC2IndicBot);
			break;
		case R.id.manualCountC3:
			indicatorTop = findViewById(R.id.manualCountC3IndicTop);
			indicatorBot = findViewById(R.id.manualCountC3IndicBot);
			break;
		case R.id.manualCountC4:
			indicatorTop = findViewById(R.id.manualCountC4IndicTop);
			indicatorBot = findViewById(R.id.manualCountC4IndicBot);
			break;
		default:
			indicatorTop = findViewById(R.id.manualCountTopIndicTop);
			indicatorBot = findViewById(R.id.manualCountTopIndicBot);
			break;
		}
		indicatorTop.setEnabled(!indicatorTop.isEnabled());
		indicatorBot.setEnabled(!indicatorBot.isEnabled());
	}

	/**
	 * Stores the three full counts after load, so these arguments replace any stored full data.
	 * setupView must run before countSet opens input, and resume then shows the count for the
	 * current state.
	 */
	public void startManualCount(CardCountData nc, CardCountData hc, CardCountData c, boolean uiIsDealer) {
		manualCountData.nonDealer.full = nc;
		manualCountData.dealer.full = hc;
		manualCountData.dealerCrib.full = c;
		manualCountData.uiIsDealer = uiIsDealer;

		selectedHand = new ArrayList<Card>();
		setupView();

		countSet = true;

		resume();
	}

	/**
	 * Each card gets a fifth of the selector width, and height keeps a 223:312 ratio. For example,
	 * a width of 1000 gives w 200 and h 200/223*312 ≈ 279.8, cast to 279.
	 */
	private void setupView() {
		View manualCountSelector = findViewById(R.id.manualCountSelector);
		int width = manualCountSelector.getWidth();
		float w = width / 5f;
		float h = w / 223f * 312f;
		cardHeight = (int) h;
		cardWidth = (int) w;
		card1.init(cardHeight);
		card2.init(cardHeight);
		card3.init(cardHeight);
		card4.init(cardHeight);
		card5.init(cardHeight);
	}

	/**
	 * Expects at least four cards in the hand plus a top card. For an automatic count, the card
	 * listeners are removed and the message, buttons and indicators are set to GONE.
	 */
	private void activateCount(CardCountData ccd, boolean enableManualCount) {
		ArrayList<Card> h = ccd.getHand();

		Card c = h.get(0);
		card1.setData(c, cardBits.getCardBitmap(c));

		c = h.get(1);
		card2.setData(c, cardBits.getCardBitmap(c));

		c = h.get(2);
		card3.setData(c, cardBits.getCardBitmap(c));

		c = h.get(3);
		card4.setData(c, cardBits.getCardBitmap(c));

		c = ccd.getTopCard();
		card5.setData(c, cardBits.getCardBitmap(c));

		setCardListeners(enableManualCount ? this : null);

		int visibility = enableManualCount ? View.VISIBLE : View.GONE;
		manualCountMessage.setVisibility(visibility);
		this.findViewById(R.id.manualCountButtons).setVisibility(visibility);

		updateHeader();

		activateManualCountIndicators(visibility);
	}

	/**
	 * Produces text such as the current label, then "8", then the points string.
	 */
	private void updateHeader() {
		String header = currentHeader + " " + manualCountPts + " " + getString(R.string.points);
		TextView headerTV = (TextView) findViewById(R.id.manualCountHeader);
		headerTV.setText(header);
	}

	/**
	 * A new container per count; rows are inserted at index 0, so the newest row appears on top.
	 */
	private void setManualCountCounts() {
		counts = new LinearLayout(getContext());
		counts.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		counts.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Any value other than VISIBLE becomes INVISIBLE, so the muggins button keeps its space even
	 * when GONE is passed.
	 */
	private void setMugginsVisibility(int visibility) {
		btnMuggins.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The user counts its own hand: the muggins button is hidden and the selection starts empty.
	 */
	private void activateManualCount() {
		setMugginsVisibility(View.GONE);
		initSelectedData();
		activateCount(manualCountData.currentItem.full, true);
	}

	/**
	 * Shows the count for the hand the user does not own, drawn by difficulty from the full count.
	 * updateHeader runs again because activateCount showed the header before addBulkCounts set the
	 * total. The muggins button appears only when muggins is on and the listener reports no
	 * winner.
	 */
	private void buildAutoCount() {
		ManualCountItem mci = manualCountData.currentItem;
		activateCount(mci.full, false);
		mci.selected = MissedPointUtils.getCardCountDataFromDifficulty(mci.full, difficulty);
		addBulkCounts(mci.selected, "", Color.WHITE, Color.GRAY);
		updateHeader();
		if (manualCountData.mugginsActivated && !manualCountViewListener.isWinner(mci, false))
			setMugginsVisibility(View.VISIBLE);
	}

	private String getString(int id) {
		return getResources().getString(id);
	}

	/**
	 * When the user is dealer, the non-dealer hand belongs to the other side and is counted
	 * automatically; otherwise the user counts it.
	 */
	private void nonDealerCount() {
		resetCount(manualCountData.nonDealer, ManualCountState.NON_DEALER_COUNT);
		if (manualCountData.uiIsDealer){
			currentHeader = getString(R.string.gpasHand);
			buildAutoCount();
		}
		else{
			currentHeader = getString(R.string.yourHand);
			activateManualCount();
		}
	}

	/**
	 * The reverse of nonDealerCount: the dealer hand is manual only when the user is dealer.
	 */
	private void dealerCount() {
		resetCount(manualCountData.dealer, ManualCountState.DEALER_COUNT);
		if (manualCountData.uiIsDealer){
			currentHeader = getString(R.string.yourHand);
			activateManualCount();
		}
		else{
			currentHeader = getString(R.string.gpasHand);
			buildAutoCount();
		}
	}

	/**
	 * The crib belongs to the dealer, so it is manual only when the user is dealer.
	 */
	private void dealerCribCount(){
		resetCount(manualCountData.dealerCrib, ManualCountState.DEALER_CRIB_COUNT);
		if (manualCountData.uiIsDealer){
			currentHeader = getString(R.string.yourCrib);
			activateManualCount();
		}
		else{
			currentHeader = getString(R.string.gpasCrib);
			buildAutoCount();
		}
	}

	/**
	 * A selection scores only if it equals, as a set, one of the full count's fifteens and is not
	 * already in selected. For example, selecting a 5 and a 10 that appear as a full-count fifteen
	 * adds 2.
	 */
	private void validate15() {
		ArrayList<ArrayList<Card>> ccd15s = manualCountData.currentItem.full.getFifteens();
		ArrayList<ArrayList<Card>> fifteens = manualCountData.currentItem.selected.getFifteens();
		ArrayList<Card> ptsHand = validateHand(ccd15s);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(fifteens))
			setDuplicateMessage();
		else{
			if (counts != null){
				// The list object itself is stored, which is why selectedHand is replaced with a
				// new list below rather than cleared.
				fifteens.add(selectedHand);
				manualCountPts += 2;
				addCountedHand("Fifteen for " + manualCountPts, ptsHand, false);
				updateHeader();
				setSelectNextPointsMessage();
			}
		}
		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * Each matched pair entry scores a flat 2, and the pair is checked against pairs already
	 * claimed in selected.
	 */
	private void validatePair() {
		ArrayList<ArrayList<Card>> ccdPairs = manualCountData.currentItem.full.getPairs();
		ArrayList<ArrayList<Card>> pairs = manualCountData.currentItem.selected.getPairs();
		ArrayList<Card> ptsHand = validateHand(ccdPairs);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(pairs))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += 2;
				pairs.add(selectedHand);
				addCountedHand("Pair for " + manualCountPts, ptsHand, false);
				updateHeader();
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * A run scores its length; a matched run of 3 adds 3 and is labelled "Run of 3".
	 */
	private void validateRun() {
		ArrayList<ArrayList<Card>> ccdRuns = manualCountData.currentItem.full.getRuns();
		ArrayList<ArrayList<Card>> runs = manualCountData.currentItem.selected.getRuns();
		ArrayList<Card> ptsHand = validateHand(ccdRuns);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(runs))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += ptsHand.size();
				runs.add(selectedHand);
				addCountedHand("Run of " + ptsHand.size() + " for " + manualCountPts, ptsHand, false);
				updateHeader();
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * The selection must equal the whole full-count flush, so a 4-card flush is claimed only by
	 * picking exactly those 4 cards, scoring 4.
	 */
	private void validateFlush() {
		ArrayList<Card> flushAl = manualCountData.currentItem.full.getFlush();
		ArrayList<Card> flush = manualCountData.currentItem.selected.getFlush();
		if (!validateSingleHand(flushAl))
			setInvalidMessage();
		else if (!doesNotContainSingle(flush))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += selectedHand.size();
				manualCountData.currentItem.selected.setFlush(selectedHand);
				addCountedHand("Flush of " + selectedHand.size() + " for " + manualCountPts, flushAl, false);
				updateHeader();
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * Valid only when exactly one card is chosen and it equals the full count's knobs card; it is
	 * a duplicate if that card was already claimed. It scores 1.
	 */
	private void validateNobs() {
		boolean isValid = false;
		boolean isDupe = false;
		Card nobData = manualCountData.currentItem.full.getKnobs();
		Card nob = manualCountData.currentItem.selected.getKnobs();

		if (nobData != null && selectedHand.size() == 1 && selectedHand.get(0).equals(nobData))
			isValid = true;

		if (nobData != null && selectedHand.size() == 1 && selectedHand.get(0).equals(nob))
			isDupe = true;

		if (!isValid)
			setInvalidMessage();
		else if (isDupe)
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts++;
				ArrayList<Card> nobAl = new ArrayList<Card>();
				nobAl.add(nobData);
				manualCountData.currentItem.selected.setKnobs(nobData);
				addCountedHand("Nobs for " + manualCountPts, nobAl, false);
				updateHeader();
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();

		clearSelectedIndicators();
	}

	/**
	 * Muggins claims are checked against the full count and refused if the user already counted
	 * them or already mugged them. Totals continue from the automatic count: after an automatic 6,
	 * a claimed fifteen reads "for 8".
	 */
	private void validate15Muggins() {
		ArrayList<ArrayList<Card>> fifteensFul = manualCountData.currentItem.full.getFifteens();
		ArrayList<ArrayList<Card>> fifteensMug = manualCountData.currentItem.mugged.getFifteens();
		ArrayList<ArrayList<Card>> fifteensSel = manualCountData.currentItem.selected.getFifteens();

		ArrayList<Card> ptsHand = validateHand(fifteensFul);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(fifteensSel) || !doesNotContain(fifteensMug))
			setDuplicateMessage();
		else{
			if (counts != null){
				fifteensMug.add(selectedHand);
				manualCountPts += 2;
				addCountedHand("Mugged: Fifteen for " + manualCountPts, ptsHand, true);
				setSelectNextPointsMessage();
			}
		}
		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * Refused when the pair is in either the mugged or the selected list; otherwise it adds 2 to
	 * the shown total.
	 */
	private void validatePairMuggins() {
		ArrayList<ArrayList<Card>> pairsFul = manualCountData.currentItem.full.getPairs();
		ArrayList<ArrayList<Card>> pairsMug = manualCountData.currentItem.mugged.getPairs();
		ArrayList<ArrayList<Card>> pairsSel = manualCountData.currentItem.selected.getPairs();
		ArrayList<Card> ptsHand = validateHand(pairsFul);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(pairsMug) || !doesNotContain(pairsSel))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += 2;
				pairsMug.add(selectedHand);
				addCountedHand("Muggins: Pair for " + manualCountPts, ptsHand, true);
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();

		clearSelectedIndicators();
	}

	/**
	 * A missed run adds its length, and the row is drawn in red like other muggins rows.
	 */
	private void validateRunMuggins() {
		ArrayList<ArrayList<Card>> runsFul = manualCountData.currentItem.full.getRuns();
		ArrayList<ArrayList<Card>> runsMug = manualCountData.currentItem.mugged.getRuns();
		ArrayList<ArrayList<Card>> runsSel = manualCountData.currentItem.selected.getRuns();
		ArrayList<Card> ptsHand = validateHand(runsFul);
		if (ptsHand == null)
			setInvalidMessage();
		else if (!doesNotContain(runsMug) || !doesNotContain(runsSel))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += ptsHand.size();
				runsMug.add(selectedHand);
				addCountedHand("Muggins: Run of " + ptsHand.size() + " for " + manualCountPts, ptsHand, true);
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * The selection must equal the full flush and must not match a flush already claimed in mugged
	 * or selected.
	 */
	private void validateFlushMuggins() {
		ArrayList<Card> flushFul = manualCountData.currentItem.full.getFlush();
		ArrayList<Card> flushMug = manualCountData.currentItem.mugged.getFlush();
		ArrayList<Card> flushSel = manualCountData.currentItem.selected.getFlush();

		if (!validateSingleHand(flushFul))
			setInvalidMessage();
		else if (!doesNotContainSingle(flushMug) || !doesNotContainSingle(flushSel))
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts += selectedHand.size();
				manualCountData.currentItem.mugged.setFlush(selectedHand);
				addCountedHand("Muggins: Flush of " + selectedHand.size() + " for " + manualCountPts, flushFul, true);
				setSelectNextPointsMessage();
			}
		}

		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	/**
	 * A duplicate if the single chosen card matches a knobs card already claimed by either side's
	 * record.
	 */
	private void validateNobsMuggins() {
		boolean isValid = false;
		boolean isDupe = false;
		Card nobFul = manualCountData.currentItem.full.getKnobs();
		Card nobMug = manualCountData.currentItem.mugged.getKnobs();
		Card nobSel = manualCountData.currentItem.selected.getKnobs();

		if (nobFul != null && selectedHand.size() == 1 && selectedHand.get(0).equals(nobFul))
			isValid = true;

		if (nobFul != null && selectedHand.size() == 1 && (selectedHand.get(0).equals(nobMug) || selectedHand.get(0).equals(nobSel)))
			isDupe = true;

		if (!isValid)
			setInvalidMessage();
		else if (isDupe)
			setDuplicateMessage();
		else{
			if (counts != null){
				manualCountPts++;
				ArrayList<Card> nobAl = new ArrayList<Card>();
				nobAl.add(nobFul);
				manualCountData.currentItem.mugged.setKnobs(nobFul);
				addCountedHand("Muggins: Nobs for " + manualCountPts, nobAl, true);
				setSelectNextPointsMessage();
			}
		}
		selectedHand = new ArrayList<Card>();
		clearSelectedIndicators();
	}

	private void setMessage(int msgId, int bgColor) {
		manualCountMessage.setBackgroundColor(bgColor);
		manualCountMessage.setText(msgId);
	}

	private void setInvalidMessage() {
		setMessage(R.string.manualCountIvalid, Color.RED);
	}

	private void setDuplicateMessage() {
		setMessage(R.string.manualCountDuplicate, Color.RED);
	}

	private void setMessageDefault() {
		setMessage(R.string.manualCountInstructions, Color.BLACK);
	}

	private void setSelectNextPointsMessage() {
		setMessage(R.string.manualCountNextPoints, Color.BLACK);
	}

	/**
	 * Joins the short names of the chosen cards with commas, in tap order; an empty selection
	 * clears the text.
	 */
	private void setMessageToSelection() {
		String message = "";
		if (selectedHand != null && selectedHand.size() > 0){
			message += selectedHand.get(0).toAbbvOfString();
			for (int i = 1; i < selectedHand.size(); i++)
				message += ", " + selectedHand.get(i).toAbbvOfString();
		}
		manualCountMessage.setBackgroundColor(Color.BLACK);
		manualCountMessage.setText(message);
	}

	/**
	 * Inserts the row at the top; muggins rows get white text on red.
	 */
	private void addCountedHand(String msg, ArrayList<Card> ptsHand, boolean isMuggins) {
		SingleCountView scv = new SingleCountView(getContext(), ptsHand, msg, bitmaps, null, cardWidth, cardHeight);
		if (isMuggins)
			scv.setCountLbl(Color.WHITE, Color.RED);
		counts.addView(scv, 0);
	}

	/**
	 * True when no stored hand equals the selection as a set; an empty list gives true.
	 */
	private boolean doesNotContain(ArrayList<ArrayList<Card>> hands) {
		for (ArrayList<Card> hand: hands)
			if (!doesNotContainSingle(hand))
				return false;
		return true;
	}

	/**
	 * A null hand or one of a different size never counts as a match, so a null flush or knobs
	 * never blocks a claim.
	 */
	private boolean doesNotContainSingle(ArrayList<Card> hand) {
		if (hand != null && hand.size() == selectedHand.size()){
			boolean containsAll = true;
			for (Card c: hand)
				if (!selectedHand.contains(c))
					containsAll = false;
			if (containsAll)
				return false;
		}
		return true;
	}

	/**
	 * Returns the first full-count combination equal to the selection, or null when none match or
	 * the list is empty.
	 */
	private ArrayList<Card> validateHand(ArrayList<ArrayList<Card>> hands) {
		for (ArrayList<Card> hand: hands)
			if (validateSingleHand(hand))
				return hand;
		return null;
	}

	/**
	 * Taps toggle membership, so selectedHand holds no repeats; equal size with every card present
	 * therefore means the same set.
	 */
	private boolean validateSingleHand(ArrayList<Card> hand) {
		if (hand != null && hand.size() == selectedHand.size()){
			boolean containsAll = true;
			for (Card c: hand)
				if (!selectedHand.contains(c)){
					containsAll = false;
					break;
				}
			if (containsAll)
				return true;
		}
		return false;
	}

	/**
	 * missing must be computed before the listener is told, so the host sees it in
	 * manualCountData.
	 */
	private void finishNonDealerCount(ManualCountItem mci) {
		finishManualCount(mci);
		manualCountViewListener.onFinishNonDealerCount(manualCountData);
	}

	private void finishDealerCount(ManualCountItem mci) {
		finishManualCount(mci);
		manualCountViewListener.onFinishDealerCount(manualCountData);
	}

	private void finishCribCount(ManualCountItem mci) {
		finishManualCount(mci);
		manualCountViewListener.onFinishCribCount(manualCountData);
	}

	/**
	 * Records the points in full that the user's selected count left out, which resumeCount uses
	 * to decide on muggins.
	 */
	private void finishManualCount(ManualCountItem mci) {
		mci.missing = MissedPointUtils.checkForMissed(mci.full,  mci.selected);
	}

	/**
	 * Turns the automatic count on screen into a claim screen: a fresh mugged record, card taps
	 * and buttons enabled, and muggins mode switched on.
	 */
	private void activateTakeMugginsControls() {
		setMugginsVisibility(View.GONE);

		initMugginsData();
		isShowingMuggins = true;
		manualCountMessage.setVisibility(View.VISIBLE);
		setCardListeners(this);
		this.findViewById(R.id.manualCountButtons).setVisibility(View.VISIBLE);
		manualCountMessage.setBackgroundColor(Color.BLACK);
		manualCountMessage.setText(getString(R.string.selectCardsMuggins));
		activateManualCountIndicators(View.VISIBLE);
	}

	/**
	 * Passing null removes the card listeners, so taps do nothing during automatic counts.
	 */
	private void setCardListeners(OnClickListener cl) {
		card1.setOnClickListener(cl);
		card2.setOnClickListener(cl);
		card3.setOnClickListener(cl);
		card4.setOnClickListener(cl);
		card5.setOnClickListener(cl);
	}

	private void activateManualCountIndicators(int visibility) {
		findViewById(R.id.manualCountC1IndicTop).setVisibility(visibility);
		findViewById(R.id.manualCountC2IndicTop).setVisibility(visibility);
		findViewById(R.id.manualCountC3IndicTop).setVisibility(visibility);
		findViewById(R.id.manualCountC4IndicTop).setVisibility(visibility);
		findViewById(R.id.manualCountTopIndicTop).setVisibility(visibility);
		findViewById(R.id.manualCountC1IndicBot).setVisibility(visibility);
		findViewById(R.id.manualCountC2IndicBot).setVisibility(visibility);
		findViewById(R.id.manualCountC3IndicBot).setVisibility(visibility);
		findViewById(R.id.manualCountC4IndicBot).setVisibility(visibility);
		findViewById(R.id.manualCountTopIndicBot).setVisibility(visibility);
	}

	/**
	 * Done either ends a muggins step or ends a count, chosen by isShowingMuggins and then by the
	 * stored state; an unmatched state is treated as the non-dealer count. Category buttons go to
	 * the muggins or normal validator the same way.
	 */
	@Override
	public void onClick(View v) {
		if (countSet){
			if (v instanceof CribButton){
				if (v == btnDone){
					if (isShowingMuggins){
						setMugginsVisibility(View.GONE);
						isShowingMuggins = false;
						switch (manualCountData.manualCountState){
						case DEALER_COUNT:
							manualCountViewListener.onFinishDealerMuggins(manualCountData);
							break;
						case DEALER_CRIB_COUNT:
							manualCountViewListener.onFinishCribMuggins(manualCountData);
							break;
						case NON_DEALER_COUNT:
						default:
							manualCountViewListener.onFinishNonDealerMuggins(manualCountData);
							break;
						}
					}
					else{
						switch (manualCountData.manualCountState){
						case DEALER_COUNT:
							finishDealerCount(manualCountData.dealer);
							break;
						case DEALER_CRIB_COUNT:
							finishCribCount(manualCountData.dealerCrib);
							break;
						case NON_DEALER_COUNT:
						default:
							finishNonDealerCount(manualCountData.nonDealer);
							break;
						}
					}
				}
				else if (v == btnMuggins){
					activateTakeMugginsControls();
				}
				else if (v == btn15){
					if (isShowingMuggins)
						validate15Muggins();
					else
						validate15();
				}
				else if (v == btnPair){
					if (isShowingMuggins)
						validatePairMuggins();
					else
						validatePair();
				}
				else if (v == btnRun){
					if (isShowingMuggins)
						validateRunMuggins();
					else
						validateRun();
				}
				else if (v == btnFlush){
					if (isShowingMuggins)
						validateFlushMuggins();
					else
						validateFlush();
				}
				else if (v == btnNobs){
					if (isShowingMuggins)
						validateNobsMuggins();
					else
						validateNobs();
				}
			}
			else if (v instanceof CardImageView){
				// Tapping a card toggles its membership in the selection and flips its indicators,
				// so a second tap undoes the first.
				CardImageView civ = (CardImageView) v;
				Card c = civ.getCard();
				if (selectedHand.contains(c)){
					selectedHand.remove(c);
				}
				else{
					selectedHand.add(c);
				}
				setMessageToSelection();
				toggleIndicator(civ.getId());
			}
		}
	}

	/**
	 * Scores categories in order: fifteens, pairs, runs, flush, then nobs, labelling each row with
	 * the running total. For example, two fifteens and one 2-card pair give rows "for 2", "for 4"
	 * and "for 6", with the newest on top. Sets manualCountPts to the total and returns whether
	 * any points exist.
	 */
	private boolean addBulkCounts(CardCountData cardCounts, String prefix, int textColor, int bgColor) {
		int pts = 0;
		Context context = getContext();
		SingleCountView scv;
		ArrayList<ArrayList<Card>> hands = cardCounts.getFifteens();
		int handsSize = hands.size();
		ArrayList<Card> cards;
		for (int i = 0; i < handsSize; i++){
			pts += 2;
			cards = hands.get(i);
			scv = new SingleCountView(context, cards, prefix + "Fifteen for " + pts, bitmaps, null, cardWidth, cardHeight);
			scv.setCountLbl(textColor, bgColor);
			counts.addView(scv, 0);
		}
		hands = cardCounts.getPairs();
		handsSize = hands.size();
		for (int i = 0; i < handsSize; i++){
			cards = hands.get(i);
			// Pair entries may hold 3 or 4 cards, scored through getPairPts.
			pts += getPairPts(cards.size());
			scv = new SingleCountView(context, cards, prefix + "Pair for " + pts, bitmaps, null, cardWidth, cardHeight);
			scv.setCountLbl(textColor, bgColor);
			counts.addView(scv, 0);
		}
		hands = cardCounts.getRuns();
		handsSize = hands.size();
		for (int i = 0; i < handsSize; i++){
			cards = hands.get(i);
			pts += cards.size();
			scv = new SingleCountView(context, cards, prefix + "Run of " + cards.size() + " for " + pts, bitmaps, null, cardWidth, cardHeight);
			scv.setCountLbl(textColor, bgColor);
			counts.addView(scv, 0);
		}
		cards = cardCounts.getFlush();
		if (cards != null){
			pts += cards.size();
			scv = new SingleCountView(context, cards, prefix + "Flush of " + cards.size() + " for " + pts, bitmaps, null, cardWidth, cardHeight);
			scv.setCountLbl(textColor, bgColor);
			counts.addView(scv, 0);
		}
		Card c = cardCounts.getKnobs();
		if (c != null){
			cards = new ArrayList<Card>();
			cards.add(c);
			pts++;
			scv = new SingleCountView(context, cards, prefix + "Nobs for " + pts, bitmaps, null, cardWidth, cardHeight);
			scv.setCountLbl(textColor, bgColor);
			counts.addView(scv, 0);
		}

		manualCountPts = pts;
		return pts > 0;
	}

	/**
	 * 2 cards give 2, 3 give 6, 4 give 12, and any other size gives 0.
	 */
	private int getPairPts(int size) {
		int pts;
		switch (size){
		case 2: pts = 2; break;
		case 3: pts = 6; break;
		case 4: pts = 12; break;
		default: pts = 0; break;
		}
		return pts;
	}

	/**
	 * Starts a clean record that keeps only the muggins flag and begins at the non-dealer count,
	 * then saves it so the next load does not reopen the finished hand.
	 */
	public void finalizeCounts() {
		boolean mugginsMode = manualCountData.mugginsActivated;
		manualCountData = new ManualCountData();
		manualCountData.mugginsActivated = mugginsMode;
		manualCountData.manualCountState = ManualCountState.NON_DEALER_COUNT;
		isShowingMuggins = false;
		save();
		hideAds();
	}

	private void initAd() {
	}

	private void hideAds() {
	}

	private void loadAmazonAd() {
	}

	/**
	 * Host callbacks: isWinner gates the muggins button, the onFinish methods receive the data
	 * after each count or muggins step, and onManualCountDone ends the sequence.
	 */
	public interface ManualCountViewListener {
		public boolean isWinner(ManualCountItem mci, boolean isMuggins);
		public void onFinishDealerMuggins(ManualCountData value);
		public void onFinishCribMuggins(ManualCountData value);
		public void onFinishNonDealerMuggins(ManualCountData value);
		public void onFinishNonDealerCount(ManualCountData value);
		public void onFinishDealerCount(ManualCountData value);
		public void onFinishCribCount(ManualCountData value);
		public void onManualCountDone();
	}
}
