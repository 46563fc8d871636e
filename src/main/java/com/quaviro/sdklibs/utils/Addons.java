// One flag per module the script API offers; AppInfo.SDKConfig.getSupports clears the disabled ones.
package com.quaviro.sdklibs.utils;

public class Addons {
    public boolean login;
    public boolean pay;
    public boolean share;
    public boolean ad;
}
