/*
 * The native side of the bridge that BingoActivity and the SDK code use to reach the game's
 * script. Each callback is posted to the GL thread and handed to the script through
 * ApiManager.callMethodCallback with a {"code","msg","data"} JSON. An instance is the
 * IPlatformBridge that the Application gives to PluginHelper.
 */
package com.quaviro.cocos.bridge;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quaviro.sdklibs.ibridge.IPlatformBridge;
import com.quaviro.sdklibs.ibridge.NativeSDKMsgHandler;

import org.cocos2dx.javascript.ApiManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosBridgeAPI implements IPlatformBridge {
    /**
     * The script's callback id for the fix button on the launching view; empty until the script
     * sets it.
     */
    public static String rollbackCallbackId = "";

    private static Activity activity;
    private NativeSDKMsgHandler msgBridgeHandler;

    public static void initContent(Activity act) {
        activity = act;
    }

    /**
     * Files written by hot update live in the app's writable files folder.
     */
    public static String fullPathForFilename(String filename) {
        return activity.getFilesDir().getAbsolutePath() + filename;
    }

    private static void callScript(String key, int code, String msg, String data) {
        final String result;
        try {
            result = new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        postToScript(key, result);
    }

    private static void postToScript(String key, String payload) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ApiManager.callMethodCallback(key, payload);
            }
        });
    }

    /**
     * The script hands in the callback id that the fix button answers.
     */
    public static void setRollbackCallbackId(String callbackId) {
        rollbackCallbackId = callbackId;
    }

    public static void showRollbackCallback(String callbackId) {
        callScript(callbackId, 0, "", callbackId);
    }

    public static void onSchemeCallback() {
        callScript("onSchemeCallback", 0, "", "");
    }

    public static void onChoosePictureCallback(int code, String msg, String data) {
        callScript("onChoosePictureCallback", code, msg, data);
    }

    public static void onUploadFileCallback(int code, String msg, String data) {
        callScript("onUploadFileCallback", code, msg, data);
    }

    private static void setLaunchSpinnerVisibility(int visibility) {
        View loadingIcon = BingoActivity.instance.findViewById(R.id.loading_icon);
        if (loadingIcon != null) {
            loadingIcon.setVisibility(visibility);
        }
    }

    public static void showLuanchView() {
        setLaunchSpinnerVisibility(View.VISIBLE);
    }

    public static void hideLuanchView() {
        setLaunchSpinnerVisibility(View.GONE);
    }

    @Override
    public Activity getMainActivity() {
        return BingoActivity.instance;
    }

    @Override
    public boolean isMainActivity(Activity act) {
        return act != null && act == BingoActivity.instance;
    }

    @Override
    public String getPackageName() {
        return BingoActivity.instance.getPackageName();
    }

    @Override
    public void setMsgBridgeHandler(NativeSDKMsgHandler handler) {
        msgBridgeHandler = handler;
    }

    /**
     * A parse failure gives null, which the callers check.
     */
    @Override
    public <T> T toJavaObject(String json, Class<T> javaObjectType) {
        try {
            return JSON.parseObject(json, javaObjectType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <T> T toJavaObject(JSON json, Class<T> javaObjectType) {
        try {
            return JSON.toJavaObject(json, javaObjectType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void callBridgeCallback(String event, String param) {
        postToScript(event, param);
    }

    @Override
    public void callBridgeCallback(String event, String param, String event2) {
        callBridgeCallback(event, param);
        callBridgeCallback(event2, param);
    }

    @Override
    public void callBridgeCallback(String event, String param, Object callback) {
        callBridgeCallback(event, param);
    }

    @Override
    public void notifyBridgeHandler(String event, Object param) {
        if (msgBridgeHandler != null) {
            msgBridgeHandler.onMsg(event, param);
        }
    }

    @Override
    public void notifyBridgeHandler(String event, String param) {
        notifyBridgeHandler(event, (Object) param);
    }
}
