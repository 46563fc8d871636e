/*
 * Thin logging helper over android.util.Log.
 */
package com.quaviro.sdk.common;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
