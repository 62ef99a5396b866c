/*
 * Plugin entry point that, when enabled, stores itself in a static field, binds the four kick
 * commands to KickCmd executors, and loads reasons.yml from the data folder with the jar's bundled
 * copy as defaults. KickCmd reaches the data folder and the bundled resource through getInstance,
 * which returns null before onEnable runs and after onDisable.
 */
package com.jallara.error;

import com.jallara.error.cmd.KickCmd;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Error extends JavaPlugin{
	
	private static Error instance;
	
	private FileConfiguration config = null;
	private File file = null;
	
	@Override
	public void onEnable(){
		// Assigned first so the getInstance calls below already resolve to this plugin.
		instance = this;
		registerExecutors();
		if(file == null){
			file = new File(Error.getInstance().getDataFolder(), "reasons.yml");
		}
		Reader defConfigStream;
		try{
			defConfigStream = new InputStreamReader(Error.getInstance().getResource("reasons.yml"), "UTF8");
			if (defConfigStream != null){
		        // Loads the data-folder copy, which is empty when the file is absent, then layers
		        // the bundled copy beneath it as defaults.
		        config = YamlConfiguration.loadConfiguration(file);
		        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		        config.setDefaults(defConfig);
		        try {
		        	// The bundled reasons.yml is written only when the data folder has none, so an
		        	// admin's edits are kept.
		        	if(!file.exists()){
		        		defConfig.save(file);
		        	}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch(UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Register executors.
	 * @return void
	 */
	private void registerExecutors(){
		// Each command gets its own KickCmd, so their cached file and config fields are not shared
		// between commands.
		this.getCommand("ek").setExecutor(new KickCmd());
		this.getCommand("eklist").setExecutor(new KickCmd());
		this.getCommand("errorkick").setExecutor(new KickCmd());
		this.getCommand("ekick").setExecutor(new KickCmd());
	}
	
	@Override
	public void onDisable(){	
		instance = null;
	}
	
	public static Error getInstance(){
		return instance;
	}

}
