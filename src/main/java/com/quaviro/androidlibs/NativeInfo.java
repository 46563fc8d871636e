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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class NativeInfo {
    private static final String TAG = "NativeInfo";
    private static final String APP_INFO_ASSET = "app_info.json";
    private static NativeInfo _instance;

    private Activity activity;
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
            JSONObject appInfo = JSON.parseObject(readAsset(activity, APP_INFO_ASSET));
            JSONObject parameters = appInfo == null ? null : appInfo.getJSONObject("parameters");
            if (parameters != null) {
                thirdPartyInfo = JSON.parseObject(parameters.toJSONString(), ThirdPartyInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read parameters of " + APP_INFO_ASSET, e);
        }
    }

    public boolean isDebugBuild() {
        return activity != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public PackageManager getPackageManager() {
        return activity.getPackageManager();
    }

    private static String readAsset(Activity activity, String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
