package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.command.PluginCommand;

/**
 * Stand-in for the Bukkit server API: the main class of a plug-in.
 */
public abstract class JavaPlugin{

	private File dataFolder;
	private Map<String, PluginCommand> commands;

	/**
	 * Called by the server before onEnable.
	 * @param commands the commands declared in plugin.yml, by lower-case name
	 */
	public void init(File dataFolder, Map<String, PluginCommand> commands){
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public File getDataFolder(){
		return dataFolder;
	}

	/**
	 * @return that file from the plug-in's jar or classes, or null if absent
	 */
	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * @return the command declared under that name in plugin.yml, or null
	 */
	public PluginCommand getCommand(String name){
		return commands.get(name.toLowerCase());
	}

}
