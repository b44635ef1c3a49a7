// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}
	public String getName() {
		return (String) yaml.get("name");
	}
	public String getMain() {
		return (String) yaml.get("main");
	}
	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
	public String getDescription() {
		return (String) yaml.get("description");
	}
	/**
	 * Reads only the author key, unlike Bukkit, which also adds the names under authors.
	 */
	public List<String> getAuthors() {
		return Collections.singletonList((String) yaml.get("author"));
	}
	@SuppressWarnings("unchecked")
	public Command getCommand(String name) {
		Map<String, Object> command = ((Map<String, Map<String, Object>>) yaml.get("commands")).get(name);
		return new Command(name, (String) command.get("permission"));
	}
}
