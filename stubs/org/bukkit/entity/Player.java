// Stand-in for Bukkit's Player, not Bukkit: an online player of the console server. An op holds every
// permission and another player none, Bukkit's rule for permissions that plugin.yml does not declare.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final World world;
	private Location location = new Location(0, 64, 0);
	private ItemStack itemInHand = new ItemStack(0);
	private boolean op;

	public Player(Server server, String name, World world) {
		this.server = server;
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		this.itemInHand = item;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		server.kick(this, message);
	}
}
