package dalvivex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's activities under Robolectric as Android would: started activities are launched
 * on top, finished ones are destroyed and their results handed back to the activity below.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    /** Launches the manifest's launcher activity. */
    public AppDriver launch() throws ClassNotFoundException {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, main).setup());
        requestCodes.add(-1);
        settle();
        return this;
    }

    /** A new user's first run through the setup wizard, without a nickname, to the menu. */
    public AppDriver pastSetup() {
        return tap("Start").tap("No").tap("Done");
    }

    /** The activity on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The user leaves the app (Home) and comes back: the top activity is stopped and started again. */
    public AppDriver leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
        return idle(500);
    }

    /** Lets the clock run, then follows started and finished activities. */
    public AppDriver idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        return this;
    }

    private void settle() {
        for (int guard = 0; guard < 20; guard++) {
            ShadowLooper.idleMainLooper();
            frame();
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(c.get());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                c.pause();
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                stack.add(Robolectric.buildActivity(cls, next.intent).setup());
                requestCodes.add(next.requestCode);
                continue;
            }
            if (c.get().isFinishing() && stack.size() > 1) {
                int code = requestCodes.remove(requestCodes.size() - 1);
                stack.remove(stack.size() - 1);
                c.pause().stop().destroy();
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (code >= 0) {
                    shadowOf(below.get()).receiveResult(new Intent(c.get(), c.get().getClass()),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                below.resume();
                continue;
            }
            return;
        }
    }

    /**
     * Turns the screen to the orientation the top activity asked for, as a device would: the
     * configuration changes and the activity, which does not handle that change, is recreated.
     */
    public AppDriver followOrientation() {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        int asked = c.get().getRequestedOrientation();
        int now = c.get().getResources().getConfiguration().orientation;
        if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && now != Configuration.ORIENTATION_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && now != Configuration.ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers(asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
            c.recreate();
        }
        return idle(500);
    }

    /** Draws a frame of the top window, as the screen would, so scrolls and animations move on. */
    private Bitmap frame() {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // A view animation drawn before Robolectric's runner steps it starts at the window's
        // drawing time, which only a real screen sets: left at 0, the animation never ends.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        letGoEndedViews(root);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A view removed while its animation runs is drawn on until a frame sees the animation ended;
     * Robolectric's runner ends and clears it between frames, so no frame would ever let the view
     * go and it would stay drawn over the window. This lets such views go, as a device's frame
     * does.
     */
    private static void letGoEndedViews(View v) {
        if (v instanceof ViewGroup) {
            List<View> going = ReflectionHelpers.getField(v, "mDisappearingChildren");
            for (View c : going == null ? new ArrayList<View>() : new ArrayList<>(going)) {
                if (c.getAnimation() == null) {
                    ReflectionHelpers.callInstanceMethod(ViewGroup.class, v, "finishAnimatingView",
                            ReflectionHelpers.ClassParameter.from(View.class, c),
                            ReflectionHelpers.ClassParameter.from(android.view.animation.Animation.class, null));
                }
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                letGoEndedViews(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps the first shown view whose text (or content description) is the given text. */
    public AppDriver tap(String text) {
        View v = find(top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("No view shows \"" + text + "\" among " + texts());
        }
        v.performClick();
        return idle(500);
    }

    /** Presses the system Back key on the activity on top. */
    public AppDriver back() {
        top().onBackPressed();
        return idle(500);
    }

    /** Ends the app, as when its task is closed: every activity is destroyed, top first. */
    public void quit() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            (i == stack.size() - 1 ? stack.get(i).pause() : stack.get(i)).stop().destroy();
        }
        stack.clear();
        requestCodes.clear();
    }

    private static View find(View v, String text) {
        if (!onScreen(v)) {
            return null;
        }
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (s != null && text.equalsIgnoreCase(s.toString().trim())) {
            View clickable = v;
            while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags a view by touch, as a finger would: down on its centre, a few moves, and up on the
     * centre of the target view.
     */
    public AppDriver drag(View view, View target) {
        int[] from = centre(view);
        int[] to = centre(target);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        idle(300);
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 4f, from[1] + (to[1] - from[1]) * i / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, to[0], to[1], 0));
        return idle(500);
    }

    private static int[] centre(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return new int[]{xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2};
    }

    /** The texts shown on the top window, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        return out;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collect(View v, List<String> out) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the top window into a PNG file under target/. */
    public File screenshot(String name) throws Exception {
        Bitmap bitmap = frame();
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
