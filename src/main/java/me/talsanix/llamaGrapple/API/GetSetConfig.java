package me.talsanix.llamaGrapple.API;

import java.util.List;

import me.talsanix.llamaGrapple.Main;

/**
 * 
 * Methods relating to getting and setting plugin config
 *
 */
public class GetSetConfig {

	// Create main as plugin
	private static Main plugin;

	/**
	 * Set the plugin instance to the one passed in
	 * @param instance The plugin instance passed in from the main class
	 */
	public GetSetConfig(Main instance) {
		// Stores into a static field, so the latest instance constructed sets the plugin for every
		// GetSetConfig.
		plugin = instance;
	}

	/**
	 * Get a String from the config
	 * @param path The path in the config file in the format subsection.subsubsection.node
	 * @return The findings of getConfig().getString(path)
	 */
	public String getConfigString(String path) {
		// Returns null both for a missing path and for a failed lookup, so callers cannot tell
		// them apart.
		try {
			return plugin.getConfig().getString(path);
		} catch(Exception e) {
			Main.log.info("[llama] Failed getConfig().getString(" + path + ") in getConfigString");
			e.printStackTrace();
		}
		return null;
	}
	
	public List<String> getConfigStringList(String path) {
		try {
			return plugin.getConfig().getStringList(path);
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().getStringList("+path+") in getConfigStringList");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Set the value of a setting in the config
	 * @param node The location of the node to set in the format subsection.subsubsection.node
	 * @param data The data to be entered
	 * @return True if it successfully editied, false otherwise
	 */
	public boolean setConfigString(String node, String data) {
		try{
			/**
			 * Get the configuration file
			 */
			plugin.getConfig().set(node, data);
			// Each setter saves to disk and then reloads, so in-memory values always match the
			// file after a successful call.
			saveConfig();
			reloadConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().set("+node+", "+data+") in setConfigString");
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean setConfigStringList(String node, List<String> data) {
		try{
			/**
			 * Get the configuration file
			 */
			plugin.getConfig().set(node, data);
			saveConfig();
			reloadConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().set("+node+", "+data+") in setConfigStringList");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Get the boolean at the specified node in the config
	 * @param node The node in the location of the config file
	 * @return Boolean stored
	 */
	public boolean getConfigBoolean(String node) {
		// A missing node yields false, the same as a stored false or a failed read.
		try{
			return plugin.getConfig().getBoolean(node);
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().getBoolean("+node+") in getConfigBoolean");
			e.printStackTrace();
		}
		return false;
	}

	public List<Boolean> getConfigBooleanList(String node) {
		try{
			return plugin.getConfig().getBooleanList(node);
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().getBooleanList("+node+") in getConfigBooleanList");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Set boolean at the specified node in the config
	 * @param node The node to replace boolean at
	 * @param data The data to replace the current boolean with
	 * @return True if successfully edited the config, false otherwise
	 */
	public boolean setConfigBoolean(String node, boolean data) {
		try {
			/**
			 * Get the configuration file
			 */
			plugin.getConfig().set(node, data);
			saveConfig();
			reloadConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().set("+node+", "+data+") in setConfigBoolean");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the Integer at the specified location in the config
	 * @param node The location of the Integer provided
	 * @return The Integer 
	 */
	public Integer getConfigInt(String node) {
		// getInt gives 0 for a missing node; null is returned only when the lookup throws.
		try {
			return plugin.getConfig().getInt(node);
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().getInt("+node+") in getConfigInt");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overwrites the Integer at the specified location with it's data
	 * @param node The location of the Integer
	 * @param data The data to overwrite Integer with
	 * @return True if successfully edited the config, false otherwise
	 */
	public boolean setConfigInt(String node, Integer data) {
		try {
			/**
			 * Get the configuration file
			 */
			plugin.getConfig().set(node, data);
			saveConfig();
			reloadConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().set("+node+", "+data+") in setConfigInteger");
			e.printStackTrace();
			return false; 
		}
	}

	/**
	 * Save the config to disk
	 * @return True if saved, false otherwise
	 */
	public boolean saveConfig() {
		try {
			plugin.saveConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed saveConfig() in saveConfig");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reload the config from disk
	 */
	public void reloadConfig() {
		try {
			plugin.reloadConfig();
		} catch (Exception e) {
			Main.log.info("[llama] Failed reloadConfig() in reloadConfig");
			e.printStackTrace();
		}
	}

	/**
	 * Test to check if <code>data</code> is in the config
	 * @param data Location in config to query
	 * @return True if it exists, false otherwise
	 */
	public boolean doesConfigContain(String data) {
		try {
			return plugin.getConfig().contains(data);
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().contains() in doesConfigContain");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Setting a path to null deletes it
	 * @param data Location in config to remove
	 * @return True if removed, false otherwise
	 */
	public boolean removeConfig(String data) {
		try {
			plugin.getConfig().set(data, null);
			saveConfig();
			reloadConfig();
			return true;
		} catch (Exception e) {
			Main.log.info("[llama] Failed getConfig().set() in removeConfig");
			e.printStackTrace();
			return false;
		}
	}


}
