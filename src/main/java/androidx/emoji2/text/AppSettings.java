/*
 * Reads and writes app settings in the SharedPreferences file "AppConfig", opened with mode 0
 * (private). Getters return the stored value or the given default. Writers use apply(), which
 * updates memory at once and saves to disk in the background. The int methods take the default or
 * value before the key.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.content.SharedPreferences;

// AppSettings — the app's settings over the SharedPreferences "AppConfig" (MainActivity.settings).
public class AppSettings {
    public final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("AppConfig", 0);
    }

    public int getInt(int def, String key) {
        return prefs().getInt(key, def);
    }

    public void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public Boolean getBoolean(String key, Boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Stores the active channel id as a long under "activeChannel".
     */
    public void putChannelId(long id) {
        prefs().edit().putLong("activeChannel", id).apply();
    }
}
