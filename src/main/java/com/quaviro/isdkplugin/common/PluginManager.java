// Cache of loaded plugin wrappers by name; registering one also files its plugin with ActivityLifeManager.
package com.quaviro.isdkplugin.common;

import com.quaviro.androidlibs.life.ActivityLifeManager;
import com.quaviro.isdkplugin.channelplugin.ChannelPlugin;
import com.quaviro.isdkplugin.channelplugin.ChannelPluginWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Created eagerly. Every method is synchronized on the instance, so lookups and registration from
 * different threads see a consistent map.
 */
public class PluginManager {
    protected static PluginManager _instance = new PluginManager();

    public static PluginManager getInstance() {
        return _instance;
    }

    /**
     * LinkedHashMap keeps registration order, and getPluginWrapperCollection passes that order on.
     * Registering an existing name again replaces its wrapper but keeps the name's original
     * position.
     */
    protected Map<String, ChannelPluginWrapper> pluginWrappers = new LinkedHashMap<>();

    public synchronized boolean exist(String name) {
        return pluginWrappers.containsKey(name);
    }

    public synchronized ChannelPluginWrapper getPluginWrapper(String name) {
        return pluginWrappers.get(name);
    }

    public synchronized void registerPluginWrapper(String name, ChannelPluginWrapper wrapper) {
        pluginWrappers.put(name, wrapper);
        // The plugin is read from the wrapper at the moment of registration, so setPlugin must be
        // called before this. If the plugin inside the wrapper is swapped later,
        // ActivityLifeManager still holds the old one.
        ChannelPlugin plugin = wrapper.getPlugin();
        ActivityLifeManager.getInstance().putActivityLifeListener(name, plugin);
        ActivityLifeManager.getInstance().putActivityEventHandler(name, plugin);
    }

    public synchronized Collection<ChannelPluginWrapper> getPluginWrapperCollection() {
        // Returns a copy, so callers can iterate without holding the lock and are unaffected by
        // later registrations.
        return new ArrayList<>(pluginWrappers.values());
    }

    public synchronized ChannelPlugin getPlugin(String name) {
        ChannelPluginWrapper wrapper = pluginWrappers.get(name);
        if (wrapper == null) {
            return null;
        }
        return wrapper.getPlugin();
    }
}
