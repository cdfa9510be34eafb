package dalvivex;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.GameLoseActivity;
import dalvivex.activities.GameWinActivity;
import lanmetor.model.Score;
import lanmetor.utils.GlobalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speaker button: it shows the state a tap switches to, stores the choice, and the next start
 * plays (or not) by it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class SoundTest {
    private final GlobalConfig cfg = new GlobalConfig(RuntimeEnvironment.getApplication());

    @Test
    public void muteOnTheGameScreenIsStoredAndReadAtTheNextStart() throws Exception {
        cfg.setSetup(true);
        AppDriver app = new AppDriver().launch().tap("New Game").idle(1000);
        CribPlusActivity main = (CribPlusActivity) app.top();
        // Muted until chosen otherwise: the speaker is offered.
        assertEquals(R.drawable.speaker_icon, icon(app));
        assertNull(main.soundThread);
        app.tap("Sound");
        assertFalse(cfg.isMuted());
        assertEquals(R.drawable.mute_icon, icon(app));
        // With sound on, the menu's buttons click through the SoundPool, also once its thread has
        // been running a while.
        Thread.sleep(1000);
        app.back().tap("Stats");
        assertTrue(played(main, R.raw.menu_click));
        app.quit();

        app = new AppDriver().launch();
        main = (CribPlusActivity) app.top();
        assertNotNull(main.soundThread);
        app.tap("New Game").idle(1000);
        assertEquals(R.drawable.mute_icon, icon(app));
        app.tap("Sound");
        assertTrue(cfg.isMuted());
        assertEquals(R.drawable.speaker_icon, icon(app));
        assertNull(main.soundThread);
        app.quit();
    }

    /** The choice made on the win or lose screen holds on the table it returns to. */
    @Test
    public void theWinAndLoseScreensToggleTheStoredMute() throws Exception {
        cfg.setSetup(true);
        AppDriver app = new AppDriver().launch().tap("New Game").idle(1000);
        CribPlusActivity main = (CribPlusActivity) app.top();
        main.onEndGame(Score.SkunkState.WON);
        app.idle(100);
        assertTrue(app.top() instanceof GameWinActivity);
        assertEquals(R.drawable.speaker_icon, icon(app));
        app.tap("Sound on/off");
        assertFalse(cfg.isMuted());
        assertEquals(R.drawable.mute_icon, icon(app));
        app.screenshot("win-sound-on");
        // Closing the screen ends its sound thread, also once it has been running a while.
        Thread fireworks = ((GameWinActivity) app.top()).soundThread;
        Thread.sleep(1000);
        app.back().idle(1000);
        fireworks.join(5000);
        assertFalse(fireworks.isAlive());
        assertNotNull(main.soundThread);
        assertEquals(R.drawable.mute_icon, icon(app));
        app.quit();

        // The lose screen's rain sound plays once the cloud is in; muting pauses it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = new AppDriver().launch().tap("New Game").idle(1000);
        main = (CribPlusActivity) app.top();
        main.onEndGame(Score.SkunkState.LOST);
        app.idle(2500);
        assertTrue(app.top() instanceof GameLoseActivity);
        assertEquals(R.drawable.mute_icon, icon(app));
        Field player = GameLoseActivity.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        MediaPlayer rain = (MediaPlayer) player.get(app.top());
        assertTrue(rain.isPlaying());
        app.tap("Sound on/off");
        assertTrue(cfg.isMuted());
        assertEquals(R.drawable.speaker_icon, icon(app));
        assertFalse(rain.isPlaying());
        app.back().idle(1000);
        assertNull(main.soundThread);
        assertEquals(R.drawable.speaker_icon, icon(app));
        app.quit();
    }

    /** Waits up to 5 s for the sound thread to play the sound. */
    private static boolean played(CribPlusActivity main, int sound) throws Exception {
        Field pool = CribPlusActivity.SoundThread.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        for (long until = System.currentTimeMillis() + 5000; System.currentTimeMillis() < until; ) {
            SoundPool soundPool = (SoundPool) pool.get(main.soundThread);
            if (soundPool != null && shadowOf(soundPool).wasResourcePlayed(sound)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static int icon(AppDriver app) {
        ImageView button = app.top().findViewById(R.id.btnMute);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }
}
