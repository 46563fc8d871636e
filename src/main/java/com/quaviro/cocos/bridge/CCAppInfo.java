/*
 * Process-wide app facts shared by the bridge's SDK wrappers: the channel app id that ChannelSdk
 * reads from the installed package and BuglySdk reports as the app channel.
 */
package com.quaviro.cocos.bridge;

public class CCAppInfo {
    private static String bingoAppId = "";

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    public static void setBingoAppId(String appId) {
        bingoAppId = appId;
    }

    public static String getBingoAppId() {
        return bingoAppId;
    }
}
