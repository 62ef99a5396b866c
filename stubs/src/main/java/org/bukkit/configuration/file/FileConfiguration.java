package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bukkit server API: a tree of values read by dotted paths.
 */
public abstract class FileConfiguration{

	protected Map<?, ?> values = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}

	/**
	 * @return the list at a dotted path such as reasons.refused, from the defaults when this lacks it, else empty
	 */
	public List<String> getStringList(String path){
		Object value = values;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		if(!(value instanceof List)){
			return defaults == null ? new ArrayList<>() : defaults.getStringList(path);
		}
		List<String> list = new ArrayList<>();
		for(Object element : (List<?>) value){
			list.add(String.valueOf(element));
		}
		return list;
	}

	public abstract void save(File file) throws IOException;

}
