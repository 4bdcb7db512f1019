// Stand-in for the Bukkit API's PlayerLoginEvent; the plug-in uses the type alone.
package org.bukkit.event.player;

public class PlayerLoginEvent {
}
