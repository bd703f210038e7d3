/*
 * Stand-in of the Bukkit API: the plugin base class. As the real loader arranges, the description
 * and the jar file already answer in the subclass's field initialisers.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private final File pluginsFolder = new File(server.getWorldContainer(), "plugins");
	private final File dataFolder = new File(pluginsFolder, description.getName());
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * A path built from the plugin name, whether or not such a file exists; Bukkit gives the jar
	 * the plugin was loaded from.
	 */
	protected File getFile() {
		return new File(pluginsFolder, description.getName() + ".jar");
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** config.yml from the data folder, with the jar's config.yml as defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration();
		try {
			if (configFile.exists()) {
				config.load(configFile);
			}
			InputStream bundled = getResource("config.yml");
			if (bundled != null) {
				FileConfiguration defaults = new FileConfiguration();
				defaults.load(new InputStreamReader(bundled, StandardCharsets.UTF_8));
				config.setDefaults(defaults);
			}
		} catch (Exception e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + configFile, e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	/** Writes the jar's config.yml only when none exists on disk. */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream bundled = getResource("config.yml")) {
			Files.copy(bundled, configFile.toPath());
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
		}
	}
}
