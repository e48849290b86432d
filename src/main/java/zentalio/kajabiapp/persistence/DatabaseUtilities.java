/*
 * Each stored object is one SharedPreferences string keyed by getObjectId, the raw class name of
 * its TypeToken plus a suffix. get parses it back with Gson and the same TypeToken, saveObject
 * writes it, and remove and resetDatabase delete entries. Every write uses commit, so it finishes
 * on the calling thread and its success is returned.
 */
package zentalio.kajabiapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The app's old key-value store. It kept each object as JSON under an id made of the object's type
 * and a suffix (see MasterDatabaseObject). Realm's native code does not run here, so the same
 * entries live in SharedPreferences, written and read with Gson.
 */
public class DatabaseUtilities {

    /**
     * The preferences file name; changing it leaves earlier entries unread.
     */
    public static final String PREFERENCES_NAME = "database_utilities";

    public final SharedPreferences preferences;
    public final Gson gson = new Gson();

    public DatabaseUtilities(Context context) {
        // The application context keeps the store from holding on to an activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the object stored for this type and suffix, or null when there is none or its JSON
     * cannot be read as that type.
     */
    public <T> T get(TypeToken<?> typeToken, String suffix) {
        String json = preferences.getString(getObjectId(typeToken, suffix), null);
        if (json == null) {
            return null;
        }
        try {
            // The full generic type is used for parsing, so TypeToken<List<Post>> yields a list of
            // Post rather than of maps.
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the object as JSON, replacing what was stored for this type and suffix. A null object
     * removes the entry.
     */
    public boolean saveObject(TypeToken<?> typeToken, Object object, String suffix) {
        if (object == null) {
            return remove(typeToken, suffix);
        }
        // commit writes synchronously and returns false when the write fails.
        return preferences.edit().putString(getObjectId(typeToken, suffix), gson.toJson(object, typeToken.getType())).commit();
    }

    public boolean remove(TypeToken<?> typeToken, String suffix) {
        return preferences.edit().remove(getObjectId(typeToken, suffix)).commit();
    }

    /**
     * The id of an entry: the stored type's class name followed by the suffix.
     */
    public String getObjectId(TypeToken<?> typeToken, String suffix) {
        // Only the raw type counts: TypeToken<ArrayList<String>> with suffix "_a" gives
        // "java.util.ArrayList_a", the same id as ArrayList<Integer> with "_a", so such entries
        // overwrite each other.
        return typeToken.getRawType().getName() + suffix;
    }

    /**
     * Removes every entry when deleteAll is set and returns whether that was written; false
     * leaves the store alone and returns false. deleteFile has no effect: the entries live in
     * the app's shared preferences, whose file stays.
     */
    public boolean resetDatabase(boolean deleteAll, boolean deleteFile) {
        if (!deleteAll) {
            return false;
        }
        // clear removes every key in this preferences file, whatever type wrote it.
        return preferences.edit().clear().commit();
    }

}
