// Stand-in for the Bukkit API's PluginManager; the plug-in uses the type alone.
package org.bukkit.plugin;

public interface PluginManager {
}
