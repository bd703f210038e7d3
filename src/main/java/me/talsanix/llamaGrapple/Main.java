package me.talsanix.llamaGrapple;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import me.talsanix.llamaGrapple.Commands.LGrapple;
import me.talsanix.llamaGrapple.Commands.LlamaGrapple;
import me.talsanix.llamaGrapple.Events.Events;
import me.talsanix.llamaGrapple.Includes.Metrics;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; field initializers run at construction, before onEnable, and read the
 * description and jar file once.
 */
public class Main extends JavaPlugin
{
	/**
	 * Variable to store the timestamp when players use llamaGrapple
	 */
	public final HashMap<Player, Long> grapple = new HashMap<Player, Long>();
	
	/**
	 * Holds a per-player flag keyed by Player, like grapple; entries stay until removed, so the
	 * map keeps the Player object alive after logout.
	 */
	public final HashMap<Player, Boolean> grappleDamage = new HashMap<Player, Boolean>();

	/**
	 * Create a new Logger and save it to log
	 */
	public static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Create new File to store the plugin
	 */
	public File Update = this.getFile();

	/**
	 * Create PluginDescriptionFile to get details from plugin.yml
	 */
	public PluginDescriptionFile pdf = this.getDescription();

	/**
	 * Get the plugin's name
	 */
	public String PluginName = pdf.getName();

	/**
	 * Get the plugin's Version
	 */
	public String PluginVersion = pdf.getVersion();

	@Override
	public void onEnable()
	{              

		// Create a variable to store the PluginManager
		PluginManager pm = getServer().getPluginManager();

		// Initiate the Events class and set Main as the plugin
		pm.registerEvents(new Events(this), this);

		// Writes the bundled config.yml only when none exists on disk, so settings are available
		// before any command runs.
		saveDefaultConfig();

		// Announce that the plugin has been enabled 
		log.info("[" + this.PluginName +"] v" + this.PluginVersion + " is enabled.");

		// Metrics failure is swallowed so that the commands below are still registered even when
		// metrics cannot start.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {}

		// getCommand returns null when the name is missing from plugin.yml, so both names must be
		// declared there.
		getCommand("llamagrapple").setExecutor(new LlamaGrapple(this));

		getCommand("lgrapple").setExecutor(new LGrapple(this));		
	}
	/**
	 * Disable the plugin and announce that it has been disabled
	 */
	public void onDisable() 
	{
		Main.log.info(this.PluginName + this.PluginVersion + " is disabled.");
	}
}
