/*
 * Reads and writes an int under "whats_new_version" in the private "whats_new_filename" file, the
 * same file SaveConfig opens. getVersion yields 0 when nothing is stored, so hasVersion is the way
 * to tell a stored 0 from no value.
 */
package lanmetor.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class WhatsNewConfig extends ContextWrapper {

    SharedPreferences preferences;
    private String TEST = "_test_1";

    public WhatsNewConfig(Context base) {
        super(base);
        preferences = getSharedPreferences("whats_new_filename", MODE_PRIVATE);

    }

    public int getVersion() {
        return getPreferences().getInt("whats_new_version", 0);
    }

    public void setVersion(int version) {
        getPreferences().edit().putInt("whats_new_version", version).apply();

    }

    public boolean hasVersion() {
        return contains("whats_new_version");
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    private SharedPreferences getPreferences() {

        return preferences;
    }
}
