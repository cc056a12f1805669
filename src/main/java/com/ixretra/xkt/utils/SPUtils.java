/*
 * Stores the app's settings as static helpers over one private preferences file. Each helper uses
 * sp, which only getInstance assigns, so a call before any getInstance hits a null reference. put
 * and get choose the typed accessor from the runtime type of the value or default.
 */
package com.ixretra.xkt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. getInstance(Context) is called before each static get or put;
 * get returns the stored value typed like the default (String, Integer, Boolean, Long).
 */
public class SPUtils {
    private static final String FILE_NAME = "xkt_data";
    /**
     * Shared by all callers; each getInstance reassigns it to the same file.
     */
    private static SharedPreferences sp;

    public static SharedPreferences getInstance(Context context) {
        // Uses the application context so no activity is held by this static field.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type, such as a Float, stores nothing, though apply still runs.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates memory at once and writes to disk in the background, so a get right
        // afterwards already sees the value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        // If a key holds a different type than the default, SharedPreferences throws
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reached when the default is null or of another type; callers that unbox the result to a
        // primitive then fail.
        return null;
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void clear() {
        // Removes every key in the file, including the login state and the stored visitor id.
        sp.edit().clear().apply();
    }
}
