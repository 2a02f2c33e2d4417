/*
 * Reads and writes boolean flags by file and key in private shared preferences; an unset flag
 * reads as false, and writes are applied asynchronously.
 */
package prefs;

import android.content.Context;

/** Boolean flags kept in a named preferences file. */
public class PreferenceStore {
    public static boolean getBoolean(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
