/*
 * A do-nothing implementation of IActivityEventHandler: every void callback has an empty body, and
 * every boolean callback returns false. A subclass can override only the events it needs and then
 * be registered through ActivityLifeManager.putActivityEventHandler, which forwards every activity
 * event to all registered handlers.
 */
package com.quaviro.androidlibs.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityEventHandler implements IActivityEventHandler {
    @Override
    public void onUnityPlayerUnloaded(Activity activity) {

    }

    @Override
    public void onUnityPlayerQuitted(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onLowMemory(Activity activity) {

    }

    @Override
    public void onTrimMemory(Activity activity, int level) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        // False reports the event as not handled. The fan-out handler in ActivityLifeManager
        // ignores each handler's return value, so overriding this to return true does not change
        // what the aggregate returns.
        return false;
    }

    @Override
    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(Activity activity, MotionEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
