/*
 * Cocos2d-x host activity that forwards lifecycle callbacks, new intents, activity results, touch
 * events and base-context attachment to UnionSDK, each after the framework's own handling. Key
 * presses work differently: onKeyDown returns the SDK's answer and never calls the superclass.
 */
package com.quaviro.union;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.union.sdk.UnionSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**************************
 * 这是一个空壳活动，主要运用于整个生命周期的托管
 */


public class UnionSdkAppActivity extends Cocos2dxActivity {
    /***************************
     * 生命周期托管，通用类型，请勿修改
     */
    @Override
    protected void onStart() {
        super.onStart();
        UnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnionSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK's returned context is the one handed to the superclass, so the activity runs on
        // whatever context the SDK supplies.
        super.attachBaseContext(UnionSDK.getInstance().attachBaseContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees each touch first; the event is still dispatched normally, and the returned
        // value comes only from the superclass.
        UnionSDK.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }




    /******************** 按键事件完全交由 SDK 处理 ******************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because the superclass is never called, the activity's default key handling is skipped
        // here, and the SDK's result alone decides whether the event counts as consumed.
        return UnionSDK.getInstance().onKeyDown(this, keyCode, event);
    }
}
