/*
 * Main menu. It inflates the menu, adds drop-shadow images for the four menu buttons after the
 * first layout, and passes new-game and resume choices to the host activity through MenuListener.
 * onResume loads the difficulty and the saved-game state from shared preferences; that state
 * decides whether the resume button shows and whether it reads resume or rematch. onPause writes
 * the difficulty back. Choosing a new game while one is in progress first shows an ok/cancel
 * modal, and confirming it starts a new game.
 */
package dalvivex.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.TextView;

import lanmetor.utils.BitmapUtils;

import dalvivex.R;

public class MenuFragment extends Fragment {

	/**
	 * The host activity must implement this, because startGame casts getActivity() to it.
	 */
	interface MenuListener {
		void onStartGame(boolean newGame);
	}

	/**
	 * Set in onResume and saved in onPause, so onPause relies on onResume having run first.
	 */
	Statics.Difficulty difficulty;
	boolean gameInProgress;
	View menuView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuView = inflater.inflate(R.layout.crib_menu2, container, false);
		ViewGroup shadowContainer = (ViewGroup) menuView.findViewById(R.id.menuShadows);
		addMenuShadows(shadowContainer);
		return menuView;
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		setDifficulty();
		initGameInProgress();
		
		
	}

	/**
	 * Button screen positions are only known after layout, so the shadows are built in a one-shot
	 * global layout listener; x and y are the container's own screen origin.
	 */
	private void addMenuShadows(final ViewGroup parent) {
		
		ViewTreeObserver viewTreeObserver = parent.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {			
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			    @Override
			    public void onGlobalLayout() {
			        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			        int[] xy = new int[2];
			        parent.getLocationOnScreen(xy);
					int x = xy[0];
					int y = xy[1];
					addShadow(parent, findViewById(R.id.MenuButtonNew), x, y);
					addShadow(parent, findViewById(R.id.MenuButtonResume), x, y);
					addShadow(parent, findViewById(R.id.MenuButtonSettings), x, y);
					addShadow(parent, findViewById(R.id.MenuButtonStats), x, y);
			    }
			});
		}
	}
	
	/**
	 * Converts the child's screen position into one relative to the container: a child at (300,
	 * 500) in a container at (0, 100) gives (300, 400). The drawing cache supplies the child's
	 * pixels, and the shadow bitmap and view are 50 px larger in each dimension. A null cache adds
	 * no shadow, and the cache is destroyed in either case.
	 */
	private void addShadow(ViewGroup parent, View child, int x, int y) {
		int[] xy = new int[2];
		child.getLocationOnScreen(xy);
		int xp = xy[0] - x;
		int yp = xy[1] - y;		
		child.setDrawingCacheEnabled(true);
		child.buildDrawingCache();
		Bitmap src = child.getDrawingCache();		
		if (src != null) {
			ImageView shadow = new ImageView(getContext());
			Bitmap shadowBitmap = BitmapUtils.addShadow(src, src.getHeight() + 50, src.getWidth()+50, Color.BLACK, 50, 50f, 50f, false);
			shadow.setImageBitmap(shadowBitmap);
			parent.addView(shadow, child.getWidth() + 50, child.getHeight() + 50);
			shadow.setX(xp);
			shadow.setY(yp);
		}
		child.destroyDrawingCache();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		saveDifficulty();
	}

	public void onNewGameSelected() {
		if (gameInProgress) {
			toggleOkCancel(true);
		} else {
			toggleOkCancel(false);
			startGame(true);
		}
	}

	public void onResumeGameSelected() {
		startGame(false);
	}

	/**
	 * Throws ClassCastException if the host activity does not implement MenuListener.
	 */
	private void startGame(boolean isNewGame) {
		((MenuListener)getActivity()).onStartGame(isNewGame);
	}
	
	/**
	 * Confirming the modal abandons the game in progress and starts a new one.
	 */
	public void onTakeLossPressed() {
		toggleOkCancel(false);
		startGame(true);
	}

	public void onCancelTakeLossPressed() {
		toggleOkCancel(false);
	}

	private void toggleOkCancel(boolean show) {
		findViewById(R.id.okCancelModal).setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	private SharedPreferences getSettingsPreferences() {
		return getActivity().getSharedPreferences("Game_Settings", Context.MODE_PRIVATE);
	}

	private SharedPreferences getSavePreferences() {
		return getActivity().getSharedPreferences("cribsave", Context.MODE_PRIVATE);
	}
	
	private void setDifficulty() {
		difficulty = SettingsFragment.getDifficulty(getActivity());
	}

	/**
	 * Reads "game_in_progress" from the "cribsave" preferences. If the key is absent the resume
	 * button is hidden; true labels it resume and false labels it rematch. The resume text is set
	 * only when it differs from the current label.
	 */
	private void initGameInProgress() {
		boolean hasPlayed;
		SharedPreferences saver = getSavePreferences();
		hasPlayed = saver.contains("game_in_progress");
		if (hasPlayed) {
			gameInProgress = saver.getBoolean("game_in_progress", false);
			TextView tv = (TextView) findViewById(R.id.resumeLabel);
			String resumeString = getResources().getString(R.string.resume);
			if (gameInProgress) {
				if (!tv.getText().equals(resumeString))
					tv.setText(resumeString);
			}
			else {
	 			tv.setText(getResources().getString(R.string.rematch));
			}
			findViewById(R.id.MenuButtonResume).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.MenuButtonResume).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores the enum ordinal, so reordering Statics.Difficulty changes what saved values mean.
	 */
	private void saveDifficulty() {
		Editor editor = getSettingsPreferences().edit();		
		editor.putInt("game_difficulty", difficulty.ordinal());
		editor.apply();
	}
	
	/**
	 * Searches inside the inflated menu view, so it only works after onCreateView has run.
	 */
	private View findViewById(int id) {
		return menuView.findViewById(id);
	}

}
