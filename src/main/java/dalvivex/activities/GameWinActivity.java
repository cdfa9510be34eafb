/*
 * Shows the win screen: a background transition, the skunk message, and fireworks drawn by
 * SkyView, with firework sounds played by an inner background thread, all paced by an 8-second
 * CountDownTimer that finishes the activity. onCreate starts SoundThread, which builds a SoundPool
 * and loops until stopped, playing the sound id that play() last set. Whether a sound is heard
 * depends on the activity's volatile playSounds flag, which the speaker button toggles. Timer
 * ticks switch SkyView between MODE_NONE and MODE_CONTINUOUS. Finishing or stopping ends the sound
 * loop, and onStop also cancels the timer and saves the mute setting.
 */
package dalvivex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanmetor.model.Score;
import lanmetor.utils.GlobalConfig;

import fireworks.SkyView;

import dalvivex.R;

import view.TintableImageView;

public class GameWinActivity extends Activity {

	/**
	 * Values written to SkyView.fireworksGenerationMode.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_CONTINUOUS = 1;

	/**
	 * Keys into the sound thread's map; the value 0 is reserved to mean that no sound is pending.
	 */
	public static final int SOUND_EXPLOSION_1 = 1;
	public static final int SOUND_ROCKET_1 = 2;

	/**
	 * Sound requests go through soundThread.play with one of the SOUND_ constants.
	 */
	public SoundThread soundThread;

	SkyView skyView=null;
	CountDownTimer timer;
	/**
	 * Volatile because SoundThread reads it on its own thread; true means sound is audible, the
	 * inverse of the saved mute flag.
	 */
	private volatile boolean playSounds;
	private GlobalConfig cfg;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, because window features
		// cannot be requested once content is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_win);
		cfg = new GlobalConfig(this);
		playSounds = !cfg.isMuted();		
		setMute();
  	    setSkunkState();
		// background thread that plays the firework sounds
		soundThread = new SoundThread(this);
		soundThread.setRunning(true);
		soundThread.start();
		((TransitionDrawable)findViewById(R.id.RelativeLayout).getBackground()).startTransition(1000);
		
		skyView = (SkyView)findViewById(R.id.skyView); 
		skyView.setActivity(this);
		skyView.frequency = 100;//changing the frequency of fireworks
		skyView.fireworksGenerationMode = MODE_NONE;//starting mode of fireworks
		
