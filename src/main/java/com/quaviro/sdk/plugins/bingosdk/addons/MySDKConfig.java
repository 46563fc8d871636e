// Keeps the "bingosdk" entry of assets/app_info.json once init has read it.
package com.quaviro.sdk.plugins.bingosdk.addons;

import com.quaviro.sdklibs.utils.AppInfo;
import com.quaviro.sdklibs.utils.PluginHelper;

public class MySDKConfig {
    private static final String SDK_NAME = "bingosdk";

    public static MySDKConfig inst = new MySDKConfig();

    private AppInfo.SDKConfig sdkConfig;

    public void init() {
        sdkConfig = PluginHelper.getAppInfo().getSDKConfig(SDK_NAME);
    }

    public AppInfo.SDKConfig getSDKConfig() {
        return sdkConfig;
    }
}
