// Stand-in for Bukkit's EventPriority, not Bukkit.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, LOW, HIGHEST and MONITOR.
	 */
	NORMAL, HIGH
}
