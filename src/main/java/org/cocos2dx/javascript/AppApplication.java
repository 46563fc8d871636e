/*
 * The game's Application: gives PluginHelper its platform bridge, sets up the SDK helpers and
 * lifecycle hooks, and loads the default channel plugin named first in assets/app_info.json.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.quaviro.cocos.bridge.CocosBridgeAPI;
import com.quaviro.sdk.pluginloader.PluginLoader;
import com.quaviro.sdk.pluginloader.SDKInit;
import com.quaviro.sdklibs.utils.PluginHelper;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginHelper.setPlatformBridge(new CocosBridgeAPI());
        try {
            SDKInit.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginLoader.getInstance().loadPlugin(PluginHelper.getAppInfo().getDefaultSDKConfig().name);
    }
}
