/*
 * isPluginSupportModule treats a module as supported only when three checks all pass. The app's
 * SDK config must enable it, PluginManager must already hold a plugin for pkgName, and that
 * plugin's own isModuleSupport must agree. The singleton is created lazily.
 */
package com.quaviro.sdk.plugins.bingoui.common;

import com.quaviro.isdkplugin.channelplugin.ChannelPlugin;
import com.quaviro.isdkplugin.common.PluginManager;
import com.quaviro.sdklibs.utils.Addons;
import com.quaviro.sdklibs.utils.AppInfo;
import com.quaviro.sdklibs.utils.PluginHelper;

public class BingoManager {

    public static BingoManager _instance;

    public static BingoManager getInstance(){
        if(_instance == null){
            _instance = new BingoManager();
        }
        return _instance;
    }

    public static boolean isPluginSupportModule(String pkgName, String strModule) {
        AppInfo.SDKConfig sdkConfig = PluginHelper.getAppInfo().getSDKConfig(pkgName);
        boolean supported = false;
        try {
            // Reads the public boolean field of Addons named strModule from the config's supports
            // object. A missing or inaccessible field is logged and leaves supported false.
            supported = sdkConfig != null && Addons.class.getField(strModule).getBoolean(sdkConfig.getSupports());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ChannelPlugin plugin = PluginManager.getInstance().getPlugin(pkgName);
        return supported && plugin != null && plugin.isModuleSupport(strModule);
    }

    public static void getLoginIconList() {

    }
}
