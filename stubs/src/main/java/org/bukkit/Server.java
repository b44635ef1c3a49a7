// Stand-in for the Bukkit server API, and the stand-in server that loads TabColors and runs its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Server {
	public final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}
	/**
	 * Matches the exact, case-sensitive name only, unlike Bukkit, whose getPlayer also accepts the
	 * start of a name in any case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}
	public JavaPlugin enable() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		System.out.println("Enabled " + description.getName() + " " + description.getVersion());
		return plugin;
	}
	public String tabName(Player player) {
		Team team = player.getScoreboard().getEntryTeam(player.getName());
		return (team == null ? "" : team.getPrefix()) + player.getName();
	}
	public void console(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		Player player = players.get(words[words.length > 1 ? 1 : 0]);
		switch(words[0]) {
			case "join":
				player = new Player(words[1]);
				player.permissions.addAll(Arrays.asList(words).subList(2, words.length));
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "perm":
				if(words[2].startsWith("-")) player.permissions.remove(words[2].substring(1));
				else player.permissions.add(words[2]);
				break;
			case "tick":
				for(int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) scheduler.tick();
				break;
			case "kick":
				PlayerKickEvent kick = new PlayerKickEvent(player);
				kick.cancelled = words.length > 2; // as if by another plug-in
				pluginManager.callEvent(kick);
				if(kick.cancelled) break; // else a quit follows
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player));
				players.remove(words[1]);
				break;
			case "list":
				for(Player online : players.values()) System.out.println(tabName(online));
				break;
			// Listeners and tasks are dropped and a new plugin instance is enabled while players
			// stay online. No disable step runs first, unlike Bukkit's reload, which calls
			// onDisable.
			case "reload":
				pluginManager.clear();
				scheduler.clear();
				enable();
				break;
			default:
				Command command = plugin.getDescription().getCommand(words[1].substring(1));
				plugin.onCommand(players.get(words[0]), command, command.getName(), Arrays.copyOfRange(words, 2, words.length));
		}
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("target/server"));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; ) { // a line that fails prints why
			try {
				server.console(line);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
