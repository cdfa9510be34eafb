package dalvivex.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import dalvivex.R;

public class WhatsNewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // setCribOrientation sets the orientation of the Activity
        this.setCribOrientation();

        // set the layout of the Activity
        this.setContentView(R.layout.whats_new);

    }

    // setCribOrientation sets the orientation of the Activity according to the
    // users preference
    private void setCribOrientation() {

        // A missing preference reads as true, so the screen is portrait unless landscape was
        // chosen.
        boolean isPortrait = this.getSharedPreferences("Game_Settings",
                Activity.MODE_PRIVATE).getBoolean("ORIENTATION", true);

        if (isPortrait) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }

    /**
     * The public void method taking a View is the form a layout onClick attribute needs; it only
     * closes this screen.
     */
    public void onDoneClicked(View v) {
        this.finish();
    }
}
