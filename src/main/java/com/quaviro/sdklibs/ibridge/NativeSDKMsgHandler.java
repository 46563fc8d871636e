// Receives the messages PluginHelper.notifyBridgeHandler sends through the platform bridge.
package com.quaviro.sdklibs.ibridge;

public interface NativeSDKMsgHandler {
    void onMsg(String event, Object param);
}
