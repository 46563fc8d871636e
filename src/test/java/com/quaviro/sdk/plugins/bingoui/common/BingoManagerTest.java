/*
 * Checks that BingoManager reports bingosdk login as supported, and reports false for an
 * unsupported module, an unknown module or an unknown SDK. It then uses reflection to remove the
 * loaded bingosdk wrapper from PluginManager's private map, showing that support also needs the
 * plugin to be loaded.
 */
package com.quaviro.sdk.plugins.bingoui.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaviro.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.quaviro.isdkplugin.common.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BingoManagerTest {

    @Test
    public void moduleSupportedOnlyWhenConfigAddonsAndPluginAgree() throws Exception {
        assertTrue(BingoManager.isPluginSupportModule("bingosdk", "login"));
        assertFalse(BingoManager.isPluginSupportModule("bingosdk", "share"));
        assertFalse(BingoManager.isPluginSupportModule("bingosdk", "nosuchmodule"));
        assertFalse(BingoManager.isPluginSupportModule("nosuchsdk", "login"));

        Field f = PluginManager.class.getDeclaredField("pluginWrappers");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, ChannelPluginWrapper> loaded = (Map<String, ChannelPluginWrapper>) f.get(PluginManager.getInstance());
        // The wrapper is put back in finally, because the map belongs to the shared PluginManager
        // singleton and later tests expect bingosdk in it.
        ChannelPluginWrapper wrapper = loaded.remove("bingosdk");
        try {
            assertFalse(BingoManager.isPluginSupportModule("bingosdk", "login"));
        } finally {
            loaded.put("bingosdk", wrapper);
        }
    }
}
