// Stand-in for the Bukkit API's ChatColor: the colours that the plug-in uses, as chat codes.
package org.bukkit;

public enum ChatColor {
	DARK_BLUE('1'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
