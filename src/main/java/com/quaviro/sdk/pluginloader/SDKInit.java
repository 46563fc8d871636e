/*
 * init hands the Application to PluginHelper and then installs the loader's lifecycle hooks, so
 * the helper is set up before any main-activity callback reaches it.
 */
package com.quaviro.sdk.pluginloader;

import android.app.Application;

import com.quaviro.androidlibs.life.ActivityLifeManager;
import com.quaviro.sdklibs.utils.PluginHelper;

public class SDKInit
{
	public static void init(Application application) throws Exception {
		PluginHelper.initWithApplication(application);

		initSdkLifeCycle(application);
	}

	public static void initSdkLifeCycle(Application application) throws Exception {
		PluginLoader.getInstance().registerLifecycleCallbacks(application);
		ActivityLifeManager.getInstance().registerLifecycleCallbacks(application);
	}
}
