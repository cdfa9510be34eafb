/*
 * A setup wizard whose pages sit in a pager with swiping turned off, so only the click handlers
 * move between pages. The user starts, chooses whether stats upload is enabled, may set a
 * nickname, and then finishes. Each choice is written to GlobalConfig, and the stats choice and
 * each accepted nickname are logged as analytics events. On each page change the dot indicator and
 * the title are refreshed. Finishing, whether by the Done button or by back, marks setup as
 * complete.
 */
package dalvivex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import lanmetor.utils.GlobalConfig;

import dalvivex.R;

import setup.SetupAdapter;

import view.NoSwipePager;

public class SetupActivity extends Activity
{
  /**
   * Inclusive bounds checked by setNickname, so only nicknames of 2 to 20 characters are stored.
   */
  private static final int NICKNAME_MAX = 20;
  private static final int NICKNAME_MIN = 2;

  /**
   * Swiping is disabled in onCreate, so setCurrentItem in the handlers is the only way to change
   * page.
   */
  private NoSwipePager viewPager;
  private SetupAdapter setupAdapter;

  private TextView pageTitle;

  /**
   * Looked up and given its Done-key listener in setStatsEnabled; until then it is null.
   */
  private EditText editText;

  private GlobalConfig cfg;

  private LinearLayout pageIndicator;

  @Override
  public void onCreate(Bundle savedInstance)
  {
    super.onCreate(savedInstance);
    // Applies the saved orientation preference before the layout is set.
    setCribOrientation();
    setContentView(R.layout.activity_welcome);
    cfg = new GlobalConfig(this);

    viewPager = (NoSwipePager) findViewById(R.id.setupPager);
    pageTitle=(TextView)findViewById(R.id.setupPageTitle);
    pageIndicator=(LinearLayout)findViewById(R.id.setupPageIndicator);

    setupAdapter = new SetupAdapter(this);
    viewPager.setSwipingEnabled(false);
    viewPager.setAdapter(setupAdapter);

    // Keeps the dots and title in step with each later page change; setPage(0) below draws the
    // first page directly, since selecting the page already showing need not trigger this
    // callback.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        setPage(position);
      }
    });

    viewPager.setCurrentItem(0);
    setPage(0);
  }

  private void setPage(int position)
  {
    // Dots up to and including the current page get page_circ_2 and later ones page_circ_1; with 4
    // dots at position 1, dots 0 and 1 are filled and dots 2 and 3 are not.
    int cnt=pageIndicator.getChildCount();
    for(int i=0;i<cnt;i++)
    {
      if(i>position)pageIndicator.getChildAt(i).setBackgroundResource(R.drawable.page_circ_1);
      else pageIndicator.getChildAt(i).setBackgroundResource(R.drawable.page_circ_2);
    }

    pageTitle.setText(setupAdapter.getPageTitle(position));
  }

  public void onStartClicked(View v)
  {
    viewPager.setCurrentItem(1);
  }

  public void onYesClicked(View v)
  {
    // Yes opens page 2 for the nickname, while No jumps to page 3 and skips it.
    setStatsEnabled(true,2);
  }

  public void onNoClicked(View v)
  {
    setStatsEnabled(false,3);
  }

  private void setStatsEnabled(boolean isEnabled, int page)
  {
    // The choice is logged as the string "true" or "false".
    selectEvent("Enable Ratings",""+isEnabled);
    cfg.setUploadEnabled(isEnabled);
    viewPager.setCurrentItem(page);
    editText = (EditText) findViewById(R.id.editTxtNickName);
    editText.setText(cfg.getNickname());
    // The keyboard's Done action checks and saves the nickname, and returning true marks the
    // action as consumed.
    editText.setOnEditorActionListener(new EditText.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
          setNickname();
          handled = true;
        }
        return handled;
      }
    });
  }

  public void onNextClicked(View v)
  {
    setNickname();
    hideKeyboard();
    // Page 3 is the same page that a No answer opens.
    viewPager.setCurrentItem(3);
  }

  public void onDoneClicked(View v)
  {
    // Records that setup is complete before closing, so the wizard is flagged as done.
    cfg.setSetup(true);
    finish();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // The base call finishes the activity, and this call then also marks setup complete, so
    // leaving with back counts as finishing.
    onDoneClicked(null);
  }

  private InputMethodManager getInputMethodManager()
  {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  private void hideKeyboard()
  {
    if (editText != null)
    {
      getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
  }

  private void setNickname()
  {
    String nickname = editText.getText().toString();
    // For example, "A" (length 1) is rejected and "Ace" (length 3) is accepted.
    if (nickname.length() < NICKNAME_MIN
            || nickname.length() > NICKNAME_MAX)
    {
      // A rejected entry is replaced by the stored nickname and a centred toast explains the rule.
      editText.setText(cfg.getNickname());
      Toast t = Toast.makeText(this, this.getString(R.string.editNicknameToast), Toast.LENGTH_LONG);
      t.setGravity(Gravity.CENTER, 0, 0);
      t.show();
    }
    else
    {
      // An accepted name closes the keyboard, is saved, and is logged with the nickname as the
      // item id.
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      cfg.setNickname(nickname);
      selectEvent("Nickname",nickname);
    }
  }

  public void selectEvent(String contentType,String itemId)
  {
    Bundle bundle = new Bundle();
    // Sends one SELECT_CONTENT event carrying the given content type and item id.
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
  }

  private void setCribOrientation()
  {
    // A missing preference defaults to true, which means portrait.
    boolean isPortrait=getSharedPreferences(Statics.GAME_SETTINGS,MODE_PRIVATE).getBoolean(Statics.ORIENTATION,true);
    if(isPortrait)SetupActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    else SetupActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }
}
