/*
 * Enforces a per-world item blacklist on right-clicks and keeps a warning count per player in the
 * plugin config. Once the count reaches MaxWarns, it bans, kicks or broadcasts. onPlayerInteract
 * checks the world, the held item id and whether the player is exempt, then cancels the use and
 * raises the count through plugin.setWarns, resetting it after any punishment. A ban is recorded
 * both in plugin.banned and under BannedPlayers.<name>.Banned in the saved config, which
 * onPlayerConnect reads to refuse that name on later logins. Both handlers share all state through
 * the static plugin instance.
 */
package me.Zaldador.eliteblocker;

import static me.Zaldador.eliteblocker.EliteBlocker.plugin;
import static org.bukkit.Bukkit.getServer;
import static org.bukkit.ChatColor.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class EliteBlockerListener implements Listener{

	
	/**
	 * HIGH priority runs this after lower and normal priority handlers, so a cancellation made by
	 * them is already visible at the check below.
	 */
	@EventHandler (priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event){
		Player p = event.getPlayer();
		// Cancelled block clicks are ignored, but a cancelled air click is still processed, so
		// blacklisted items used in the air are counted even when the event arrives cancelled.
		if(event.isCancelled() && event.getAction() != Action.RIGHT_CLICK_AIR) return;
		
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			
			
			// Both lists are read from the config on every event. A player is checked only in a
			// listed world, and only when the held item's numeric type id is in
			// EliteBlocker.blocked.
			if(plugin.getConfig().getStringList("EliteBlocker.worlds").contains(event.getPlayer().getWorld().getName()) && plugin.getConfig().getIntegerList("EliteBlocker.blocked").contains(p.getItemInHand().getTypeId())){
				// Names in EliteBlocker.username are always restricted, even ops, and are matched
				// against the display name, not the login name. Anyone else is exempt if they are
				// op or hold eliteblocker.use.
				if(plugin.getConfig().getStringList("EliteBlocker.username").contains(p.getDisplayName()) || (!p.isOp() && !p.hasPermission("eliteblocker.use"))){
				
					if(plugin.getConfig().getBoolean("BroadcastItemUse") == true){
						Bukkit.broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " just attempted to use an illegal item " + p.getItemInHand().getType() + " in " + p.getWorld().getName() + " at X: " + event.getClickedBlock().getX() + " Y: " + event.getClickedBlock().getY() + " Z: " + event.getClickedBlock().getZ() + "!");
					}
				
					// getInt returns 0 when the player has no entry yet, so a first offence yields
					// a count of 1.
					Integer vio = plugin.getConfig().getInt("Player." + event.getPlayer().getName());
					vio++;
					plugin.setWarns(event.getPlayer().getName(), vio);
				
				
				
					// vio + 1 > MaxWarns is the same as vio >= MaxWarns. With MaxWarns 3, a stored
					// 2 becomes 3 and 4 > 3 punishes, while a stored 1 becomes 2 and 3 > 3 does
					// not.
					if(vio + 1 > plugin.getConfig().getInt("MaxWarns")){
						// Ban takes precedence over Kick, and with neither set only an optional
						// broadcast happens. Every path resets the count to 0, so warnings start
						// over.
						if(plugin.getConfig().getBoolean("Ban") == true){
							event.getPlayer().kickPlayer(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been banned. " + plugin.getConfig().getInt("MaxWarns") + " warnings reached.");
							if(plugin.getConfig().getBoolean("BroadcastBan") == true){
								getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " has been banned!");
							}
							plugin.banned.add(event.getPlayer().getName());
							plugin.setWarns(event.getPlayer().getName(), 0);
							
							// onPlayerConnect checks this key. Saving writes it to the config file
							// so the ban outlasts a restart, and reloading refreshes the in-memory
							// config from that file.
							plugin.getConfig().set("BannedPlayers." + event.getPlayer().getName() + ".Banned", true);
							plugin.saveConfig();
							plugin.reloadConfig();
							
						}else{
							if(plugin.getConfig().getBoolean("Kick") == true){
								event.getPlayer().kickPlayer(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been kicked. " + plugin.getConfig().getInt("MaxWarns") + " warnings reached.");
								if(plugin.getConfig().getBoolean("BroadcastKick") == true){
									getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " has been kicked!");
								}
								plugin.setWarns(event.getPlayer().getName(), 0);
							}else{
								if(plugin.getConfig().getBoolean("BroadcastOveruse") == true){
									getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + RED + "Player " + event.getPlayer().getDisplayName() + " has been using illegal items too often!");
								}
								plugin.setWarns(event.getPlayer().getName(), 0);
							}
						}
					}
				
					// The use is cancelled on every violation, whether or not the threshold was
					// reached.
					event.setCancelled(true);
				}
				
			
			}

		}else if(event.getAction() == Action.RIGHT_CLICK_AIR){
			
			
			// Same checks and escalation as the block branch; only the position in the broadcast
			// differs.
			if(plugin.getConfig().getStringList("EliteBlocker.worlds").contains(event.getPlayer().getWorld().getName()) && plugin.getConfig().getIntegerList("EliteBlocker.blocked").contains(p.getItemInHand().getTypeId())){
				if(plugin.getConfig().getStringList("EliteBlocker.username").contains(p.getDisplayName()) || (!p.isOp() && !p.hasPermission("eliteblocker.use"))){
					if(plugin.getConfig().getBoolean("BroadcastItemUse") == true){
						// No block is clicked in the air, so report the player's own position
						Bukkit.broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " just attempted to use an illegal item " + p.getItemInHand().getType() + " in " + p.getWorld().getName() + " at X: " + p.getLocation().getBlockX() + " Y: " + p.getLocation().getBlockY() + " Z: " + p.getLocation().getBlockZ() + "!");
					}
					
					Integer vio = plugin.getConfig().getInt("Player." + event.getPlayer().getName());
					vio++;
					plugin.setWarns(event.getPlayer().getName(), vio);
				
				
				
					// As above, punishment fires once the incremented count reaches MaxWarns.
					if(vio + 1 > plugin.getConfig().getInt("MaxWarns")){
						if(plugin.getConfig().getBoolean("Ban") == true){
							event.getPlayer().kickPlayer(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been banned. " + plugin.getConfig().getInt("MaxWarns") + " warnings reached.");
							if(plugin.getConfig().getBoolean("BroadcastBan") == true){
								getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " has been banned!");
							}
							plugin.banned.add(event.getPlayer().getName());
							plugin.setWarns(event.getPlayer().getName(), 0);
							
							plugin.getConfig().set("BannedPlayers." + event.getPlayer().getName() + ".Banned", true);
							plugin.saveConfig();
							plugin.reloadConfig();
							
						}else{
							if(plugin.getConfig().getBoolean("Kick") == true){
								event.getPlayer().kickPlayer(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been kicked. " + plugin.getConfig().getInt("MaxWarns") + " warnings reached.");
								if(plugin.getConfig().getBoolean("BroadcastKick") == true){
									getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + event.getPlayer().getDisplayName() + " has been kicked!");
								}
								plugin.setWarns(event.getPlayer().getName(), 0);
							}else{
								if(plugin.getConfig().getBoolean("BroadcastOveruse") == true){
									getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + RED + "Player " + event.getPlayer().getDisplayName() + " has been using illegal items too often!");
								}
								plugin.setWarns(event.getPlayer().getName(), 0);
							}
						}
					}
					
					// Cancelling here stops the held item's air use for every violation, not just
					// the punished one.
					event.setCancelled(true);
				}
				
			
			}
			
		}
		
	}
	
	/**
	 * Runs at login, before the player enters the world, and refuses any name flagged under
	 * BannedPlayers. A missing key reads as false, so unlisted names pass.
	 */
	@EventHandler
	public void onPlayerConnect(PlayerLoginEvent event){
		
		if(plugin.getConfig().getBoolean("BannedPlayers." + event.getPlayer().getName() + ".Banned") == true){
			if(plugin.getConfig().getBoolean("BroadcastUserDisconnectBecauseOfBan") == true){
				getServer().broadcastMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "Blocked " + event.getPlayer().getDisplayName() + " from joining.");
			}
			
			// KICK_OTHER with this message is what the refused player sees in place of joining.
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been banned from this server.");
			event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
			event.setKickMessage(BLACK + "[" + GOLD + "EliteBlocker" + BLACK + "] " + AQUA + "You have been banned from this server.");
		}
	}
	
}
