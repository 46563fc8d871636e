/*
 * Checks how PluginHelper reads the app configuration and how its bridge helpers behave. Keys
 * without a prefix are global, while keys with a bingosdk. prefix are looked up in that plugin's
 * settings. Missing keys give null, 0 or the given default, and reading a key as the wrong type
 * throws an Error. The second test ties the helper to the running AppActivity, to JSON mapping
 * into ModelParams, to the message handler and to the script callback recorded by
 * ShadowApiManager.
 */
package com.quaviro.sdklibs.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaviro.sdk.plugins.bingoui.model.ModelParams;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ShadowApiManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginHelperTest {

    @Test
    public void configReadsGlobalThenPluginKeysAndKeepsTypeErrors() {
        assertEquals("10082", PluginHelper.getStringParameter("appId"));
        assertEquals("example-app-key", PluginHelper.getStringParameter("bingosdk.appKey"));
        assertNull(PluginHelper.getStringParameter("bingosdk.nosuchkey"));
        assertNull(PluginHelper.getStringParameter("nosuchkey"));
        // A missing number reads as 0 rather than null.
        assertEquals(0, PluginHelper.getNumberParameter("nosuchkey"));
        // When the key is absent, the default is returned as given.
        assertEquals(5, PluginHelper.getStringParameter("nosuchkey", (Number) 5));
        PluginHelper.setMetaValue("setkey", "set");
        assertEquals("set", PluginHelper.getMetaValue("setkey"));
        // gameId holds a number and appId a string, so reading either with the other type throws
        // an Error.
        assertThrows(Error.class, () -> PluginHelper.getStringParameter("gameId"));
        assertThrows(Error.class, () -> PluginHelper.getNumberParameter("appId"));
        // AppInfo gathers the same settings, with gameId as the number 1.
        AppInfo info = PluginHelper.getAppInfo();
        assertEquals("https://log.example.com/log/", info.getLogUrl());
        assertEquals("https://account.example.com/", info.getAccountServerUrl());
        assertEquals("10082", info.getAppId());
        assertEquals(1, info.getGameId().intValue());
        assertEquals("gp", info.getChannel());
    }

    @Test
    public void bridgeReachesScriptHandlerAndGameActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The helper returns the AppActivity just built, and a plain Activity is not taken as the
        // main one.
        assertSame(activity, PluginHelper.getMainActivity());
        assertTrue(PluginHelper.isMainActivity(activity));
        assertFalse(PluginHelper.isMainActivity(Robolectric.buildActivity(android.app.Activity.class).get()));
        assertEquals(2, PluginHelper.toJavaObject("{\"platform\":2}", ModelParams.Share.class).platform.intValue());

        List<Object> got = new ArrayList<>();
        PluginHelper.setMsgBridgeHandler((event, param) -> { got.add(event); got.add(param); });
        // The handler is called synchronously with the event and its parameter.
        PluginHelper.notifyBridgeHandler("evt", "p1");
        assertEquals(List.of("evt", "p1"), got);

        // The script callback only shows up after the main looper is drained, and it goes through
        // callMethodCallback with the event as key and the JSON text unchanged.
        PluginHelper.callBridgeCallback("bridgeEvt", "{\"a\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowApiManager.calls.stream().anyMatch(c -> c.method.equals("callMethodCallback")
                && c.key.equals("bridgeEvt") && c.payload.equals("{\"a\":1}")));
    }
}
