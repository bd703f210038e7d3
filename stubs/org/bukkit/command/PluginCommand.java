/* Stand-in of the Bukkit API: a plugin's command and its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, String usageMessage) {
		super(name, usageMessage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	/** Runs the executor; when it returns false the sender gets the usage from plugin.yml. */
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// No permission check runs first, unlike Bukkit's PluginCommand.
		boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
		if (!success && getUsage() != null) {
			for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}
}
