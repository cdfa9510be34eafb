package fireworks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import dalvivex.activities.GameWinActivity;

/**
 * Fireworks for the win screen. While fireworksGenerationMode is MODE_CONTINUOUS, rockets rise
 * from the bottom edge and burst into falling sparks. MODE_NONE stops new launches, and the
 * fireworks already in the sky burn out. Sounds go through the activity's SoundThread.
 */
public class SkyView extends View {
    // Launches per minute, e.g. 100 gives one rocket every 0.6 s on average
    public int frequency = 100;
    public int fireworksGenerationMode = GameWinActivity.MODE_NONE;

    private static final int SPARKS_PER_BURST = 40;
    private static final float ROCKET_LIFE = 10f;
    // Gravity in view heights per second squared; a rocket climbs for about a second.
    private static final float GRAVITY = 1f;

    private final ArrayList<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GameWinActivity activity;
    private long lastFrame = 0;

    public SkyView(Context context) {
        super(context);
    }

    public SkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(GameWinActivity activity) {
        this.activity = activity;
    }

    private static class Spark {
        float x, y, vx, vy, age, life, radius;
        int color;
        // A rocket bursts at the top of its climb; a plain spark fades out over its life.
        boolean rocket;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // Clamped so a stalled frame does not make everything jump.
        float dt = lastFrame == 0 ? 0f : Math.min(now - lastFrame, 50) / 1000f;
        lastFrame = now;
        int h = getHeight();
        float gravity = GRAVITY * h;

        if (fireworksGenerationMode == GameWinActivity.MODE_CONTINUOUS && frequency > 0
                && random.nextFloat() < frequency / 60f * dt) {
            launch();
        }

        ArrayList<Spark> bursts = new ArrayList<>();
        Iterator<Spark> it = sparks.iterator();
        while (it.hasNext()) {
            Spark s = it.next();
            s.age += dt;
            s.vy += (s.rocket ? gravity : gravity * 0.3f) * dt;
            s.x += s.vx * dt;
            s.y += s.vy * dt;
            if (s.rocket && s.vy >= 0) {
                bursts.add(s);
                it.remove();
            } else if (s.age >= s.life || s.y > h) {
                it.remove();
            } else {
                int alpha = s.rocket ? 255 : (int) (255 * (1 - s.age / s.life));
                paint.setColor(s.color);
                paint.setAlpha(alpha);
                canvas.drawCircle(s.x, s.y, s.radius, paint);
            }
        }
        for (Spark rocket : bursts) {
            burst(rocket);
        }

        // onDraw only runs while the view is shown, so the loop stops when it is hidden. It keeps
        // going with an empty sky because the mode is a plain field nobody reports changes of.
        postInvalidateOnAnimation();
    }

    /**
     * The rocket starts at the bottom with the speed that makes it peak between 20% and 50% of
     * the height from the top.
     */
    private void launch() {
        int w = getWidth();
        int h = getHeight();
        Spark s = new Spark();
        s.rocket = true;
        s.x = w * (0.1f + 0.8f * random.nextFloat());
        s.y = h;
        float rise = h * (0.5f + 0.3f * random.nextFloat());
        s.vy = (float) -Math.sqrt(2 * GRAVITY * h * rise);
        s.vx = w * 0.05f * (random.nextFloat() - 0.5f);
        s.life = ROCKET_LIFE;
        s.radius = 2f * getResources().getDisplayMetrics().density;
        s.color = Color.rgb(255, 230, 180);
        sparks.add(s);
        playSound(GameWinActivity.SOUND_ROCKET_1);
    }

    private void burst(Spark rocket) {
        int h = getHeight();
        float radius = 1.5f * getResources().getDisplayMetrics().density;
        int color = Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.8f, 1f});
        for (int i = 0; i < SPARKS_PER_BURST; i++) {
            Spark s = new Spark();
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = h * (0.08f + 0.2f * random.nextFloat());
            s.x = rocket.x;
            s.y = rocket.y;
            s.vx = (float) Math.cos(angle) * speed;
            s.vy = (float) Math.sin(angle) * speed;
            s.life = 1.2f + 0.6f * random.nextFloat();
            s.radius = radius;
            s.color = color;
            sparks.add(s);
        }
        playSound(GameWinActivity.SOUND_EXPLOSION_1);
    }

    private void playSound(int sound) {
        if (activity.soundThread != null) {
            activity.soundThread.play(sound);
        }
    }
}
