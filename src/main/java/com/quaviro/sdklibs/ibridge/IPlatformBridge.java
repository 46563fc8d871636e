// What PluginHelper asks of the engine side: the main activity, JSON binding, script callbacks and the message handler.
package com.quaviro.sdklibs.ibridge;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

public interface IPlatformBridge {
    Activity getMainActivity();

    boolean isMainActivity(Activity activity);

    String getPackageName();

    void setMsgBridgeHandler(NativeSDKMsgHandler handler);

    <T> T toJavaObject(String json, Class<T> javaObjectType);

    <T> T toJavaObject(JSON json, Class<T> javaObjectType);

    void callBridgeCallback(String event, String param);

    void callBridgeCallback(String event, String param, String event2);

    void callBridgeCallback(String event, String param, Object callback);

    void notifyBridgeHandler(String event, Object param);

    void notifyBridgeHandler(String event, String param);
}
