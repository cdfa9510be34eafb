/*
 * Opens the same private "whats_new_filename" preferences file that WhatsNewConfig uses and keeps
 * its handle in a field.
 */
package lanmetor.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class SaveConfig extends ContextWrapper {

    SharedPreferences preferences;

    public SaveConfig(Context base) {
        super(base);
        preferences = getSharedPreferences("whats_new_filename", MODE_PRIVATE);

    }

}
