/*
 * Stand-in of the Bukkit Server, and the console host. It reads plugin.yml from the classpath,
 * creates its main class, declares its commands and permissions and enables it; then it takes the
 * console lines (README) from standard input, printing chat as "[NAME] text", what happens to
 * players on lines that start with "* ", and the log; at end of input it disables the plugin.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "console";
		}
	};

	/** A host whose working folder is folder, printing to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() != null ? ": " + record.getThrown() : ""));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.line(line);
		}
		server.disable();
	}

	/** Declares plugin.yml's commands and permissions, creates its main class and enables it. */
	public void enable() throws Exception {
		Map<?, ?> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = (Map<?, ?>) new Yaml().load(in);
		}
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		for (Map.Entry<?, ?> command : declared.entrySet()) {
			Object usage = ((Map<?, ?>) command.getValue()).get("usage");
			commands.put(command.getKey().toString().toLowerCase(), new PluginCommand(command.getKey().toString(), usage == null ? null : usage.toString()));
		}
		Map<?, ?> permissions = (Map<?, ?>) description.get("permissions");
		for (Map.Entry<?, ?> permission : permissions.entrySet()) {
			Object value = ((Map<?, ?>) permission.getValue()).get("default");
			if (value != null) {
				permissionDefaults.put(permission.getKey().toString(), value.toString());
			}
		}
		// Only onEnable is called; Bukkit's loader also calls onLoad on a plugin before enabling
		// it.
		plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public void disable() {
		// Only onDisable runs here; when Bukkit's plugin manager disables a plugin it also cancels
		// the plugin's scheduled tasks and unregisters its listeners.
		plugin.onDisable();
	}

	/** Runs one console line; a line that can't be run is said so and the host goes on. */
	public void line(String line) throws InterruptedException {
		String text = line.replaceFirst("#.*", "").trim();
		try {
			run(text.split("\\s+"), text);
		} catch (RuntimeException e) {
			print("* cannot run \"" + line + "\": " + e);
		}
	}

	private void run(String[] words, String line) throws InterruptedException {
		if (words[0].isEmpty()) {
			return;
		}
		if (words[0].equals("join")) {
			Player player = new Player(this, words[1], words.length > 2 && words[2].equals("op"), new Location(world("world"), 0.5, 64, 0.5));
			players.put(player.getName().toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("gamerule")) {
			world(words[1]).setGameRuleValue(words[2], words[3]);
		} else if (words[0].equals("wait")) {
			for (long tick = Long.parseLong(words[1]); tick > 0; tick--) {
				for (World world : worlds.values()) {
					if (!"false".equals(world.getGameRuleValue("doDaylightCycle"))) {
						world.setFullTime(world.getFullTime() + 1);
					}
				}
				scheduler.tick();
			}
		} else if (words[0].equals("sleep")) {
			Thread.sleep(Long.parseLong(words[1]));
		} else {
			CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
			if (sender == null) {
				print("* " + words[0] + " is not online");
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(sender, line.substring(words[0].length()).trim());
			} else {
				playerLine((Player) sender, words, line);
			}
		}
	}

	private void playerLine(Player player, String[] words, String line) {
		PlayerInventory inventory = player.getInventory();
		String what = words[1];
		if (what.equals("look")) {
			player.setTargetBlock(new Block(new Location(player.getWorld(), Math.floor(Double.parseDouble(words[2])),
					Math.floor(Double.parseDouble(words[3])), Math.floor(Double.parseDouble(words[4])))));
		} else if (what.equals("right") || what.equals("left")) {
			Action action = what.equals("left") ? Action.LEFT_CLICK_AIR : words.length > 2 ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
			call(new PlayerInteractEvent(player, action), player.getName() + "'s click cancelled");
		} else if (what.equals("fall")) {
			if (!call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL), player.getName() + "'s fall damage cancelled")) {
				print("* " + player.getName() + " takes fall damage");
			}
		} else if (what.equals("world")) {
			Location at = player.getLocation();
			player.teleport(new Location(world(words[2]), at.getX(), at.getY(), at.getZ()));
			call(new PlayerChangedWorldEvent(player), null);
		} else if (what.equals("hold")) {
			ItemStack stack = new ItemStack(Material.valueOf(words[2]));
			if (words.length > 3) {
				ItemMeta meta = stack.getItemMeta();
				meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
				stack.setItemMeta(meta);
			}
			inventory.setItemInMainHand(stack);
		} else if (what.equals("offhand")) {
			ItemStack main = inventory.getContents()[0];
			inventory.setItemInMainHand(inventory.getContents()[36]);
			inventory.setItemInOffHand(main);
		} else if (what.equals("inv")) {
			ItemStack[] contents = inventory.getContents();
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] != null && contents[slot].getType() != Material.AIR) {
					ItemMeta meta = contents[slot].getItemMeta();
					print("* " + player.getName() + (slot == 36 ? " off hand: " : " slot " + slot + ": ") + contents[slot].getType()
							+ " durability " + contents[slot].getDurability() + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : ""));
				}
			}
		} else if (what.equals("perm")) {
			player.setPermission(words[2], Boolean.parseBoolean(words[3]));
		} else {
			print("* unknown line: " + line);
		}
	}

	/** Hands the event to the listeners; prints cancelled, when it is, and says whether it was. */
	private boolean call(Event event, String cancelled) {
		pluginManager.callEvent(event);
		boolean isCancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
		if (isCancelled) {
			print("* " + cancelled);
		}
		return isCancelled;
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.substring(1).split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Unhandled exception executing command '" + text + "'", e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	private World world(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	public void print(String text) {
		out.println(text);
		out.flush();
	}

	/** The node's default in plugin.yml (true, false, op, not op); op only where it sets none. */
	public boolean hasDefaultPermission(String node, boolean op) {
		String value = permissionDefaults.get(node);
		if (value == null || value.equals("op")) {
			return op;
		}
		return value.equals("not op") ? !op : value.equals("true");
	}

	public File getWorldContainer() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** An online player by name, any case, else null. */
	public Player getPlayer(String name) {
		// Exact names only, in any case; Bukkit's getPlayer(String) falls back to a player whose
		// name starts with the given text.
		return players.get(name.toLowerCase());
	}

	/** The online player of that name, else the offline one the name stands for (offline mode). */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new Player(this, name, false, null);
	}
}
