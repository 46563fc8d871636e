/*
 * Stores simple values in a named SharedPreferences file.
 */
package com.quaviro.androidlibs.download;

import android.content.Context;

public class DBUtil {
    public static void setBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
