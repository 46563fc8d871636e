/*
 * Registry that maps integer codes to game SDK callbacks and native callbacks, held in two static
 * maps created with the singleton. Registration is first-wins: a later registration for a taken
 * code is ignored. Lookups never return null; an unknown code gets a new do-nothing callback, so
 * results for it are dropped silently. callbackOnUiThread needs init to have stored an activity
 * first.
 */
package com.quaviro.sdk.plugins.bingosdk.callback;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /**
     * Created only inside getInstance, before the instance is published, so every instance method
     * sees non-null maps.
     */
    private static Map<Integer, BaseGameSDKCallback> mCallbackMap;
    private static Map<Integer, NativeCallback> mNaviteCallbackMap;
    protected Activity mAct;

    /**
     * volatile makes the double-checked locking in getInstance sound, so another thread cannot see
     * a half-built instance.
     */
    private static volatile CallbackManager sdkCallback = null;

    public static CallbackManager getInstance() {
        if (sdkCallback == null) {
            synchronized (CallbackManager.class) {
                if (sdkCallback == null) {
                    mCallbackMap = new HashMap<>();
                    mNaviteCallbackMap = new HashMap<>();

                    sdkCallback = new CallbackManager();
                }
            }
        }
        return sdkCallback;
    }

    public void init(Activity act) {
        mAct = act;
    }

    /**
     * Example: setCallback(2, a) followed by setCallback(2, b) leaves a in place. A null callback
     * throws instead of being stored.
     */
    public synchronized void setCallback(int type, BaseGameSDKCallback callback) {
        if (callback == null) {
            throw new RuntimeException("callback is null!");
        }
        if (mCallbackMap.containsKey(type)) {
            // the first registered callback is kept
        } else {
            mCallbackMap.put(type, callback);
        }
    }

    /**
     * Falls back to a fresh empty callback each call rather than a shared one.
     */
    public synchronized BaseGameSDKCallback getCallback(int callbackMethod) {
        if (mCallbackMap.containsKey(callbackMethod) && mCallbackMap.get(callbackMethod) != null) {
            return mCallbackMap.get(callbackMethod);
        }
        return new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        };
    }

    public synchronized void setNativeCallback(int nativeCallbackMethod,NativeCallback nativeCallback){
        if (nativeCallback == null) {
            throw new RuntimeException("nativeCallback is null!");
        }
        if (mNaviteCallbackMap.containsKey(nativeCallbackMethod)) {
            // the first registered callback is kept
        } else {
            mNaviteCallbackMap.put(nativeCallbackMethod, nativeCallback);
        }
    }
    public synchronized NativeCallback getNativeCallback(int nativeCallbackMethod){
        if (mNaviteCallbackMap.containsKey(nativeCallbackMethod) && mNaviteCallbackMap.get(nativeCallbackMethod) != null) {
            return mNaviteCallbackMap.get(nativeCallbackMethod);
        }
        return new NativeCallback() {
            @Override
            public void onResult(NativeCallback.ResultInfo resultInfo) {

            }
        };
    }
    /**
     * 在UI线程回调
     */
    public void callbackOnUiThread(int nativeCallbackMethod,NativeCallback.ResultInfo resultInfo){
        // The callback is looked up on the calling thread, so one registered after this call is
        // not used for this result. If init was never called, mAct is null and the next line
        // throws.
        NativeCallback callback = getNativeCallback(nativeCallbackMethod);
        // Activity.runOnUiThread runs the lambda immediately when the caller is already on the UI
        // thread, and posts it otherwise.
        mAct.runOnUiThread(()->{
            if (callback != null){
                callback.onResult(resultInfo);
            }
        });
    }
}
