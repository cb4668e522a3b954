// Stand-in for Bukkit's JavaPlugin, not Bukkit: keeps the plugin's config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable, as Bukkit's plugin loader does. */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public void reloadConfig() {
		// Reuses the object; Bukkit's reloadConfig replaces it.
		if (config == null) {
			config = new FileConfiguration();
		}
		config.load(configFile);
	}
}
