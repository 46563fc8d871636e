/*
 * Loads channel plugins by name through reflection, caches them in PluginManager and hooks the
 * app's activity lifecycle. registerLifecycleCallbacks installs an Application listener that
 * starts plugin setup when the main activity is created. It also files an activity event handler
 * with ActivityLifeManager. loadPluginWrapper checks the PluginManager cache first. On a miss it
 * builds the plugin, creates and initialises its addons, pairs it with a wrapper and registers the
 * pair. getPlugin and getPluginWrapper only read that cache and never load anything, while
 * loadPlugin loads on demand.
 */
package com.quaviro.sdk.pluginloader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quaviro.androidlibs.life.ActivityLifeManager;
import com.quaviro.androidlibs.life.IActivityEventHandler;
import com.quaviro.isdkplugin.channelplugin.ChannelPlugin;
import com.quaviro.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.quaviro.isdkplugin.common.PluginManager;
import com.quaviro.sdk.common.interfaces.Consumer;
import com.quaviro.sdklibs.utils.PluginHelper;

public class PluginLoader {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    protected static PluginLoader _instance = new PluginLoader();

    public static PluginLoader getInstance() {
        return _instance;
    }

    public void registerLifecycleCallbacks(Application application) {
        // Application 全局事件:
        System.out.println("------------------ registerLifecycleCallbacks-------------------");

        // Each call adds another listener, so registerLifecycleCallbacks should run once; a second
        // call would make initWithMainActivity run twice for every main-activity creation.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                //第一个Activity初始化
                if (PluginHelper.isMainActivity(activity)) {
                    // This runs on every onActivityCreated that PluginHelper accepts as the main
                    // activity, so it runs again if that activity is recreated.
                    PluginHelper.initWithMainActivity(activity);
                }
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
        });


        // Every handler here does nothing, and the boolean ones always return false.
        IActivityEventHandler activityEventHandler = new IActivityEventHandler() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

            }

            @Override
            public void onTrimMemory(Activity activity, int level) {

            }

            @Override
            public void onLowMemory(Activity activity) {

            }


            @Override
            public boolean onTouchEvent(Activity activity, MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onGenericMotionEvent(Activity activity, MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean dispatchKeyEvent(Activity activity, KeyEvent keyEvent) {
                return false;
            }

            @Override
            public void onUnityPlayerQuitted(Activity activity) {

            }

            @Override
            public void onUnityPlayerUnloaded(Activity activity) {

            }

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

            }
        };

        ActivityLifeManager.getInstance().putActivityEventHandler("PluginManager", activityEventHandler);

        // new Handler() binds to the calling thread's Looper and throws if the thread has none, so
        // this method must be called from a Looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);

    }

    /**
     * Visits only wrappers already registered with PluginManager, for example by
     * loadPluginWrapper; nothing is loaded here.
     */
    public void foreachPlugins(Consumer<ChannelPlugin> consumer) {
        for (ChannelPluginWrapper wrapper : PluginManager.getInstance().getPluginWrapperCollection()) {
            consumer.accept(wrapper.getPlugin());
        }
    }

    /**
     * For example, pluginName "bingosdk" resolves to
     * com.quaviro.sdk.plugins.bingosdk.MyChannelPlugin. The class needs an accessible no-argument
     * constructor and must extend ChannelPlugin, or the cast fails with ClassCastException.
     */
    protected ChannelPlugin dynamicLoadPluginByName(String pluginName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        String classPath = "com.quaviro.sdk.plugins." + pluginName + ".MyChannelPlugin";
        Class<?> cls = Class.forName(classPath);

        return (ChannelPlugin) cls.newInstance();
    }

    /**
     * Looks for an optional plugin-specific wrapper in the same package. A missing class, or one
     * that cannot be instantiated, falls back to a plain ChannelPluginWrapper, so the result is
     * never null. A ClassCastException is not caught here.
     */
    protected ChannelPluginWrapper dynamicLoadPluginWrapperByName(String pluginName) {

        String classPath = "com.quaviro.sdk.plugins." + pluginName + ".MyChannelPluginWrapper";

        ChannelPluginWrapper wrapper = null;
        try {
            Class<?> cls = Class.forName(classPath);

            wrapper = (ChannelPluginWrapper) cls.newInstance();
        } catch (ClassNotFoundException e) {
            // no plugin-specific wrapper; the default one is used below
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        if (wrapper == null) {
            wrapper = new ChannelPluginWrapper();
        }
        return wrapper;
    }

    /**
     * Returns null when loadPluginWrapper fails, so callers must check.
     */
    public ChannelPlugin loadPlugin(String pluginName) {
        ChannelPluginWrapper wrapper = loadPluginWrapper(pluginName);
        if (wrapper != null) {
            return wrapper.getPlugin();
        }
        return null;
    }

    public ChannelPluginWrapper loadPluginWrapper(String pluginName) {
        // A cache hit returns the stored wrapper without running createAddons or initAddons again.
        if (PluginManager.getInstance().exist(pluginName)) {
            return PluginManager.getInstance().getPluginWrapper(pluginName);
        }
        ChannelPluginWrapper channelPluginWrapper = null;
        try {
            ChannelPlugin channelPlugin = dynamicLoadPluginByName(pluginName);
            // Addons are created before they are initialised; MyChannelPlugin sets sdkSystem in
            // createAddons, which later calls rely on.
            channelPlugin.createAddons();
            channelPlugin.initAddons();
            channelPluginWrapper = dynamicLoadPluginWrapperByName(pluginName);
            channelPluginWrapper.setPlugin(channelPlugin);
            // Registration happens only after every earlier step succeeds, so a failure caches
            // nothing and the next call tries the whole load again.
            PluginManager.getInstance().registerPluginWrapper(pluginName, channelPluginWrapper);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including one thrown by addon setup or a wrong cast, turns into a
            // null result.
            channelPluginWrapper = null;
        }
        return channelPluginWrapper;
    }

    /**
     * Lookup only; returns whatever PluginManager holds for the name and never triggers a load.
     */
    public ChannelPluginWrapper getPluginWrapper(String pluginName) {
        return PluginManager.getInstance().getPluginWrapper(pluginName);
    }

    public ChannelPlugin getPlugin(String pluginName) {

        ChannelPluginWrapper pluginWrapper = getPluginWrapper(pluginName);

        if (pluginWrapper == null) {
            return null;
        }

        return pluginWrapper.getPlugin();
    }
}
