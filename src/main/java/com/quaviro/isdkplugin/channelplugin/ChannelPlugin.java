// Base of the channel plugins PluginLoader builds: activity events and lifecycle hooks do nothing here.
package com.quaviro.isdkplugin.channelplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quaviro.androidlibs.life.ActivityEventHandler;

/**
 * Subclasses supply getSDKName and set sdkSystem. isModuleSupport dereferences getSDKSystem()
 * directly, so it throws while sdkSystem is still null.
 */
public abstract class ChannelPlugin extends ActivityEventHandler implements Application.ActivityLifecycleCallbacks {
    protected SDKSystem sdkSystem;

    public SDKSystem getSDKSystem() {
        return sdkSystem;
    }

    public abstract String getSDKName();

    /**
     * createAddons and initAddons are empty hooks for subclasses to override.
     */
    public void createAddons() {

    }

    public void initAddons() {

    }

    /**
     * Answers from the allow list in the plugin's own SDK config.
     */
    public boolean isModuleSupport(String module) {
        return getSDKSystem().getPackageInfo().isAllowed(module);
    }

    /**
     * The lifecycle callbacks are empty so that subclasses override only the ones they need.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
