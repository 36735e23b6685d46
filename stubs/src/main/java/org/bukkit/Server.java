// Stand-in for the Bukkit server API, not the real one: a plain server that loads plug-ins and
// routes the console's lines, players' commands and events to them. Its main method is the start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File pluginFolder;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, World> worlds = new HashMap<String, World>();

	/** A server whose plug-ins keep their data in pluginFolder/NAME. */
	public Server(File pluginFolder) {
		this.pluginFolder = pluginFolder;
		// Each new Server silently replaces the static one, unlike Bukkit.setServer, which throws
		// once a server is set.
		Bukkit.server = this;
	}

	/** Loads every jar in ./plugins, then runs console lines from standard input until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.pluginFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.runLine(line);
			}
		}
		server.stop();
	}

	/** Reads plugin.yml through the loader, creates its main class, registers its commands and enables it. */
	public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginFolder, description.getName()));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : new ArrayList<Object>()) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		plugins.add(plugin);
		// Calls onEnable straight away; Bukkit calls a plug-in's onLoad first, and this server
		// never calls it.
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Runs one console line; what goes wrong, in the plug-in too, is printed, not fatal. */
	public void runLine(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].startsWith("/")) {
				dispatch(console, words, 0);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(player(words[0]), words, 1);
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], getWorld(words.length > 2 ? words[2] : "world"));
				players.put(player.getName(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else {
				runPlayerLine(words, player(words[1]));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void runPlayerLine(String[] words, Player player) {
		switch (words[0]) {
			case "op":
				player.setOp(true);
				break;
			case "perm":
				player.addPermission(words[2]);
				break;
			case "hold":
				player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
				break;
			case "rightclick":
				pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
				break;
			case "place":
				callCancellable(new BlockPlaceEvent(player));
				break;
			case "drop":
				callCancellable(new PlayerDropItemEvent(player, new Item(player.getItemInHand())));
				break;
			case "click":
				boolean key = words.length > 3;
				callCancellable(new InventoryClickEvent(player, Integer.parseInt(words[2]), key ? ClickType.NUMBER_KEY : ClickType.LEFT,
						key ? Integer.parseInt(words[3]) : -1));
				break;
			case "world":
				player.setWorld(getWorld(words[2]));
				pluginManager.callEvent(new PlayerChangedWorldEvent(player));
				break;
			case "look":
				List<String> seen = new ArrayList<String>();
				for (Player other : players.values()) {
					if (other != player && player.canSee(other)) {
						seen.add(other.getName());
					}
				}
				System.out.println(player.getName() + " sees: " + seen);
				for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
					ItemStack item = player.getInventory().getItem(slot);
					if (item != null) {
						System.out.println(player.getName() + " slot " + slot + ": " + item.getType() + " x" + item.getAmount()
								+ " damage " + item.getDurability() + " " + item.getItemMeta().getDisplayName());
					}
				}
				break;
			default:
				System.out.println("Unknown console line: " + String.join(" ", words));
		}
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1).toLowerCase();
		PluginCommand command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	private void callCancellable(Event event) {
		pluginManager.callEvent(event);
		System.out.println(event.getClass().getSimpleName() + " cancelled: " + event.isCancelled());
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("No player named " + name);
		}
		return player;
	}

	private World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		// Looks the name up exactly as given, though the keys were lowercased, so a name with
		// capitals finds nothing; Bukkit's command map lowercases the name first.
		return commands.get(name);
	}
}
