/*
 * A Bukkit plugin's main class that keeps an item-ID blocklist, a world list, a user blacklist,
 * per-player warning counts and a ban flag per player, all in the plugin's YAML config. On enable
 * it seeds missing config keys with defaults, writes them to disk, reads the language number and
 * registers an EliteBlockerListener for events. On disable it writes the language number back. The
 * /eb command goes through onCommand into readCommand, which re-reads the three lists from config
 * on each call, edits them per subcommand, then saves and reloads the config so the file and
 * memory match. The static plugin field, set first in onEnable, gives readCommand and onDisable
 * access to this same instance.
 */
package me.Zaldador.eliteblocker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EliteBlocker extends JavaPlugin {
	
	/**
	 * Set to this instance at the start of onEnable and read by onDisable and readCommand, so
	 * those calls depend on onEnable having run first.
	 */
	public static EliteBlocker plugin;
	
    /**
     * Writes to the server's shared "Minecraft" logger, which is why each message carries the
     * "[EliteBlocker]" prefix by hand.
     */
    public static final Logger logger = Logger.getLogger("Minecraft");
    Random chance = new Random();
	private EliteBlockerListener playerListener;
	/**
	 * Working copies of the config lists under EliteBlocker.blocked, EliteBlocker.worlds and
	 * EliteBlocker.username. They start empty and serve as the empty defaults in onEnable, and
	 * readCommand replaces all three from the config before each command so edits start from the
	 * saved state.
	 */
	List<String> blocks = new ArrayList<String>();
	List<String> worlds = new ArrayList<String>();
	List<String> usernames = new ArrayList<String>();
    public List<String> banned = new ArrayList<String>();
    /**
     * Language number held in memory. Values 0, 1 and 2 are recognised at enable time and any
     * other stored value is reset to 0 there; the lang subcommand changes only this field, which
     * reaches the config file when onDisable runs.
     */
    public int lang;
	
	@Override
	public void onDisable() {
		// Copies the in-memory language number into the config before saving, so a value set by
		// "/eb lang" survives a restart; saving then reloading leaves the in-memory config
		// matching the file.
		getConfig().set("Lang", lang);
		plugin.saveConfig();
		plugin.reloadConfig();
		logger.info("[EliteBlocker] Plugin now disabled!");
	}
	
	@Override
	public void onEnable() {
		// Must come first, because readCommand and onDisable reach the config through this static
		// field.
		plugin = this;
		logger.info("[EliteBlocker] Reading config...");
		
		//Config Stuff
				getConfig().options().header("EliteBlocker Config");
				getConfig().options().header("I suggest that you use ingame commands to set IDs/worlds");
				getConfig().options().header("Ban overrides kick");
				// Registers defaults for every key. copyDefaults(true) below copies any key absent
				// from the file into the live config and saveConfig writes them out, so a fresh
				// install gets a full config file while values already in the file stay as they
				// are.
				getConfig().addDefault("EliteBlocker.blocked", blocks);
				getConfig().addDefault("EliteBlocker.worlds", worlds);
				getConfig().addDefault("EliteBlocker.username", usernames);
				getConfig().addDefault("MaxWarns", 10);
				getConfig().addDefault("Kick", true);
				getConfig().addDefault("Ban", false);
				getConfig().addDefault("BroadcastItemUse", true);
				getConfig().addDefault("BroadcastKick", true);
				getConfig().addDefault("BroadcastOveruse", true);
				getConfig().addDefault("BroadcastBan", true);
				getConfig().addDefault("BroadcastUnban", true);
				getConfig().addDefault("BroadcastReloads", true);
				getConfig().addDefault("BroadcastUserDisconnectBecauseOfBan", true);
				getConfig().addDefault("Lang", 0);
		        getConfig().options().copyDefaults(true);
		        saveConfig();
		        // Each recognised number logs the same three settings plus its language name; e.g.
		        // Lang: 1 logs "Sprache: Deutsch (1)", while Lang: 7 takes the last branch and
		        // sets the field to 0.
		        lang = getConfig().getInt("Lang");
		        if (lang == 0) {
		        	logger.info("[EliteBlocker] Config Loaded!");
		        	logger.info("[EliteBlocker] Blocked Items are set to " + getConfig().getStringList("EliteBlocker.blocked") );
		        	logger.info("[EliteBlocker] Worlds the IDs are blocked on are set to " + getConfig().getStringList("EliteBlocker.worlds") );
		        	logger.info("[EliteBlocker] The max amount of warns before action is taken is " + getConfig().getInt("MaxWarns") );
		        	logger.info("[EliteBlocker] Language: English (0)");
		        }
		        else if (lang == 1) {
		        	logger.info("[EliteBlocker] Config Loaded!");
		        	logger.info("[EliteBlocker] Blocked Items are set to " + getConfig().getStringList("EliteBlocker.blocked") );
		        	logger.info("[EliteBlocker] Worlds the IDs are blocked on are set to " + getConfig().getStringList("EliteBlocker.worlds") );
		        	logger.info("[EliteBlocker] The max amount of warns before action is taken is " + getConfig().getInt("MaxWarns") );
		        	logger.info("[EliteBlocker] Sprache: Deutsch (1)");
		        }
		        else if (lang == 2) {
		        	logger.info("[EliteBlocker] Config Loaded!");
		        	logger.info("[EliteBlocker] Blocked Items are set to " + getConfig().getStringList("EliteBlocker.blocked") );
		        	logger.info("[EliteBlocker] Worlds the IDs are blocked on are set to " + getConfig().getStringList("EliteBlocker.worlds") );
		        	logger.info("[EliteBlocker] The max amount of warns before action is taken is " + getConfig().getInt("MaxWarns") );
		        	logger.info("[EliteBlocker] Language: French (2)");
		        }
		        else {
		        	logger.info("[EliteBlocker] Config Loaded!");
		        	logger.info("[EliteBlocker] Blocked Items are set to " + getConfig().getStringList("EliteBlocker.blocked") );
		        	logger.info("[EliteBlocker] Worlds the IDs are blocked on are set to " + getConfig().getStringList("EliteBlocker.worlds") );
		        	logger.info("[EliteBlocker] The max amount of warns before action is taken is " + getConfig().getInt("MaxWarns") );
		        	logger.info("[EliteBlocker] Failed to recognize language number. Defaulting to English (0)");
		        	// Only the field is reset here; the config still holds the unrecognised number
		        	// until onDisable writes the field back.
		        	lang = 0;
		        }
		
		//Events stuff
		getServer().getPluginManager().registerEvents(new EliteBlockerListener(), this);
		logger.info("[EliteBlocker] Plugin now enabled!");
	}

	/**
	 * Reads the warning count stored under "Player.<name>", returning 0 when the key is missing;
	 * e.g. after setWarns("Steve", 3) it returns 3, and for a name never warned it returns 0. The
	 * name forms part of a config path, so "Steve" and "steve" are separate entries.
	 */
	public Integer getTotalViolations(String PlayerName) {
        return getConfig().getInt("Player."+ PlayerName, 0);
    }
	
    /**
     * Stores the count under "Player.<name>" and saves the file at once, so each change is on disk
     * without waiting for onDisable.
     */
    public void setWarns(String PlayerName, Integer vio) {
        getConfig().set("Player."+PlayerName, vio);
        saveConfig();
    }
    
    /**
     * Passes the label the sender typed, so only the aliases "eb" and "eliteblocker" reach the
     * handlers; the result of readCommand is not used and false is returned.
     */
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)  {
		readCommand(sender, commandLabel, args);
		return false;
    }

    /**
     * Dispatches on args[0]; each branch checks the argument count, then a permission node, then
     * acts and replies to the sender. A first argument with no matching branch, or with too few
     * arguments (e.g. "/eb add id" has only 2), falls to the last else and gets the help hint.
     * Returns false on every path.
     */
    public boolean readCommand(CommandSender player, String command, String[] args) {
    	// Labels are compared ignoring case; any other label skips everything and just returns
    	// false.
    	if(command.equalsIgnoreCase("eb") || command.equalsIgnoreCase("eliteblocker")) {
				// Refreshing the three working lists here means add and del edit the current saved
				// lists rather than whatever an earlier command left in the fields.
				blocks = getConfig().getStringList("EliteBlocker.blocked");
				worlds = getConfig().getStringList("EliteBlocker.worlds");
				usernames = getConfig().getStringList("EliteBlocker.username");
				if(args.length >= 1) {
					// Bare "help" and "help 1" both show page one, with slightly different
					// wording; "help 2" shows page two, any other page text gets "No such page!",
					// and three or more arguments are refused.
					if(args[0].equalsIgnoreCase("help") && args.length == 1) {
						player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Help Info " + ChatColor.DARK_AQUA + "(1/2)");
						player.sendMessage(ChatColor.GREEN + "/eb add id <ID> " + ChatColor.DARK_GREEN + "- Adds an ID to the blacklist");
						player.sendMessage(ChatColor.GREEN + "/eb add world <worldname> " + ChatColor.DARK_GREEN + "- Adds a world that will block the ID list");
						player.sendMessage(ChatColor.GREEN + "/eb add username <user> " + ChatColor.DARK_GREEN + "- Make <user> not able to user blocked items (overrides op/permissions)");
						player.sendMessage(ChatColor.GREEN + "/eb del id <ID> " + ChatColor.DARK_GREEN + "- Removes an ID from the blacklist");
						player.sendMessage(ChatColor.GREEN + "/eb del world <worldname> " + ChatColor.DARK_GREEN + "- Removes a world from blocking the ID list");
						player.sendMessage(ChatColor.GREEN + "/eb del username <user> " + ChatColor.DARK_GREEN + "- Remove <user> from the blacklist");
						player.sendMessage(ChatColor.GREEN + "/eb ban <player> " + ChatColor.DARK_GREEN + "- Ban a player using EliteBlocker");
					}
					else if(args[0].equalsIgnoreCase("help") && args.length == 2) {
						if(args[1].equalsIgnoreCase("1")) {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Help Info " + ChatColor.DARK_AQUA + "(1/2)");
							player.sendMessage(ChatColor.GREEN + "/eb add id <ID> " + ChatColor.DARK_GREEN + "- Adds an ID to the blacklist");
							player.sendMessage(ChatColor.GREEN + "/eb add world <world> " + ChatColor.DARK_GREEN + "- <world> will now use EliteBlocker");
							player.sendMessage(ChatColor.GREEN + "/eb add username <user> " + ChatColor.DARK_GREEN + "- Make <user> not able to user blocked items");
							player.sendMessage(ChatColor.GREEN + "/eb del id <ID> " + ChatColor.DARK_GREEN + "- Removes an ID from the blacklist");
							player.sendMessage(ChatColor.GREEN + "/eb del world <world> " + ChatColor.DARK_GREEN + "- <world> will not use EliteBlocker");
							player.sendMessage(ChatColor.GREEN + "/eb del username <user> " + ChatColor.DARK_GREEN + "- Remove <user> from the blacklist");
							player.sendMessage(ChatColor.GREEN + "/eb ban <player> " + ChatColor.DARK_GREEN + "- Ban a player using EliteBlocker");
						}
						else if(args[1].equalsIgnoreCase("2")) {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Help Info " + ChatColor.DARK_AQUA + "(2/2)");
							player.sendMessage(ChatColor.GREEN + "/eb unban <player> " + ChatColor.DARK_GREEN + "- Unban a player from EliteBlocker");
							player.sendMessage(ChatColor.GREEN + "/eb list id " + ChatColor.DARK_GREEN + "- Lists blocked IDs");
							player.sendMessage(ChatColor.GREEN + "/eb list world " + ChatColor.DARK_GREEN + "- Lists enabled worlds");
							player.sendMessage(ChatColor.GREEN + "/eb list username " + ChatColor.DARK_GREEN + "- Lists player blacklist");
							player.sendMessage(ChatColor.GREEN + "/eb lang <language> " + ChatColor.DARK_GREEN + "- Change the plugin language");
							player.sendMessage(ChatColor.GREEN + "/eb reload " + ChatColor.DARK_GREEN + "- Reloads EliteBlocker's config");
							player.sendMessage(ChatColor.GREEN + "/eb help <#> " + ChatColor.DARK_GREEN + "- Show help page <#>");
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "No such page!");
						}
					}
					else if(args[0].equalsIgnoreCase("help") && args.length >= 3) {
						player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Too many arguments!");
					}
					else if(args[0].equalsIgnoreCase("del") && args.length >= 3) {
						if(args[1].equalsIgnoreCase("id")) {
							if(player.hasPermission("eliteblocker.id.del")) {
								// The check reads the config while the removal edits the working
								// list; both were loaded from the same config at the top of
								// readCommand, so they agree. List.remove drops only the first
								// matching entry.
								if(plugin.getConfig().getStringList("EliteBlocker.blocked").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Removed " + args[2] + " from blocked list." );
									blocks.remove(args[2]);
									// set replaces the whole config list with the edited copy,
									// saveConfig writes it to disk, and reloadConfig reads it back
									// so later getConfig calls see the file's contents.
									plugin.getConfig().set("EliteBlocker.blocked", blocks);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Blocked list does not contain this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else if(args[1].equalsIgnoreCase("world")) {
							if(player.hasPermission("eliteblocker.world.del")) {
								if(plugin.getConfig().getStringList("EliteBlocker.worlds").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Removed " + args[2] + " from enabled worlds list." );
									worlds.remove(args[2]);
									plugin.getConfig().set("EliteBlocker.worlds", worlds);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Enabled worlds list does not contain this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else if(args[1].equalsIgnoreCase("username")) {
							if(player.hasPermission("eliteblocker.username.del")) {
								if(plugin.getConfig().getStringList("EliteBlocker.username").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Removed " + args[2] + " from user blacklist." );
									usernames.remove(args[2]);
									plugin.getConfig().set("EliteBlocker.username", usernames);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "User blacklist list does not contain this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Try '/eb help' for commands");
						}
					}
					else if(args[0].equalsIgnoreCase("add") && args.length >= 3) {
						if(args[1].equalsIgnoreCase("id")) {
							if(player.hasPermission("eliteblocker.id.add")) {
								// e.g. "/eb add id 46" adds the string "46" if absent; entries are
								// stored as the typed strings, not as numbers.
								if(!plugin.getConfig().getStringList("EliteBlocker.blocked").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Added " + args[2] + " to blocked list." );
									blocks.add(args[2]);
									plugin.getConfig().set("EliteBlocker.blocked", blocks);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Blocked list already contains this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else if(args[1].equalsIgnoreCase("world")) {
							if(player.hasPermission("eliteblocker.world.add")) {
								if(!plugin.getConfig().getStringList("EliteBlocker.worlds").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Added " + args[2] + " to enabled worlds list." );
									worlds.add(args[2]);
									plugin.getConfig().set("EliteBlocker.worlds", worlds);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Enabled worlds list already contains this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else if(args[1].equalsIgnoreCase("username")) {
							if(player.hasPermission("eliteblocker.username.add")) {
								if(!plugin.getConfig().getStringList("EliteBlocker.username").contains(args[2])) {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Added " + args[2] + " to user blacklist." );
									usernames.add(args[2]);
									plugin.getConfig().set("EliteBlocker.username", usernames);
									plugin.saveConfig();
									plugin.reloadConfig();
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "User blacklist already contains this!");
								}
							} else {player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");}
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Try '/eb help' for commands");
						}
					}
					else if(args[0].equalsIgnoreCase("list") && args.length >= 2) {
						if(args[1].equalsIgnoreCase("id")) {
							if(player.hasPermission("eliteblocker.id.list")) {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Blocked items: " + getConfig().getStringList("EliteBlocker.blocked").toString() );
							}
							else {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
							}
						}
						else if(args[1].equalsIgnoreCase("world")) {
							if(player.hasPermission("eliteblocker.world.list")) {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Enabled worlds: " + getConfig().getStringList("EliteBlocker.worlds").toString() );
							}
							else {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
							}
						}
						else if(args[1].equalsIgnoreCase("username")) {
							if(player.hasPermission("eliteblocker.username.list")) {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "User blacklist: " + getConfig().getStringList("EliteBlocker.username").toString() );
							}
							else {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
							}
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Try '/eb help' for commands");
						}
					}
					else if(args[0].equalsIgnoreCase("unban") && args.length >= 2) {
						if(player.hasPermission("eliteblocker.unban")) {
							if(getConfig().getBoolean("BannedPlayers." + args[1] + ".Banned")) {
								// Clears the flag instead of deleting the entry, so the player's
								// section stays in the config with Banned set to false.
								getConfig().set("BannedPlayers." + args[1] + ".Banned", false);
								if(getConfig().getBoolean("BroadcastUnban")) {
									Bukkit.broadcastMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + args[1] + " is now unbanned." );
								}
							}
							else {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + args[1] + " is not banned by " + ChatColor.GOLD + "EliteBlocker" + ChatColor.AQUA + "." );
							}
							// Saved and reloaded on both outcomes, even when nothing was changed.
							plugin.saveConfig();
							plugin.reloadConfig();
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
						}
					}
					else if(args[0].equalsIgnoreCase("ban") && args.length >= 2) {
						if(player.hasPermission("eliteblocker.ban")) {
							// Banning an already-flagged name only tells the sender; nobody is
							// kicked and nothing is broadcast, though the config is still saved
							// and reloaded below.
							if(getConfig().getBoolean("BannedPlayers." + args[1] + ".Banned")) {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + args[1] + " is already banned by " + ChatColor.GOLD + "EliteBlocker" + ChatColor.AQUA + "." );
							}
							else {
								// The flag is set before the kick and announcement, and the save
								// below writes it to disk, so the ban holds even when the target
								// is offline.
								getConfig().set("BannedPlayers." + args[1] + ".Banned", true);
								// The target may be offline; only kick when they are online
								Player target = Bukkit.getServer().getPlayer(args[1]);
								if(target != null) {
									target.kickPlayer(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "You have been banned from this server." );
								}
								// With broadcasting turned off, only the sender is told of the
								// ban.
								if(getConfig().getBoolean("BroadcastBan")) {
									Bukkit.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + args[1] + " is now banned!" );
								}
								else {
									player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + args[1] + " is now banned!" );
								}
							}
							plugin.saveConfig();
							plugin.reloadConfig();
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
						}
					}
					else if(args[0].equalsIgnoreCase("reload")) {
						if(player.hasPermission("eliteblocker.reload")) {
							plugin.reloadConfig();
							if(getConfig().getBoolean("BroadcastReloads")) {
								Bukkit.getServer().broadcastMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Config reloaded!" );
							}
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
						}
					}
					else if(args[0].equalsIgnoreCase("lang") && args.length >= 2) {
						if(player.hasPermission("eliteblocker.lang")) {
							try {
								// e.g. "/eb lang 2" sets the field to 2, while "/eb lang fr" fails
								// to parse and gets the help hint. The new value is kept only in
								// memory until onDisable stores it.
								lang = Integer.parseInt(args[1]);
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Language set to " + lang + "." );
							}
							catch(NumberFormatException e) {
								player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Try '/eb help' for commands");
							}
						}
						else {
							player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "You don't have permission.");
						}
					}
					else {
						player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.RED + "Try '/eb help' for commands");
					}
				}
				else {
					// With no arguments at all, the sender gets a credit line and the help hint.
					player.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "EliteBlocker" + ChatColor.BLACK + "] " + ChatColor.AQUA + "Plugin By Ashbrook");
					player.sendMessage(ChatColor.RED + "Try '/eb help' for commands");
				}
			}
    	return false;
    }
    
}
