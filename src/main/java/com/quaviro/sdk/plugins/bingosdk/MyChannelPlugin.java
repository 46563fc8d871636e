/*
 * The channel plugin that PluginLoader finds under the name "bingosdk". createAddons installs a
 * MySDKSystem as sdkSystem, then initAddons runs MySDKConfig setup. getSDKName reads the name from
 * that system's package info, so it works only after createAddons. On activity creation it also
 * starts a permission check through PlatformUtils. The other overrides only pass through to
 * ChannelPlugin.
 */
package com.quaviro.sdk.plugins.bingosdk;

import android.app.Activity;
import android.os.Bundle;

import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.isdkplugin.channelplugin.ChannelPlugin;
import com.quaviro.sdk.plugins.bingosdk.addons.MySDKConfig;
import com.quaviro.sdk.plugins.bingosdk.addons.MySDKSystem;

public class MyChannelPlugin extends ChannelPlugin
{

	@Override
	public String getSDKName() {
		return getSDKSystem().getPackageInfo().name;
	}

	@Override
	public void createAddons() {
		super.createAddons();

		sdkSystem = new MySDKSystem();
	}

	@Override
	public void initAddons() {
		super.initAddons();

		MySDKConfig.inst.init();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		super.onActivityCreated(activity, savedInstanceState);
		PlatformUtils.getInstance().checkSelfPermission();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		super.onActivityResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		super.onActivityPaused(activity);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
