/*
 * Keeps process-wide static state, a platform bridge and the Application, and routes SDK calls
 * through them. Activity access, UI-thread posting, JSON conversion and event callbacks go to the
 * bridge. Resource strings and configuration come from the Application context. setPlatformBridge
 * and initWithApplication must run before any method that uses bridge or app, or those calls hit a
 * null reference. Configuration is read by key through getMetaValue, and the typed getters check
 * the type of what it returns.
 */
package com.quaviro.sdklibs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.quaviro.androidlibs.NativeInfo;
import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.androidlibs.ResUtil;
import com.quaviro.sdk.plugins.bingosdk.callback.CallbackManager;
import com.quaviro.sdklibs.ibridge.IPlatformBridge;
import com.quaviro.sdklibs.ibridge.NativeSDKMsgHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PluginHelper {
    public static IPlatformBridge bridge;

    public static void setPlatformBridge(IPlatformBridge theBridge) {
        bridge = theBridge;
    }

    public static Activity getMainActivity() {
        return bridge.getMainActivity();
    }
    /**
     * Returns the decor view of the main activity's window, the root of its view hierarchy.
     */
    public static ViewGroup getMainViewGroup() {
        return (ViewGroup) bridge.getMainActivity().getWindow().getDecorView();
    }
    public static boolean isMainActivity(Activity activity) {
        return bridge.isMainActivity(activity);
    }

    /**
     * Hands the activity to NativeInfo, PlatformUtils and CallbackManager in that order, and keeps
     * no reference to it here.
     */
    public static void initWithMainActivity(Activity activity) {
        System.out.println("------------------ initWithMainActivity-------------------");
        NativeInfo.getInstance().init(activity);
        PlatformUtils.getInstance().init(activity);
        CallbackManager.getInstance().init(activity);
    }


    public static Application app = null;
    public static void initWithApplication(Application obj) {
        app = obj;
        PlatformUtils.getInstance().initWithApplication(obj);
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    public static String getStringXMLString(int id_) {
       return app.getApplicationContext().getString(id_);
    }

    public static String getStringXMLStringByName(String name) {
        // Resolves the string resource id from its name through ResUtil, then reads the text from
        // the application context.
        return getStringXMLString(ResUtil.getStringId(app.getApplicationContext(),name));
    }

    public static String getPackageName() {
        return bridge.getPackageName();
    }

    public static void setMetaValue(String key, String value) {
        objectHashMap.put(key, value);
    }

    public static HashMap<String, Object> objectHashMap = new HashMap<String, Object>();

    /**
     * Lookup order is cache, then global parameters, then the "plugin.key" form. Only non-null
     * hits are cached. Once a key is found, later reads return the cached value without parsing
     * app_info.json again, while misses are looked up anew each time.
     */
    public static Object getMetaValue(String key) {
        if (objectHashMap.containsKey(key)) {
            return objectHashMap.get(key);
        }

        if (PluginHelper.getAppInfo().parameters.containsKey(key)) {
            Object obj = PluginHelper.getAppInfo().parameters.get(key);
            objectHashMap.put(key, obj);
            return obj;
        }

        // Example: "pay.appKey" splits into "pay" and "appKey", so the SDK config named "pay" is
        // asked for "appKey". Parts after the second are ignored. The dot is escaped because split
        // takes a regex, where a bare dot matches any character.
        String[] keys = key.split("\\.");
        // 非 "插件名.参数名" 形式的键在全局参数中未找到时视为不存在
        if (keys.length < 2) {
            return null;
        }
        String plugin_name = keys[0];
        String plugin_key = keys[1];


        AppInfo.SDKConfig sdkConfig = getAppInfo().getSDKConfig(plugin_name);

        if (sdkConfig == null) {
            return null;
        }
        Object obj = sdkConfig.parameters.get(plugin_key);
        if (obj != null) {
            objectHashMap.put(key, obj);
        }

        return obj;
    }

    public static String normalizeUrl(String url) {
        if (url != null && !url.endsWith("/")) {
            return url + "/";
        }
        return url;
    }
    public static String getUrlParameter(String key) {
        return normalizeUrl(getStringParameter(key));
    }

    public static String getStringParameter(String key, String defaultValue) {
        String value = getStringParameter(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * A missing value passes through as null. A value of any other non-String type raises an Error
     * instead of being converted.
     */
    public static String getStringParameter(String key) {
        Object obj = getMetaValue(key);
        if (obj == null || obj instanceof String) {
            return (String) obj;
        }
        throw new Error("getStringParameters: " + key + " type is not String");
    }

    public static Boolean getBooleanParameter(String key, Boolean defaultValue) {
        Object obj = getMetaValue(key);
        if (obj == null) {
            return defaultValue;
        }

        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        throw new Error("getStringParameters: " + key + " type is not Boolean");
    }

    public static Boolean getBooleanParameter(String key) {
        return getBooleanParameter(key, null);
    }

    public static Number getStringParameter(String key, Number defaultValue) {
        // getNumberParameter answers 0 for a missing key, so absence is read from the raw value.
        Number value = getMetaValue(key) == null ? null : getNumberParameter(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * A missing key yields 0, never null, so callers cannot tell an absent value from a stored
     * zero.
     */
    public static Number getNumberParameter(String key) {
        Object obj = getMetaValue(key);
        if (obj == null) {
            return 0;
        } else if (obj instanceof Number) {
            return (Number)obj;
        }

        throw new Error("getStringParameters: " + key + " type is not Number");
    }


    // 提供许多和全局管理io通信的抽象代码
    public static void setMsgBridgeHandler(NativeSDKMsgHandler handler_) {
        bridge.setMsgBridgeHandler(handler_);
    }

    public static <T> T toJavaObject(String json, Class<T> javaObjectType) {
        return bridge.toJavaObject(json,javaObjectType);
    }

    public static <T> T toJavaObject(JSON jsonObject, Class<T> javaObjectType) {
        return bridge.toJavaObject(jsonObject,javaObjectType);
    }

    /**
     * Converts by serializing to a JSON string and parsing it back with fastjson.
     */
    public static <T> JSONObject toJSONObject(T obj) {
        return JSON.parseObject(toJSONString(obj));
    }
    public static JSONObject toJSONObject(String jsonString) {
        return JSON.parseObject(jsonString);
    }

    public static <T> String toJSONString(T obj) {
        // An org.json.JSONObject is turned into text with its own toString. Every other object
        // goes through fastjson serialization.
        if(obj.getClass().isAssignableFrom(org.json.JSONObject.class)) {
            return obj.toString();
        }
        return JSON.toJSONString(obj);
    }
    public static <T> String toJSONString(JSONObject obj) {
        return obj.toJSONString();
    }

    public static <T> String toJSONString(org.json.JSONObject obj) {
        return  obj.toString();
    }


    public static void callBridgeCallback(String event, String param) {
        bridge.callBridgeCallback(event,param);
    }

    public static void callBridgeCallback(String event, String param, String event2) {
        bridge.callBridgeCallback(event, param, event2);
    }
    public static void callBridgeCallback(String event, String param, Object callback) {
        bridge.callBridgeCallback(event, param, callback);
    }

    public static void notifyBridgeHandler(String event, Object param) {
        bridge.notifyBridgeHandler(event, param);
    }
    public static void notifyBridgeHandler(String event, String param) {
        bridge.notifyBridgeHandler(event, param);
    }


    /**
     * Any exception is printed and turned into null. This includes one caused by an unset app and
     * a parse failure rethrown from the overload below.
     */
    public static AppInfo getAppInfo() {
        try {
            return getAppInfo(app.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and binds it
     * to AppInfo with fastjson. A missing or unreadable file is logged and gives null. A parse
     * failure is logged and rethrown to the caller.
     */
    public static AppInfo getAppInfo(Context context) {
            String fileName = "app_info.json";
            //创建AssetManager
            AssetManager assetManager = context.getResources().getAssets();
            try {
                //读取文件
                InputStream is = assetManager.open(fileName);
                //创建字节数组
                byte[] buffer = new byte[is.available()];
                //将数据读入到数组中
                is.read(buffer);
                //关闭输入流
                is.close();
                //将读取到的数组按照UTF-8进行字符长串拼接
                String content= new String(buffer, StandardCharsets.UTF_8);// 读取到的json数据
                try {
                    return JSON.parseObject(content, AppInfo.class, Feature.DisableSpecialKeyDetect);
                } catch (Exception e) {
                    Log.e("getAppInfo", "解析app info文件失败");
                    throw e;
                }
            } catch (IOException e) {
                Log.e("getAppInfo", "Load app info file failed");
            }

        return null;
    }

    /**
     * Hands the runnable to Activity.runOnUiThread on the main activity. That call runs it at once
     * when already on the UI thread and otherwise queues it there.
     */
    public static void runOnUiThreadSafe(Runnable run) {
        bridge.getMainActivity().runOnUiThread(run);
    }

}
