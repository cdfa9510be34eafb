/*
 * Shows the loss screen. A dark cloud fades in while the background turns gray, then looping rain
 * audio and a falling-rain particle effect run for six seconds before the activity finishes with a
 * result. onCreate sets the skunk text and the mute button, then waits for the first layout pass
 * before calling init; the end of init's cloud animation triggers startRain. startRain creates the
 * MediaPlayer and the CountDownTimer, which stopSoundThread later cancels and releases, both from
 * finishGameOver and again from onStop. The mute flag is read from GlobalConfig, toggled by the
 * speaker button and saved when the activity stops.
 */
package dalvivex.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;

import lanmetor.model.Score;
import lanmetor.utils.GlobalConfig;

import dalvivex.R;

import view.TintableImageView;

public class GameLoseActivity extends Activity {

	/**
	 * Created in startRain; it is null before the rain starts and after stopSoundThread.
	 */
	private CountDownTimer timer; 
	private boolean muted = false;
	/**
	 * Looping rain player, which stays null until the cloud animation ends, so a mute toggle
	 * before then only changes the flag and the saved setting.
	 */
	private MediaPlayer mPlayer;
	private GlobalConfig cfg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
	   	super.onCreate(savedInstanceState);  
	   	setContentView(R.layout.activity_lose);
	   	setSkunkState();
	   	cfg = new GlobalConfig(this);
		muted = cfg.isMuted();
	   	setMute();
	   	// Animations and the particle emitter need measured view positions, so init is deferred
	   	// until the root layout completes.
	   	ViewTreeObserver viewTreeObserver = findViewById(R.id.parent).getViewTreeObserver();
  		if (viewTreeObserver.isAlive()) {
  			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
  				@Override
  				public void onGlobalLayout() {
  					// The listener is removed before init so that later layout passes do not
  					// restart the sequence; below API 16 only the older, differently named removal
  					// method exists.
  					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
  						findViewById(R.id.parent).getViewTreeObserver().removeGlobalOnLayoutListener(this);
  					} else {
  						findViewById(R.id.parent).getViewTreeObserver().removeOnGlobalLayoutListener(this);
  					}
  					init();
  				}
  			});
  		}  		
   	}
	
	private void setMute() {
		TintableImageView btnMute = (TintableImageView)findViewById(R.id.btnMute);
	   	// Muted shows speaker_icon and unmuted shows mute_icon.
	   	if (muted) {
	   		btnMute.setImageResource(R.drawable.speaker_icon);
	   	}
	   	else
	   		btnMute.setImageResource(R.drawable.mute_icon);		
	}
	
	public void onSpeakerClick(View v) {
		muted = !muted;
		setMute();
		cfg.setMuted(muted);
		// Pausing rather than releasing lets an unmute resume the same looping player.
		if (mPlayer != null) {			
			if (muted) {
				if (mPlayer.isPlaying())
					mPlayer.pause();
			} else if (!mPlayer.isPlaying())
					mPlayer.start();				
		}
	}
	
	@Override
	public void onBackPressed() {
		finishGameOver(false, false);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping here also cancels the timer, so its onFinish cannot call finishGameOver after
		// the activity has stopped.
		stopSoundThread();
		SharedPreferences settings = getSharedPreferences("Game_Settings", MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("volume_mute", muted);
	    editor.apply();
	}
	
	// set display according to what kind of skunk situation it is
	   private void setSkunkState() {

		    // Only GOT_SKUNKED and GOT_DB_SKUNKED change the layout, and the double case also
		    // reveals the second skunk image; a missing intent, a missing extra or any other state
		    // leaves the default loss message.
		    Intent intent = getIntent();

		    if (intent != null) {

		    	Score.SkunkState skunkState = (Score.SkunkState)intent.getSerializableExtra("skunkState");

		    	if (skunkState != null) {
		    		switch (skunkState) {
		    		case GOT_SKUNKED:
		    			((TextView)findViewById((R.id.txtMessage))).setText(R.string.skunkLose);
		    			LinearLayout ll1 = (LinearLayout)findViewById(R.id.layoutSkunk);
		    			ll1.setVisibility(View.VISIBLE);
		    			break;
		
		    		case GOT_DB_SKUNKED:
		    			((TextView)findViewById((R.id.txtMessage))).setText(R.string.dblSkunkLose);
		    			LinearLayout ll2 = (LinearLayout)findViewById(R.id.layoutSkunk);
		    			ll2.setVisibility(View.VISIBLE);
		    			ImageView img = (ImageView)findViewById(R.id.imgDoubleSkunk);
		    			img.setVisibility(View.VISIBLE);
		    			break;
		    		}
		    	}
		    }

		}
	   
	public void init() {
		  // fade in 
		  Animation animation = AnimationUtils.loadAnimation(this, R.anim.cloud_anim);
		  animation.setDuration(2000);
	      final View v = findViewById(R.id.darkCloud);
	      animation.setAnimationListener(new AnimationListener() {
	          @Override
	          public void onAnimationStart(Animation animation) {
	        	  v.setVisibility(View.VISIBLE);
	          }

	          @Override
	          public void onAnimationRepeat(Animation animation) {
	          }

	          @Override
	          public void onAnimationEnd(Animation animation) {	   
	        	  startRain();
	          }
	      });		
	      // The root background must be a TransitionDrawable; it and the cloud animation both run
	      // 2000 ms, so the graying and the cloud fade finish together.
	      TransitionDrawable toGray = (TransitionDrawable) findViewById(R.id.parent).getBackground();
	      toGray.startTransition(2000);
	      v.startAnimation(animation);         
	}
	
	// start the rain
	private void startRain() {

		mPlayer = MediaPlayer.create(this, R.raw.rain_06_cut);
		mPlayer.setLooping(true);
		
		// The player is created even when muted so that a later unmute can start it.
		if (!muted) {		
			mPlayer.setVolume(1f,1f);			
			mPlayer.start();
		}
		
  		// Up to 5000 particles, each living 10000 ms, with horizontal speed between 0 and 0.2,
  		// vertical speed between 0.75 and 0.9, and an acceleration of 5E-5 at a 100 degree angle.
  		float rainDensity = 5000;
  		float rainDuration = 10000;
  		float left = (float).75;
  		float right = (float).9;
  		float left2 = (float).0;
  		float right2 = (float).2;
  		float gravity = 100;
  		float gravity2 = (float)5E-5;   		
  		
  		// create particle system
  		final ParticleSystem ps = new ParticleSystem(this, (int)(rainDensity), R.drawable.rain16, 
 				(long)rainDuration, R.id.booya).setSpeedByComponentsRange(left2, right2, 
 						left, right).setAcceleration(gravity2, (int) gravity);  		  		
  		
 		// Emits 100 particles per second along the top edge of the background_hook view.
 		ps.emitWithGravity(findViewById(R.id.background_hook), Gravity.TOP, 100);
 		
 		// with a timer, fade out rain and dim music
 		timer = new CountDownTimer(6000, 100) {
 			public void onTick(long millisUntilFinished) {
 				// With a 6000 ms countdown and 100 ms ticks, this branch covers the last two
 				// seconds. The 1900 to 2000 window is one tick wide, so the fade-out is set about
 				// once. Volume falls linearly: for example, 1000 ms left gives 1000 / 2000 = 0.5.
 				// The isPlaying check leaves a muted, paused player alone.
 				if (millisUntilFinished < 2000) {					
 					if (millisUntilFinished > 1900) {
 						ps.setFadeOut(millisUntilFinished); 
 					}
 					if (mPlayer.isPlaying()) {
 						float vol = (millisUntilFinished / 2000f);
 						mPlayer.setVolume(vol, vol);
 					}
 				}
 			} 
 			public void onFinish() {
 				finishGameOver(false, false);
 			} 
 		};	

		// The message grows from nothing to full size while the rain falls.
		scaleView(findViewById(R.id.msgWrapper), 0.f, 1.f);
 		timer.start();			
	}
	
	public void scaleView(View v, float startScale, float endScale) {
	    // Scales both axes around the view's center over 2000 ms; the listener makes the view
	    // visible as the animation starts, and fill-after keeps the final full size.
	    Animation anim = new ScaleAnimation(
	            startScale, endScale, // Start and end values for the X axis scaling
	            startScale, endScale, // Start and end values for the Y axis scaling
	            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
	            Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
	    
	    anim.setAnimationListener(new AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	v.setVisibility(View.VISIBLE);
	        }

	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }

	        @Override
	        public void onAnimationEnd(Animation animation) {	        
	        }
	    });
	    
	         anim.setFillAfter(true); // Needed to keep the result of the animation
	         anim.setDuration(2000);
	         v.startAnimation(anim);
	}	
    
	/**
	 * Sound stops before finishing so that no tick or playback outlives the activity; the result
	 * carries "show_stats" and "rematch" with RESULT_OK, and every call here passes false for
	 * both.
	 */
	private void finishGameOver(boolean showStats, boolean rematch) {
		stopSoundThread();
		Intent data = new Intent();
		data.putExtra("show_stats", showStats);
		data.putExtra("rematch", rematch);
		setResult(RESULT_OK, data);
		finish();
	}
    /**
     * Nulling both fields makes a repeated call a no-op, as when finishGameOver is followed by
     * onStop.
     */
    private void stopSoundThread() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}    	
    }
}
