/*
 * Shows short messages as toasts on the activity (or else the application) kept by PlatformUtils.
 */
package com.quaviro.androidlibs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Depends on PlatformUtils having been given a context first; until then, toast only logs the
 * text.
 */
public class SimpleWidgets {
    private static final String TAG = "SimpleWidgets";
    private static SimpleWidgets _instance;

    public static SimpleWidgets getInstance() {
        if (_instance == null) {
            _instance = new SimpleWidgets();
        }
        return _instance;
    }

    public void toast(final String text) {
        final Context context = PlatformUtils.getInstance().getContext();
        if (context == null) {
            Log.w(TAG, "no context for toast: " + text);
            return;
        }
        // A Toast needs a thread with a Looper. On the main thread it is shown directly; on any
        // other thread the same work is posted to the main looper. context and text are final so
        // that the Runnable can capture them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
