package heartrate;

import android.content.Context;

/**
 * Boolean settings of the measuring screen (torch, sound); both are on until switched off.
 */
public class PreferenceHelper {
    public static boolean getBoolean(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
