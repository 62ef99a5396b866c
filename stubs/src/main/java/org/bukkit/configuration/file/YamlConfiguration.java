package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: a configuration read and written as YAML through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration{

	/**
	 * @return the file's configuration, or an empty one when the file doesn't exist
	 */
	public static YamlConfiguration loadConfiguration(File file){
		if(!file.exists()){
			return new YamlConfiguration();
		}
		try(Reader reader = Files.newBufferedReader(file.toPath())){
			return loadConfiguration(reader);
		}catch(IOException ex){
			throw new IllegalArgumentException("Cannot read " + file, ex);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration config = new YamlConfiguration();
		Object loaded = new Yaml().load(reader);
		if(loaded instanceof Map){
			config.values = (Map<?, ?>) loaded;
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}

}
