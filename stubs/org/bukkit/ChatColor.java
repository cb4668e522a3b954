// Stand-in for Bukkit's ChatColor, not Bukkit: the colours the plugin uses, shown as their § codes.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_GREEN('2'), DARK_AQUA('3'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
