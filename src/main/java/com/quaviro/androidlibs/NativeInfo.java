/*
 * Keeps the main activity and the third-party settings read from the parameters of
 * assets/app_info.json; answers package and build questions for the app.
 */
package com.quaviro.androidlibs;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaviro.sdk.plugins.bingoui.model.ThirdPartyInfo;
import com.quaviro.sdklibs.utils.AppInfo;
import com.quaviro.sdklibs.utils.PluginHelper;

/**
 * Single shared instance, built on the first getInstance call. init must run before getPackageName
 * or getPackageManager, because both use the kept activity with no null check; isDebugBuild
 * instead answers false until then.
 */
public class NativeInfo {
    private static final String TAG = "NativeInfo";
    private static NativeInfo _instance;

    private Activity activity;
    /**
     * Starts as an empty ThirdPartyInfo, so readers get null ids rather than a null object when
     * app_info.json has no parameters or parsing fails.
     */
    public ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo();

    public static NativeInfo getInstance() {
        if (_instance == null) {
            _instance = new NativeInfo();
        }
        return _instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        try {
            AppInfo appInfo = PluginHelper.getAppInfo(activity);
            if (appInfo != null && appInfo.parameters != null) {
                // Replaced only when both the app info and its parameters exist; fastjson binds
                // each matching key to the ThirdPartyInfo property of the same name.
                thirdPartyInfo = JSON.toJavaObject(new JSONObject(appInfo.parameters), ThirdPartyInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read parameters of app_info.json", e);
        }
    }

    public boolean isDebugBuild() {
        // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, which debug builds
        // do.
        return activity != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public PackageManager getPackageManager() {
        return activity.getPackageManager();
    }
}
