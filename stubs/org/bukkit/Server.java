// Stand-in for a Bukkit server, not Bukkit: loads the plugin that plugin.yml names, enables it and turns
// console lines into logins, clicks and commands (the README lists them); "stop" or the end of input
// disables it. Messages, broadcasts and kicks are printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> labels = new HashSet<>();
	/** The console, which holds every permission. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[to console] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		// Each new Server replaces the one Bukkit holds, whereas Bukkit's setServer refuses a
		// second server.
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.stop();
	}

	/** Reads plugin.yml from the classpath, creates the plugin's main class and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			labels.add(command.getKey().toLowerCase());
			for (String alias : (List<String>) command.getValue().getOrDefault("aliases", List.of())) {
				labels.add(alias.toLowerCase());
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line; false on "stop". */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].isEmpty()) {
				return true;
			} else if (words[0].equals("login")) {
				login(words[1], words[2]);
			} else if (words[0].equals("op")) {
				online(words[1]).setOp(true);
			} else if (words[0].startsWith("/")) {
				command(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
			} else if (words[1].equals("at")) {
				online(words[0]).teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else if (words[1].equals("hold")) {
				online(words[0]).setItemInHand(new ItemStack(Integer.parseInt(words[2])));
			} else if (words[1].equals("click")) {
				click(online(words[0]), words);
			} else if (words[1].startsWith("/")) {
				command(online(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else {
				print("[error] unknown line: " + line);
			}
		} catch (RuntimeException e) {
			print("[error] " + e + (e.getCause() != null ? ": " + e.getCause() : ""));
		}
		return true;
	}

	private void login(String name, String world) {
		Player player = new Player(this, name, new World(world));
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
			players.put(name.toLowerCase(), player);
		} else {
			print("[login refused " + name + "] " + event.getKickMessage());
		}
	}

	private void click(Player player, String[] words) {
		PlayerInteractEvent event = words[2].equals("air") ? new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null)
				: new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
						new Block(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
		pluginManager.callEvent(event);
		print(event.isItemUseDenied() ? "[cancelled]" : "[allowed]");
	}

	private void command(CommandSender sender, String label, String[] args) {
		if (labels.contains(label.toLowerCase())) {
			// The boolean onCommand returns is ignored, whereas Bukkit sends the command's
			// plugin.yml usage when it is false.
			plugin.onCommand(sender, new Command(), label, args);
		} else {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/**
	 * Finds only the exact name, ignoring case, unlike Bukkit, which also matches a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		return players.size();
	}

	public void kick(Player player, String message) {
		players.remove(player.getName().toLowerCase());
		print("[kicked " + player.getName() + "] " + message);
	}

	public void print(String line) {
		out.println(line);
	}
}
