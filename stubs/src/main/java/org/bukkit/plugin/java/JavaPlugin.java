// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		configFile = new File(server.folder, "plugins/" + description.getName() + "/config.yml");
	}
	public Server getServer() {
		return server;
	}
	public PluginDescriptionFile getDescription() {
		return description;
	}
	public FileConfiguration getConfig() {
		if(config == null) reloadConfig();
		return config;
	}
	/**
	 * Reads only the file, unlike Bukkit, which also sets the jar's bundled config.yml as
	 * defaults.
	 */
	public void reloadConfig() {
		config = new FileConfiguration(configFile);
	}
	public void saveConfig() {
		getConfig().save(configFile);
	}
	public void onEnable() {
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
