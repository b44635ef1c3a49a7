// Stand-in for the Bukkit server API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}
	public Object get(String path) {
		Object value = map;
		for(String key : path.split("\\.")) value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value;
	}
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if(keys.length == 1) map.put(path, value);
		else {
			if(!(map.get(keys[0]) instanceof Map)) map.put(keys[0], new LinkedHashMap<String, Object>());
			getConfigurationSection(keys[0]).set(keys[1], value);
		}
	}
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}
	/**
	 * deep is ignored and only top-level keys come back, unlike Bukkit, which with true also lists
	 * nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
