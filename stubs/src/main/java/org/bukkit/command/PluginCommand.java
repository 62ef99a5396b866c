package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: a command declared in a plugin.yml.
 */
public class PluginCommand extends Command{

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	/**
	 * Hands a typed command on to the executor.
	 */
	public boolean execute(CommandSender sender, String label, String[] args){
		return executor.onCommand(sender, this, label, args);
	}

}
