// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file) {
		super(new LinkedHashMap<String, Object>());
		try {
			Map<String, Object> values = file.exists() ? new Yaml().<Map<String, Object>>load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
			if(values != null) map.putAll(values);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), new Yaml(options).dump(map).getBytes(StandardCharsets.UTF_8));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	/**
	 * Defaults take effect only through copyDefaults(true). get never falls back to them, unlike
	 * Bukkit, where get returns an added default for an unset path.
	 */
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}
	public FileConfiguration options() {
		return this;
	}
	public void copyDefaults(boolean copy) {
		for(Map.Entry<String, Object> entry : defaults.entrySet()) {
			if(copy && get(entry.getKey()) == null) set(entry.getKey(), entry.getValue());
		}
	}
}
