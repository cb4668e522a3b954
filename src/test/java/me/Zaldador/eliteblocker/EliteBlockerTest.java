/*
 * Drives the plugin end to end through the console Server. start optionally writes config.yml into
 * a per-test temporary plugins folder, then builds a new Server that prints to an in-memory buffer
 * and enables the plugin. run feeds console lines to handle and returns what those lines printed.
 * Assertions read three things: that printed text, the messages the plugin logs (collected by a
 * handler on EliteBlocker.logger for the length of each test), and the config file the plugin
 * saves. A test that calls start again replaces the server, and the log keeps the lines of every
 * start in that test.
 */
package me.Zaldador.eliteblocker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin in the stand-in console server, line by line as a server owner types them. */
class EliteBlockerTest {

	/**
	 * Blocks id 46, which Material.getMaterial maps to TNT, in world "world" only, and lists opal
	 * under username; tests append further top-level keys after it.
	 */
	private static final String BLOCKED = "EliteBlocker:\n  blocked: ['46']\n  worlds: [world]\n  username: [opal]\n";

	/**
	 * JUnit gives every test its own empty folder, so config.yml is absent until start writes one
	 * or the plugin saves it.
	 */
	@TempDir
	Path dir;
	/**
	 * Everything the server prints; run clears it first, so each run returns only the output of
	 * its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Raw logger messages, without level or formatting; nothing clears the list between starts
	 * within one test.
	 */
	private final List<String> log = new ArrayList<>();
	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};
	private Server server;

	@BeforeEach
	void listen() {
		// Attached before the test body so the messages logged while start enables the plugin are
		// caught; removed afterwards because the logger is static and would otherwise keep one
		// handler per finished test.
		EliteBlocker.logger.addHandler(handler);
	}

	@AfterEach
	void stopListening() {
		EliteBlocker.logger.removeHandler(handler);
	}

	private Path config() {
		// Matches the data folder Server.start builds from the plugins folder and the name in
		// plugin.yml, so these tests rely on that name being EliteBlocker.
		return dir.resolve("plugins/EliteBlocker/config.yml");
	}

	/**
	 * With null the file is left as it is, which on a test's first start means absent, so the
	 * plugin writes its defaults; otherwise the text replaces the whole file, so a restart with
	 * new text also drops whatever the plugin saved before, such as bans and warning counts.
	 */
	private void start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(config().getParent());
			Files.writeString(config(), config);
		}
		// Autoflush puts each printed line in the buffer at once; the constructor also makes this
		// server the one Bukkit.getServer returns.
		server = new Server(dir.resolve("plugins").toFile(), new PrintStream(out, true, UTF_8));
		server.start();
	}

	/**
	 * Runs the lines in order and returns their output; for example "bob click air" ends with the
	 * [cancelled] or [allowed] that Server.click prints.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(UTF_8);
	}

	@Test
	void firstStartWritesDefaultsAndALaterStartKeepsTheFile() throws Exception {
		start(null);
		String written = Files.readString(config());
		assertTrue(written.startsWith("# Ban overrides kick\n"));
		for (String line : new String[] {"  blocked: []", "  worlds: []", "  username: []", "MaxWarns: 10", "Kick: true", "Ban: false",
				"BroadcastItemUse: true", "BroadcastKick: true", "BroadcastOveruse: true", "BroadcastBan: true", "BroadcastUnban: true",
				"BroadcastReloads: true", "BroadcastUserDisconnectBecauseOfBan: true", "Lang: 0"}) {
			assertTrue(written.contains(line + "\n"), line);
		}
		assertTrue(log.contains("[EliteBlocker] Language: English (0)"));
		// Lang 7 is a number the plugin does not recognize, so the second start logs the fall-back
		// to English; MaxWarns 4 and the appended lists show the edited file is read at the next
		// start.
		Files.writeString(config(), written.replace("MaxWarns: 10", "MaxWarns: 4").replace("Lang: 0", "Lang: 7") + BLOCKED);
		start(null);
		assertTrue(log.contains("[EliteBlocker] Blocked Items are set to [46]"));
		assertTrue(log.contains("[EliteBlocker] Worlds the IDs are blocked on are set to [world]"));
		assertTrue(log.contains("[EliteBlocker] The max amount of warns before action is taken is 4"));
		assertTrue(log.contains("[EliteBlocker] Failed to recognize language number. Defaulting to English (0)"));
	}

	@Test
	void langIsSavedOnStopAndLoggedAtTheNextStart() throws Exception {
		start(null);
		// ann is an op, and an op holds every permission on this server; bob is not, so his lang
		// change is refused.
		assertTrue(run("login ann world", "op ann", "ann /eb lang 1").contains("Language set to 1."));
		assertTrue(run("login bob world", "bob /eb lang 2").contains("You don't have permission."));
		// stop only calls onDisable, which has to save Lang 1 for the next start to log German.
		server.stop();
		assertTrue(Files.readString(config()).contains("Lang: 1\n"));
		assertTrue(log.contains("[EliteBlocker] Plugin now disabled!"));
		start(null);
		assertTrue(log.contains("[EliteBlocker] Sprache: Deutsch (1)"));
	}

	@Test
	void clickOnABlockWithABlockedItemIsCancelledBroadcastAndCounted() throws Exception {
		start(BLOCKED);
		String said = run("login bob world", "bob hold 46", "bob click block 5 70 -3");
		assertTrue(said.contains("[broadcast] §0[§6EliteBlocker§0] §bbob just attempted to use an illegal item TNT in world at X: 5 Y: 70 Z: -3!"));
		// Server.click prints the result after every listener has run, so it is the last line.
		assertTrue(said.endsWith("[cancelled]\n"));
		// The warning count is saved at once under Player, so one click leaves bob at 1.
		assertTrue(Files.readString(config()).contains("Player:\n  bob: 1\n"));
	}

	@Test
	void clickInTheAirReportsThePlayersOwnPosition() throws Exception {
		start(BLOCKED);
		String said = run("login bob world", "bob hold 46", "bob at 12.5 63 -7.2", "bob click air");
		// For 12.5 63 -7.2 Location floors each coordinate, giving 12, 63 and -8, not the -7 that
		// truncation would give.
		assertTrue(said.contains("bob just attempted to use an illegal item TNT in world at X: 12 Y: 63 Z: -8!"));
		assertTrue(said.endsWith("[cancelled]\n"));
	}

	@Test
	void otherItemOtherWorldAndOpsAreLetThroughUnlessTheOpIsListed() throws Exception {
		start(BLOCKED);
		// bob holds 259, which is not blocked; eve holds 46 in nether, which is not a listed
		// world; ann and opal are ops holding 46, but opal is on the username list.
		run("login bob world", "bob hold 259", "login eve nether", "eve hold 46", "login ann world", "op ann", "ann hold 46",
				"login opal world", "op opal", "opal hold 46");
		assertEquals("[allowed]\n", run("bob click block 0 0 0"));
		assertEquals("[allowed]\n", run("eve click air"));
		assertEquals("[allowed]\n", run("ann click block 0 0 0"));
		assertTrue(run("opal click air").endsWith("[cancelled]\n"));
		// a player granted eliteblocker.use, as a permissions plugin grants it, is let through as well
		Player pam = new Player(server, "pam", new World("world")) {
			@Override
			public boolean hasPermission(String permission) {
				return permission.equals("eliteblocker.use");
			}
		};
		pam.setItemInHand(new ItemStack(46));
		// Built directly because Server.click prints only isItemUseDenied; a block click starts
		// uncancelled, so isCancelled false means the listener left it alone.
		PlayerInteractEvent event = new PlayerInteractEvent(pam, Action.RIGHT_CLICK_BLOCK, new Block(0, 0, 0));
		server.getPluginManager().callEvent(event);
		assertFalse(event.isCancelled());
	}

	@Test
	void reachingMaxWarnsBansElseKicksElseReportsOveruse() throws Exception {
		// Ban true with MaxWarns 2: the first click is warning 1 and passes without a kick, and
		// the second reaches 2 and bans.
		start(BLOCKED + "MaxWarns: 2\nBan: true\n");
		assertFalse(run("login bob world", "bob hold 46", "bob click air").contains("[kicked"));
		String said = run("bob click air");
		assertTrue(said.contains("[kicked bob] §0[§6EliteBlocker§0] §bYou have been banned. 2 warnings reached."));
		assertTrue(said.contains("[broadcast] §0[§6EliteBlocker§0] §bbob has been banned!"));
		assertTrue(Files.readString(config()).contains("bob:\n    Banned: true\n"));
		// The count is reset once action is taken; it is read through the static
		// EliteBlocker.plugin.
		assertEquals(0, EliteBlocker.plugin.getTotalViolations("bob"));

		// MaxWarns 1 makes the first click act, and Kick is left at its default of true.
		start(BLOCKED + "MaxWarns: 1\n");
		said = run("login cat world", "cat hold 46", "cat click air");
		assertTrue(said.contains("[kicked cat] §0[§6EliteBlocker§0] §bYou have been kicked. 1 warnings reached."));
		assertTrue(said.contains("cat has been kicked!"));
		assertEquals(0, EliteBlocker.plugin.getTotalViolations("cat"));

		// Neither kick nor ban, so reaching the limit only broadcasts the overuse message.
		start(BLOCKED + "MaxWarns: 1\nKick: false\n");
		said = run("login dan world", "dan hold 46", "dan click air");
		assertTrue(said.contains("Player dan has been using illegal items too often!"));
		assertFalse(said.contains("[kicked"));
		assertEquals(0, EliteBlocker.plugin.getTotalViolations("dan"));
	}

	@Test
	void loginOfABannedPlayerIsRefused() throws Exception {
		// Only a ban entry; every other setting comes from the plugin's defaults.
		start("BannedPlayers:\n  bob:\n    Banned: true\n");
		String said = run("login bob world");
		assertTrue(said.contains("[broadcast] §0[§6EliteBlocker§0] §bBlocked bob from joining."));
		assertTrue(said.contains("[login refused bob] §0[§6EliteBlocker§0] §bYou have been banned from this server."));
		// A player who is not banned logs in silently, printing nothing.
		assertEquals("", run("login eve world"));
	}

	@Test
	void helpPagesAndHints() throws Exception {
		start(null);
		run("login bob world");
		assertTrue(run("bob /eb").contains("Plugin By Ashbrook"));
		assertTrue(run("bob /eliteblocker help").contains("Help Info §3(1/2)"));
		assertTrue(run("bob /eb help 1").contains("Help Info §3(1/2)"));
		assertTrue(run("bob /eb help 2").contains("/eb lang <language>"));
		assertTrue(run("bob /eb help 3").contains("No such page!"));
		assertTrue(run("bob /eb help 1 2").contains("Too many arguments!"));
		assertTrue(run("bob /eb foo").contains("Try '/eb help' for commands"));
		for (String command : new String[] {"add id", "del world", "list", "ban", "unban", "lang", "lang English"}) {
			// Sent from the console, each form must print exactly the hint and nothing else; the
			// command is the assertion message, so a failure names it.
			assertEquals("[to console] §0[§6EliteBlocker§0] §cTry '/eb help' for commands\n", run("/eb " + command), command);
		}
	}

	@Test
	void addAndDelActOnTheListsInConfigAcrossARestart() throws Exception {
		start(null);
		run("login ann world", "op ann");
		assertTrue(run("ann /eb add id 46").contains("Added 46 to blocked list."));
		assertTrue(run("ann /eb add id 46").contains("Blocked list already contains this!"));
		run("ann /eb add world world", "ann /eb add username bob");

		// A null config keeps the file, so the adds from the first start are read back and
		// extended.
		start(null);
		run("login ann world", "op ann", "ann /eb add id 259", "ann /eb add world nether", "ann /eb add username eve");
		// The console holds every permission, and the list keeps insertion order: 46 from before
		// the restart, then 259.
		assertTrue(run("/eb list id").contains("[to console] §0[§6EliteBlocker§0] §bBlocked items: [46, 259]"));
		assertTrue(run("ann /eb del id 46").contains("Removed 46 from blocked list."));
		assertTrue(run("ann /eb del id 46").contains("Blocked list does not contain this!"));
		run("ann /eb del world world", "ann /eb del username bob");
		assertTrue(run("ann /eb list id").contains("Blocked items: [259]"));
		assertTrue(run("ann /eb list world").contains("Enabled worlds: [nether]"));
		assertTrue(run("ann /eb list username").contains("User blacklist: [eve]"));
		// an id added by command is matched by the listener
		assertTrue(run("login bob nether", "bob hold 259", "bob click air").endsWith("[cancelled]\n"));
	}

	@Test
	void listsNeedTheirPermissions() throws Exception {
		start(BLOCKED);
		run("login bob world");
		for (String command : new String[] {"add id 1", "del id 46", "list id", "add world w", "del world world", "list world",
				"add username x", "del username opal", "list username"}) {
			// A non-op gets exactly the refusal line for every add, del and list form.
			assertEquals("[to bob] §0[§6EliteBlocker§0] §cYou don't have permission.\n", run("bob /eb " + command), command);
		}
	}

	@Test
	void banKicksAnOnlinePlayerAndUnbanLetsThemBackIn() throws Exception {
		start(null);
		run("login ann world", "op ann", "login bob world");
		String said = run("ann /eb ban bob");
		// Banning an online player kicks him, which also removes him from the server's player map.
		assertTrue(said.contains("[kicked bob] §0[§6EliteBlocker§0] §bYou have been banned from this server."));
		assertTrue(said.contains("[broadcast] §0[§6EliteBlocker§0] §bbob is now banned!"));
		assertTrue(run("ann /eb ban bob").contains("bob is already banned by"));
		assertTrue(run("login bob world").contains("[login refused bob]"));
		// zed never logged in, so there is no one to kick.
		assertFalse(run("ann /eb ban zed").contains("[kicked"));
		assertTrue(run("ann /eb unban bob").contains("[broadcast] §0[§6EliteBlocker§0] §bbob is now unbanned."));
		assertTrue(run("ann /eb unban bob").contains("bob is not banned by"));
		assertEquals("", run("login bob world"));
		assertTrue(run("bob /eb ban ann").contains("You don't have permission."));
		assertTrue(run("bob /eb unban zed").contains("You don't have permission."));
	}

	@Test
	void reloadReadsAHandEditOfTheFile() throws Exception {
		start(BLOCKED);
		run("login ann world", "op ann", "login bob world", "bob hold 46");
		// Edits the file behind the running plugin; reload has to reread it rather than keep the
		// loaded values.
		Files.writeString(config(), Files.readString(config()).replace("BroadcastItemUse: true", "BroadcastItemUse: false"));
		assertTrue(run("ann /eb reload").contains("[broadcast] §0[§6EliteBlocker§0] §bConfig reloaded!"));
		// Exactly [cancelled]: the item is still blocked, but the item-use broadcast is gone.
		assertEquals("[cancelled]\n", run("bob click air"));
		assertTrue(run("bob /eb reload").contains("You don't have permission."));
	}

	@Test
	void totalViolationsIsThePlayersWarningCount() throws Exception {
		start(BLOCKED);
		run("login bob world", "bob hold 46", "bob click air", "bob click air");
		// Two clicks under the default MaxWarns of 10 leave two warnings; eve never logged in and
		// counts 0.
		assertEquals(2, EliteBlocker.plugin.getTotalViolations("bob"));
		assertEquals(0, EliteBlocker.plugin.getTotalViolations("eve"));
	}
}
