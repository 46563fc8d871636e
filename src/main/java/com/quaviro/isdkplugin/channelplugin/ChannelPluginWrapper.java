// Holds one loaded channel plugin; PluginLoader may swap in a plugin-specific subclass.
package com.quaviro.isdkplugin.channelplugin;

public class ChannelPluginWrapper {
    protected ChannelPlugin plugin;

    public void setPlugin(ChannelPlugin plugin) {
        this.plugin = plugin;
    }

    public ChannelPlugin getPlugin() {
        return plugin;
    }
}
