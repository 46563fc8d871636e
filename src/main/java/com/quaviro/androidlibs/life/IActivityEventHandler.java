/*
 * Activity events that ActivityLifeManager fans out to registered handlers.
 */
package com.quaviro.androidlibs.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Each method takes the activity the event came from as its first argument. By Android's
 * convention, the boolean methods return true when the event was consumed. onTrimMemory's level is
 * one of the ComponentCallbacks2 TRIM_MEMORY constants. The last two methods carry the requestCode
 * that was sent with the original request.
 */
public interface IActivityEventHandler {
    void onUnityPlayerUnloaded(Activity activity);

    void onUnityPlayerQuitted(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onLowMemory(Activity activity);

    void onTrimMemory(Activity activity, int level);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    boolean dispatchKeyEvent(Activity activity, KeyEvent event);

    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    boolean onTouchEvent(Activity activity, MotionEvent event);

    boolean onGenericMotionEvent(Activity activity, MotionEvent event);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
