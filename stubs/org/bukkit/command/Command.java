// Stand-in for Bukkit's Command, not Bukkit: the plugin takes it in onCommand and reads nothing from it.
package org.bukkit.command;

public class Command {
}
