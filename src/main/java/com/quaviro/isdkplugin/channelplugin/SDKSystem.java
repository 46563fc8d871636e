// The system a channel plugin installs in createAddons: it gives the plugin's own SDK config.
package com.quaviro.isdkplugin.channelplugin;

import com.quaviro.sdklibs.utils.AppInfo;

public interface SDKSystem {
    AppInfo.SDKConfig getPackageInfo();
}
