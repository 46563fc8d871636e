/*
 * Checks that application start-up loads the bingosdk plugin, that PluginLoader hands back one
 * cached instance and lists it, and that the first AppActivity opens RequestPermissionsActivity
 * asking for WRITE_EXTERNAL_STORAGE. An unknown SDK name yields null and is not registered with
 * PluginManager.
 */
package com.quaviro.sdk.pluginloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quaviro.androidlibs.sqpermissions.PermissionsManager;
import com.quaviro.androidlibs.sqpermissions.RequestPermissionsActivity;
import com.quaviro.isdkplugin.channelplugin.ChannelPlugin;
import com.quaviro.isdkplugin.common.PluginManager;
import com.quaviro.sdk.plugins.bingosdk.MyChannelPlugin;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Test
    public void appStartLoadsDefaultPluginWhichGetsActivityCreation() {
        RuntimeEnvironment.getApplication();
        // No activity has been built yet, so the plugin must already have been loaded when the
        // application started.
        ChannelPlugin plugin = PluginLoader.getInstance().getPlugin("bingosdk");
        assertTrue(plugin instanceof MyChannelPlugin);
        assertEquals("bingosdk", plugin.getSDKName());
        // Loading a name that is already loaded returns the same instance, not a new one.
        assertSame(plugin, PluginLoader.getInstance().loadPlugin("bingosdk"));
        List<ChannelPlugin> seen = new ArrayList<>();
        PluginLoader.getInstance().foreachPlugins(seen::add);
        assertTrue(seen.contains(plugin));

        // The permissions holder is shared state on the PermissionsManager singleton, so it is
        // cleared before and after the activity starts so that each run begins with an empty
        // holder.
        PermissionsManager.getInstance().multiPermissionsHolder = null;
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request is made by launching RequestPermissionsActivity, which is read
        // from the application's queue of started activities.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("permissions").toString().contains("WRITE_EXTERNAL_STORAGE"));
        PermissionsManager.getInstance().multiPermissionsHolder = null;
    }

    @Test
    public void unknownPluginGivesNullAndCachesNothing() {
        assertNull(PluginLoader.getInstance().loadPlugin("nosuchsdk"));
        assertFalse(PluginManager.getInstance().exist("nosuchsdk"));
        assertNull(PluginLoader.getInstance().getPlugin("nosuchsdk"));
    }
}
