// Stand-in for the Bukkit API's Server: what the plug-in asks of the game server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	Player[] getOnlinePlayers();

	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(String name);

	PluginManager getPluginManager();
}
