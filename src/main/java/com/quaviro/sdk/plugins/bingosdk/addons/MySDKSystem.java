// The bingosdk plugin's system: its package info is the config MySDKConfig loaded.
package com.quaviro.sdk.plugins.bingosdk.addons;

import com.quaviro.isdkplugin.channelplugin.SDKSystem;
import com.quaviro.sdklibs.utils.AppInfo;

public class MySDKSystem implements SDKSystem {
    @Override
    public AppInfo.SDKConfig getPackageInfo() {
        return MySDKConfig.inst.getSDKConfig();
    }
}
