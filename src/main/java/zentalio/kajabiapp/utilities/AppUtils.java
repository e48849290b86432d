/*
 * Keeps the app's settings in one private SharedPreferences file. Reads go straight to the file
 * and return the caller's default when a key is missing. Each put or remove first records the
 * change in cachedData, then writes it through a fresh editor and applies it. The shared editor
 * field is therefore not involved in these writes and stays as the constructor or openEditor left
 * it.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's preferences: one SharedPreferences file with a small in-memory cache of the values
 * read or written through it. Every put is applied at once.
 */
public class AppUtils {

    /**
     * Every instance opens the file by this name, so all instances see the same values; renaming
     * it starts from an empty file.
     */
    public static final String PREFS_NAME = "zentalio_prefs";

    public final SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /** Values are stored in plain text. */
    public boolean isEncrypted = false;
    /** Values read or written so far; cleared by clearCachedValues. */
    public Map<String, Object> cachedData = new HashMap<>();

    public AppUtils(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /** Starts a fresh editor for a batch of changes that the caller commits. */
    public void openEditor() {
        editor = preferences.edit();
    }

    public void clearCachedValues() {
        if (cachedData != null) {
            cachedData.clear();
        }
    }

    /**
     * Rebuilds the map when cachedData, a public field, was set to null, so puts and removes never
     * fail on a null cache.
     */
    private Map<String, Object> cache() {
        if (cachedData == null) {
            cachedData = new HashMap<>();
        }
        return cachedData;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        cache().put(key, value);
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getString right after this returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        cache().put(key, value);
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        cache().put(key, value);
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        cache().put(key, value);
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        cache().remove(key);
        preferences.edit().remove(key).apply();
    }

}