		// Routes the hardware volume keys to the music stream, the same stream the firework volume
		// is computed from.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Ticks every 100 ms, and each 100 ms window normally catches a single tick, so each
		// action runs once. By elapsed time: near 1 s the sky appears and continuous fireworks
		// begin, near 2 s the message scales in, near 6 s generation stops, and at 8 s the
		// activity closes.
		timer = new CountDownTimer(8000, 100) {
		     public void onTick(long millisUntilFinished) {
		         if (millisUntilFinished < 6000 && millisUntilFinished > 5900)
		         	scaleView(findViewById(R.id.msgWrapper), 0.f, 1.f);
		         if (millisUntilFinished < 7000 && millisUntilFinished > 6900) {
		        	 skyView.setVisibility(View.VISIBLE);
		        	 skyView.fireworksGenerationMode = MODE_CONTINUOUS;
		         }
		         if (millisUntilFinished < 2000 && millisUntilFinished > 1900) {
		        	 skyView.fireworksGenerationMode = MODE_NONE;		        	 
		         }		         
		     }
		     public void onFinish() {
		    	 finishGameOver(false, false);
		     }
		  };		
		  timer.start();
	}
	
	/**
	 * Grows the view from its center over 2000 ms, making it visible when the animation starts;
	 * fill-after keeps the full size.
	 */
	public void scaleView(View v, float startScale, float endScale) {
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
	
	private void setMute() {		
		TintableImageView btnMute = (TintableImageView)findViewById(R.id.btnMute);		
		// Sound off shows speaker_icon and sound on shows mute_icon.
		if (!playSounds) {
			btnMute.setImageResource(R.drawable.speaker_icon);
		} else {
			btnMute.setImageResource(R.drawable.mute_icon);
		}
	}
	
	public void onSpeakerClick(View v) {

		// The thread reads playSounds on each request, so the change takes effect from the next
		// sound onward.
		playSounds = !playSounds;
		cfg.setMuted(!playSounds);		
		setMute();
	}
	@Override
	public void onBackPressed() {
		finishGameOver(false, false);
	}
	
	@Override
	public void onStop() {
		super.onStop();		
		// Cancelling keeps onFinish from calling finishGameOver after the activity has stopped.
		if (timer != null) {
			timer.cancel();
		}
		stopSoundThread();
		SharedPreferences settings = getSharedPreferences("Game_Settings", MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		// Stores the inverse of playSounds, so "volume_mute" is true when sound is off.
		editor.putBoolean("volume_mute", playSounds ? false : true);
		editor.apply();
	}
	
	// set display according to what kind of skunk situation it is
	   private void setSkunkState() {

		    // Only SKUNKED_OPP and DBL_SKUNKED_OPP change the layout; a missing intent, a missing
		    // extra or any other state keeps the default win message.
		    Intent intent = getIntent();

		    if (intent != null) {

		    	Score.SkunkState skunkState = (Score.SkunkState)intent.getSerializableExtra("skunkState");

		    	if (skunkState != null) {
		    		switch (skunkState) {
		    		case SKUNKED_OPP:
		    			((TextView)findViewById((R.id.txtMessage))).setText(R.string.skunkWin);
		    			LinearLayout ll1 = (LinearLayout)findViewById(R.id.layoutSkunk);
		    			ll1.setVisibility(View.VISIBLE);
		    			break;
		
		    		case DBL_SKUNKED_OPP:
		    			((TextView)findViewById((R.id.txtMessage))).setText(R.string.dblSkunkWin);
		    			LinearLayout ll2 = (LinearLayout)findViewById(R.id.layoutSkunk);
		    			ll2.setVisibility(View.VISIBLE);
		    			ImageView img = (ImageView)findViewById(R.id.imgDoubleSkunk);
		    			img.setVisibility(View.VISIBLE);
		    			break;
		    		}
		    	}
		    }

		}

	   
	   /**
	    * Only clears the running flag and returns without waiting; the thread leaves its loop on
	    * its next check and then releases the SoundPool itself.
	    */
	   private void stopSoundThread() {	   	
		   if (soundThread != null)
			   soundThread.setRunning(false);
	   }
		/**
		 * The result carries "show_stats" and "rematch" with RESULT_OK; every call here passes
		 * false for both.
		 */
		private void finishGameOver(boolean showStats, boolean rematch) {
			stopSoundThread();
			Intent data = new Intent();
			data.putExtra("show_stats", showStats);
			data.putExtra("rematch", rematch);
			setResult(RESULT_OK, data);
			finish();
		}
	   
	// plays the requested sound once it is set through play()
	public class SoundThread extends Thread {
	                                
		/**
		 * Created and used only inside run, on the sound thread.
		 */
		private SoundPool soundPool;
		/**
		 * Maps the SOUND_ constants to the ids that SoundPool.load returned.
		 */
		private SparseIntArray soundPoolMap;
		// Volatile, so the spinning loop in run sees each request and the stop made by another thread.
		private volatile int sound;
		/**
		 * Outer activity, used as the Context for loading the sound resources.
		 */
		GameWinActivity activity;

		/**
		 * Volatile so that the loop sees the stop request made from the UI thread.
		 */
		private volatile boolean threadIsRunning;

		                                // Constructor
		public SoundThread(GameWinActivity activity) {

		    this.activity = activity;
		    sound = 0;
		    threadIsRunning = false;
		}

		void setRunning(boolean running) {
		    threadIsRunning = running;
		}

		/**
		 * Builds an 8-stream pool, using audio attributes on API 21 and later and the legacy
		 * constructor before that, then loads both sounds and spins. Whenever sound is non-zero it
		 * plays that sound if playSounds allows and resets sound to 0. A second request made
		 * before the loop handles the first overwrites it, so only the latest id plays.
		 */
		public void run() {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.build();

				soundPool = new SoundPool.Builder()
						.setMaxStreams(8)
						.setAudioAttributes(audioAttributes)
						.build();


			} else {
				soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			}
						soundPoolMap = new SparseIntArray();
		    soundPoolMap.put(SOUND_EXPLOSION_1, soundPool.load(activity, R.raw.explosion, 1));
		    soundPoolMap.put(SOUND_ROCKET_1, soundPool.load(activity, R.raw.rocket, 1));
		    int priority = 1;
		    while (threadIsRunning) {
		        if (sound != 0) {
		            if (playSounds) {
		                AudioManager mgr = (AudioManager)getBaseContext()
		                        .getSystemService(Context.AUDIO_SERVICE);
		                // SoundPool takes a volume from 0 to 1: half the stream's share of its maximum.
		                float streamVolume = mgr
		                        .getStreamVolume(AudioManager.STREAM_MUSIC)
		                        / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		                // Example: a stream at 10 of 15 gives 0.667, which is halved to about
		                // 0.33. The increasing priority lets newer sounds take precedence when all
		                // 8 streams are busy.
		                streamVolume = streamVolume / 2;
		                soundPool.play(soundPoolMap.get(sound), streamVolume,
		                        streamVolume, priority++, 0, 1f);
		            }
		            // Cleared even when sound is off, so muted requests are dropped rather than
		            // played later.
		            sound = 0;
		        }
		    }
		    // Reached only after the loop exits, so the pool is freed on the sound thread once it
		    // has been stopped.
		    soundPool.release();
		}

	    /**
	     * Any non-zero id queues one play, which the loop clears after handling.
	     */
	    public void play(int sound) {
	        this.sound = sound;
	    }
		
		
	}
}
