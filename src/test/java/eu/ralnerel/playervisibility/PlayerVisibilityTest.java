/*
 * Runs the plug-in end to end on the Server from the stubs folder and checks it by what it prints.
 * Before each test, start points System.out at an in-memory buffer, builds a server on a new
 * temporary folder and loads the plug-in through the test's class loader, which finds plugin.yml
 * on the class path; restore puts the saved System.out back afterwards. Each step is a console
 * line passed to run, which clears the buffer first and returns only what those lines printed;
 * players' chat lines carry a "[name] " prefix. edit changes config.yml on disk and reloads it
 * from the console, so a test can switch settings halfway through.
 */
package eu.ralnerel.playervisibility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the plug-in, loaded from plugin.yml by the stand-in server and driven through its
 * console lines, as a user drives it. The plug-in keeps cooldowns by player name for the whole
 * run, so each test that passes through the cooldown uses names of its own.
 */
public class PlayerVisibilityTest {

	/**
	 * Gives each test an empty root folder, so the plug-in's data folder under it holds no
	 * config.yml until the plug-in writes one while enabling.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects everything that players, the console and the server print, since all of them write
	 * to System.out.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Server server;

	@Before
	public void start() throws Exception {
		// Autoflush and UTF-8, so the § colour codes in messages decode back intact in run.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
		// The test's own class loader is enough because plugin.yml and the plug-in's main class
		// are on the test class path.
		server.loadPlugin(getClass().getClassLoader());
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		// Without the reset, earlier output such as the enable message would leak into every
		// result; the first test reads out directly for that reason.
		out.reset();
		for (String line : lines) {
			server.runLine(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private Path config() {
		// Server.loadPlugin gives each plug-in a data folder named after plugin.yml's name, here
		// PlayerVisibility.
		return new File(folder.getRoot(), "PlayerVisibility/config.yml").toPath();
	}

	/** Edits config.yml on disk and has the console reload it. */
	private void edit(String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
		// replace changes every occurrence and silently does nothing when from is absent, so a
		// mistyped from shows up only as a failed assertion later.
		Files.write(config(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
		// The console has every permission, so the reload always runs.
		run("/pv reload");
	}

	@Test
	public void enableWritesConfigKeepsEditsAndDisable() throws Exception {
		// Reads out without a reset, so it still holds what enabling printed during start.
		assertTrue(out.toString("UTF-8").contains("PlayerVisibility\u00a78] \u00a72version \u00a741.0.0 \u00a72by ExampleDev has been enabled!"));
		edit("Config reloaded", "Edited");
		server.stop();
		assertTrue(out.toString("UTF-8").contains("has been disabled!"));

		// A second server on the same folder checks that enabling again keeps the edited file
		// instead of overwriting it; it also becomes the server that Bukkit hands out.
		server = new Server(folder.getRoot());
		server.loadPlugin(getClass().getClassLoader());
		assertTrue(new String(Files.readAllBytes(config()), StandardCharsets.UTF_8).contains("Edited"));
	}

	@Test
	public void helpListsOnlyTheLinesTheSenderMayUse() {
		// bob is op, and an op holds every permission, so he should get every help line.
		run("join alice", "join bob", "op bob");
		String plain = run("alice /pv");
		assertTrue(plain.contains("Player Visibility Reborn") && plain.contains("version 1.0.0") && plain.contains("/pv \u00a78"));
		assertFalse(plain.contains("/pv hide") || plain.contains("/pv show") || plain.contains("/pv reload") || plain.contains("/pv set"));
		// The long alias with an unknown subcommand falls back to help, whose lines use the label
		// that was typed.
		String op = run("bob /playervisibility unknown");
		assertTrue(op.contains("/playervisibility hide") && op.contains("/playervisibility show")
				&& op.contains("/playervisibility reload") && op.contains("/playervisibility set"));
	}

	@Test
	public void reloadRereadsTheFileOnlyWithPermission() throws Exception {
		run("join alice", "perm alice pv.reload", "perm alice pv.hide", "join bob");
		// Edited before alice hides, so the hide reply proves the reload picked up the new text.
		edit("Players are now hidden", "All gone");
		String answer = run("alice /pv reload", "alice /pv hide");
		assertTrue(answer.contains("Config reloaded") && answer.contains("All gone"));
		assertTrue(run("bob /pv reload").contains("[bob] \u00a78[\u00a76PV\u00a78] \u00a7cYou do not have permission."));
	}

	@Test
	public void hideSparesOpsAndBypassAndShowShowsAll() {
		// carol is op and dave has pv.bypass.hidden, the two kinds of player a hide leaves
		// visible.
		run("join alice", "perm alice pv.hide", "perm alice pv.show", "join bob", "join carol", "op carol", "join dave", "perm dave pv.bypass.hidden");
		// Lines that start with / run as the console, which is no player.
		String refused = run("bob /pv hide", "look bob", "/pv hide", "/pv show", "/pv toggle");
		// bob's refused hide leaves him seeing all three, listed in join order because the server
		// keeps players in a LinkedHashMap.
		assertTrue(refused.contains("[bob] \u00a78[\u00a76PV\u00a78] \u00a7cYou do not have permission.") && refused.contains("bob sees: [alice, carol, dave]"));
		// Splitting with limit -1 keeps trailing parts, so three refusals (hide, show and toggle
		// from the console) give four parts; no "Exception" means runLine printed no stack trace.
		assertTrue(refused.split("Only players can use this command", -1).length == 4 && !refused.contains("Exception"));
		String hidden = run("alice /pv hide", "look alice");
		// alice now misses only bob; carol as op and dave by bypass stay visible.
		assertTrue(hidden.contains("Players are now hidden") && hidden.contains("alice sees: [carol, dave]"));
		String shown = run("alice /pv show", "look alice");
		assertTrue(shown.contains("Players are now shown") && shown.contains("alice sees: [bob, carol, dave]"));
	}

	@Test
	public void setWritesSavesAndIsUsed() throws Exception {
		run("join alice", "op alice", "join bob");
		// The & codes come back as § codes in the reply.
		assertTrue(run("alice /pv set displaynameon &eLook here").contains("Display name on set to \u00a7eLook here"));
		assertTrue(run("alice /pv set message noPerm &cNope").contains("Message noPerm set to \u00a7cNope"));
		// The new name is written to config.yml on disk at once, not only kept in memory.
		assertTrue(new String(Files.readAllBytes(config()), StandardCharsets.UTF_8).contains("displayname: '&eLook here'"));
		// carol joins after the change and gets the shown form (damage 10) under the new name.
		assertTrue(run("join carol", "look carol").contains("carol slot 8: INK_SACK x1 damage 10 \u00a7eLook here"));
		// bob lacks pv.reload, so he gets the noPerm text set above.
		assertTrue(run("bob /pv reload").contains("[bob] \u00a7cNope"));
	}

	@Test
	public void setRefusesTooFewArgumentsUnknownKeysAndNoPermission() {
		run("join alice", "op alice", "join bob");
		// message needs both a key and a text; an unknown key is refused the same way.
		assertTrue(run("alice /pv set message").contains("Invalid command, see /pv."));
		assertTrue(run("alice /pv set message noSuchKey text").contains("Invalid command, see /pv."));
		assertTrue(run("bob /pv set message noPerm x").contains("You do not have permission"));
	}

	@Test
	public void toggleFlipsAtOnceForOps() {
		run("join alice", "op alice", "join bob");
		// Two toggles in a row both go through, so an op waits out no cooldown.
		String hidden = run("alice /pv toggle", "look alice");
		assertTrue(hidden.contains("Players are now hidden") && hidden.contains("alice sees: []"));
		String shown = run("alice /pv toggle", "look alice");
		assertTrue(shown.contains("Players are now shown") && shown.contains("alice sees: [bob]"));
	}

	@Test
	public void toggleAndItemKeepTheCooldownAndPermissions() {
		// gus holds slot 8, where joining puts the item, so his rightclick uses it.
		run("join erin", "perm erin pv.hide", "perm erin pv.show", "join frank", "perm frank pv.hide", "join gus", "hold gus 8");
		assertTrue(run("erin /pv toggle").contains("Players are now hidden"));
		// (?s) lets . match across the lines printed before and after; the time left shows one
		// decimal, such as 2.9.
		assertTrue(run("erin /pv toggle").matches("(?s).*Please wait [0-9]\\.[0-9] more seconds.*"));
		assertTrue(run("frank /pv toggle").contains("Players are now hidden"));
		// frank may hide but not show, and he gets the permission message rather than the cooldown
		// one although he toggled a moment ago.
		assertTrue(run("frank /pv toggle").contains("You do not have permission"));
		assertTrue(run("rightclick gus").contains("You do not have permission"));
		String item = run("perm gus pv.hide", "rightclick gus", "look gus");
		// Once allowed, the item works and is swapped for its hidden form, damage 8.
		assertTrue(item.contains("Players are now hidden") && item.contains("gus slot 8: INK_SACK x1 damage 8"));
	}

	@Test
	public void joinGivesTheItemInItsWorldAndHiddenPlayersMissTheNewcomer() throws Exception {
		// A join with autoHideOnJoin off shows everyone and gives the shown form in slot 8; the
		// "\n" relies on println's line separator being a line feed.
		assertTrue(run("join alice", "look alice").contains("alice sees: []\nalice slot 8: INK_SACK x1 damage 10 \u00a7aPlayers: \u00a72shown"));
		edit("autoHideOnJoin: false", "autoHideOnJoin: true");
		String bob = run("join bob", "join carol world_nether", "look bob", "look carol");
		// With autoHideOnJoin on, bob starts hidden with the hidden form, damage 8, and sees
		// neither alice nor carol, who joined after him.
		assertTrue(bob.contains("bob sees: []\nbob slot 8: INK_SACK x1 damage 8 \u00a77Players: \u00a78hidden"));
		// In world_nether carol gets no item and is not hidden from anyone: she sees both others.
		assertTrue(bob.contains("carol sees: [alice, bob]\n") && !bob.contains("carol slot"));
	}

	@Test
	public void rightClickSwapsTheItemAndVisibility() {
		// hold 8 puts the item in alice's hand, which rightclick needs.
		run("join alice", "op alice", "join bob", "hold alice 8");
		String hidden = run("rightclick alice", "look alice");
		assertTrue(hidden.contains("Players are now hidden") && hidden.contains("alice sees: []\nalice slot 8: INK_SACK x1 damage 8"));
		String shown = run("rightclick alice", "look alice");
		assertTrue(shown.contains("Players are now shown") && shown.contains("alice sees: [bob]\nalice slot 8: INK_SACK x1 damage 10"));
	}

	@Test
	public void placingEitherFormOfTheItemIsCancelled() {
		run("join alice", "op alice", "hold alice 8");
		// The shown form in hand cannot be placed, and after rightclick the hidden form cannot
		// either.
		assertTrue(run("place alice").contains("BlockPlaceEvent cancelled: true"));
		assertTrue(run("rightclick alice", "place alice").contains("BlockPlaceEvent cancelled: true"));
		// After displaynameoff changes, the item alice still holds no longer matches, so placing
		// it is allowed.
		assertTrue(run("alice /pv set displaynameoff Other", "place alice").contains("BlockPlaceEvent cancelled: false"));
	}

	@Test
	public void dropIsCancelledOnlyWhileDenyDrop() throws Exception {
		run("join alice", "hold alice 8");
		// The default config has denyDrop: true, so dropping the held item is refused.
		assertTrue(run("drop alice").contains("PlayerDropItemEvent cancelled: true"));
		edit("denyDrop: true", "denyDrop: false");
		assertTrue(run("drop alice").contains("PlayerDropItemEvent cancelled: false"));
	}

	@Test
	public void clickingTheItemOrItsNumberKeyIsCancelled() {
		run("join alice");
		assertTrue(run("click alice 8").contains("InventoryClickEvent cancelled: true"));
		// A number-key click on slot 0 with button 8 would swap the item out, so it is cancelled
		// too; button 1 touches neither slot 8 nor the item.
		assertTrue(run("click alice 0 8").contains("InventoryClickEvent cancelled: true"));
		assertTrue(run("click alice 0 1").contains("InventoryClickEvent cancelled: false"));
	}

	@Test
	public void hiddenPlayersStayHiddenAfterAWorldChange() {
		run("join alice", "perm alice pv.hide", "join bob", "alice /pv hide", "join carol world_nether");
		// Both move to world_nether, where carol is; the world change must not undo alice's hide.
		String look = run("world alice world_nether", "world bob world_nether", "look alice");
		assertTrue(look.contains("alice sees: []"));
	}
}
